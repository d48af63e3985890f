/*
 * Maps a TCFSpecialPurpose to the String returned by its d(), usable as a function value.
 */
package usercentrics.tcf

import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialPurpose

internal object SpecialPurposeNameSelector : (TCFSpecialPurpose) -> String {
    override fun invoke(purpose: TCFSpecialPurpose): String {
        return purpose.d()
    }
}
