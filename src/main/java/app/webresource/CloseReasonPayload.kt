/*
 * Payload with one map entry under cause, whose value is null when no cause was given.
 */
package app.webresource

/**
 * Why the internal browser closed (the close source or the hide-on URL).
 */
data class CloseReasonPayload(
    val cause: String?,
) : Payload {
    override val identifier = "closeReason"
    override fun toMap(): Map<String, String?> = mapOf(
        "cause" to cause,
    )
}
