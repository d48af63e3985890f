/*
 * Maps a TCFVendor to the result of its k(), which may be null.
 */
package usercentrics.tcf

import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor

internal object VendorIdSelector : (TCFVendor) -> Int? {
    override fun invoke(vendor: TCFVendor): Int? {
        return vendor.k()
    }
}
