/*
 * Maps a TCFVendor to the Boolean returned by its b(), for use as a predicate.
 */
package usercentrics.tcf

import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor

internal object VendorFlagBSelector : (TCFVendor) -> Boolean {
    override fun invoke(vendor: TCFVendor): Boolean {
        return vendor.b()
    }
}
