/*
 * Maps a TCFPurpose to the Boolean returned by its j(), for use as a predicate.
 */
package usercentrics.tcf

import com.usercentrics.sdk.services.tcf.interfaces.TCFPurpose

internal object PurposeConsentSelector : (TCFPurpose) -> Boolean {
    override fun invoke(purpose: TCFPurpose): Boolean {
        return purpose.j()
    }
}
