/*
 * Maps a TCFSpecialFeature to the String returned by its e(), usable as a function value.
 */
package usercentrics.tcf

import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialFeature

internal object SpecialFeatureNameSelector : (TCFSpecialFeature) -> String {
    override fun invoke(feature: TCFSpecialFeature): String {
        return feature.e()
    }
}
