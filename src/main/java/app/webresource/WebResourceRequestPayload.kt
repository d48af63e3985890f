/*
 * Captures a WebView resource request as flat, nullable fields and turns them into a string map.
 * The companion factory copies each field from the request, and a null request leaves the URL,
 * method and flags null. It also serializes the header map to JSON text up front. As a result,
 * toMap only converts values to strings and copies them under fixed keys.
 */
package app.webresource

import android.webkit.WebResourceRequest
import log.Logger
import app.util.JsonParser
import kotlinx.serialization.encodeToString

internal data class WebResourceRequestPayload(
    val url: String?,
    val isForMainFrame: Boolean?,
    val isRedirect: Boolean?,
    val hasGesture: Boolean?,
    val method: String?,
    val requestHeaders: String?
) : Payload {

    override val identifier: String = "webResourceRequest"

    /**
     * The headers go out under the key "headers" as the JSON text built in fromRequest.
     */
    override fun toMap(): Map<String, String?> = buildMap {
        put("url", url)
        put("isForMainFrame", isForMainFrame?.toString())
        put("isRedirect", isRedirect?.toString())
        put("hasGesture", hasGesture.toString())
        put("method", method)
        put("headers", requestHeaders)
    }

    companion object {
        fun fromRequest(request: WebResourceRequest?): WebResourceRequestPayload {
            val headers = request?.requestHeaders
            var serializedHeaders: String? = null
            try {
                // A serialization failure is only logged, so the headers stay null and the rest of
                // the payload is still built.
                serializedHeaders = JsonParser.json.encodeToString(headers)
            } catch (e: Throwable) {
                Logger.error(JsonParser.INSTANCE, "Failed to serialize object to string: ${e.message}")
            }
            return WebResourceRequestPayload(
                url = request?.url?.toString(),
                isForMainFrame = request?.isForMainFrame,
                isRedirect = request?.isRedirect,
                hasGesture = request?.hasGesture(),
                method = request?.method,
                requestHeaders = serializedHeaders
            )
        }
    }
}
