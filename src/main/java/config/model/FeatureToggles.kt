package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing toggle decodes as null. The JSON key "belmeVo" stays tied to its field
 * through the serial name, even if the property is renamed.
 */
@Serializable
@SerialName("com.selviren.mobile.sdk.core.io.configuration.model.config.FeatureToggles")
data class FeatureToggles(
    val osm: FeatureState? = null,
    val analytics: AnalyticsFeature? = null,
    val blacklistUrls: ArrayList<String>? = null,
    @SerialName("belmeVo")
    val authenticationBrowserFeature: AuthenticationBrowserFeature? = null,
    val canMakePayment: CanMakePaymentFeature? = null
)
