/*
 * Maps a TCFVendor to the Boolean returned by its l(), for use as a predicate.
 */
package usercentrics.tcf

import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor

internal object VendorFlagLSelector : (TCFVendor) -> Boolean {
    override fun invoke(vendor: TCFVendor): Boolean {
        return vendor.l()
    }
}
