/*
 * Identifies one web view in analytics events. create takes the view and its SDK type, and toMap
 * reports the type by its value field.
 */
package app.webresource

import android.webkit.WebView
import app.serialization.SdkWebViewType
import app.util.ObjectUtils

/**
 * One web view: its instance id, the URL it shows and the kind of SDK web view it is. Reads the
 * web view, so it is created on the main thread.
 */
data class WebViewPayload(
    val instanceId: String?,
    val url: String?,
    val webViewType: SdkWebViewType?,
) : Payload {
    override val identifier = "webView"
    override fun toMap(): Map<String, String?> = mapOf(
        "instanceId" to instanceId,
        "url" to url,
        "webViewType" to webViewType?.value,
    )

    companion object {
        fun create(webView: WebView?, webViewType: SdkWebViewType?): WebViewPayload {
            // The instance id is computed from the web view object by ObjectUtils.hashCodeString,
            // not read from the view. A null web view gives null for both the id and the URL.
            return WebViewPayload(
                webView?.let { ObjectUtils.hashCodeString(it) },
                webView?.url,
                webViewType,
            )
        }
    }
}
