/*
 * Turns the outcome of a page's native HTTP request into an analytics payload: create reads status
 * and message from params, and toMap returns them under the same keys, nulls included.
 */
package payload

import app.webresource.Payload

/**
 * The answer to a page's native HTTP request as events tell it: the status and, for a failed
 * call, its message; not the headers or body.
 */
data class HttpResponsePayload(
    val status: String?,
    val message: String?
) : Payload {
    override val identifier: String = "httpResponse"

    override fun toMap(): Map<String, String?> = mapOf(
        "status" to status,
        "message" to message
    )

    companion object {
        /**
         * Reads the fields from an `httpResponse` message's params.
         */
        fun create(params: Map<String, String?>): HttpResponsePayload = HttpResponsePayload(
            status = params["status"],
            message = params["message"]
        )
    }
}
