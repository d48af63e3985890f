/*
 * Maps a TCFPurpose to the String returned by its f(), as a function value.
 */
package usercentrics.tcf

import com.usercentrics.sdk.services.tcf.interfaces.TCFPurpose

internal object PurposeNameSelector : (TCFPurpose) -> String {
    override fun invoke(purpose: TCFPurpose): String {
        return purpose.f()
    }
}
