/*
 * Maps a TCFFeature to the String returned by its d(), as a function value.
 */
package usercentrics.tcf

import com.usercentrics.sdk.services.tcf.interfaces.TCFFeature

internal object FeatureNameSelector : (TCFFeature) -> String {
    override fun invoke(feature: TCFFeature): String {
        return feature.d()
    }
}
