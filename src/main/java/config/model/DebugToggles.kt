/*
 * Groups optional console and web view debug settings.
 */
package config.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class DebugToggles(
    val console: Console? = null,
    @SerialName("webview")
    val webView: WebView? = null
)
