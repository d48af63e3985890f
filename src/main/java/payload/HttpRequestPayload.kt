/*
 * Turns a page's native HTTP request into an analytics payload of four optional strings: create
 * reads them from a message's params by key, and toMap writes them back under the same keys.
 */
package payload

import app.webresource.Payload

/**
 * A page's native HTTP request as events tell it: where and how, not its headers or body.
 */
data class HttpRequestPayload(
    val url: String?,
    val method: String?,
    val followRedirects: String?,
    val timeout: String?
) : Payload {
    override val identifier: String = "httpRequest"

    /**
     * Every key is present even when its value is null, so a missing field shows up as null rather
     * than being left out.
     */
    override fun toMap(): Map<String, String?> = mapOf(
        "url" to url,
        "method" to method,
        "followRedirects" to followRedirects,
        "timeout" to timeout
    )

    companion object {
        /**
         * Reads the fields from an `httpRequest` message's params.
         */
        fun create(params: Map<String, String?>): HttpRequestPayload = HttpRequestPayload(
            url = params["url"],
            method = params["method"],
            followRedirects = params["followRedirects"],
            timeout = params["timeout"]
        )
    }
}
