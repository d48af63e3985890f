/*
 * Maps a TCFPurpose to the result of its c(), an Int that may be null.
 */
package usercentrics.tcf

import com.usercentrics.sdk.services.tcf.interfaces.TCFPurpose

internal object PurposeIdSelector : (TCFPurpose) -> Int? {
    override fun invoke(purpose: TCFPurpose): Int? {
        return purpose.c()
    }
}
