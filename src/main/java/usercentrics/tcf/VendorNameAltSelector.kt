/*
 * Maps a TCFVendor to the String returned by its n(), as a function value.
 */
package usercentrics.tcf

import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor

internal object VendorNameAltSelector : (TCFVendor) -> String {
    override fun invoke(vendor: TCFVendor): String {
        return vendor.n()
    }
}
