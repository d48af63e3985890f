/*
 * Maps a TCFPurpose to the Boolean returned by its i(), usable wherever a predicate is expected.
 */
package usercentrics.tcf

import com.usercentrics.sdk.services.tcf.interfaces.TCFPurpose

internal object PurposeLegitimateInterestSelector : (TCFPurpose) -> Boolean {
    override fun invoke(purpose: TCFPurpose): Boolean {
        return purpose.i()
    }
}
