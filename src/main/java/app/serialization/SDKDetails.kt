/*
 * Serializable record of SDK details: the version, web-view flag and enabled-products list are
 * required, while the type and the Integration may be null.
 */
package app.serialization

import app.integration.Integration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selviren.mobile.sdk.core.natives.models.SDKDetails")
data class SDKDetails(
    val version: String,
    val isSDKWebView: Boolean,
    val type: String?,
    val enabledProducts: List<String>,
    val integration: Integration?
)
