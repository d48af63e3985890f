/*
 * Serializable config entry holding one optional URL string, which is null when absent.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selviren.mobile.sdk.core.io.configuration.model.config.WebView")
data class WebView(val onLoadDebugScriptUrl: String? = null)
