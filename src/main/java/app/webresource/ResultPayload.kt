/*
 * Reports an action's outcome. success cannot be null, so the map always holds "true" or "false".
 */
package app.webresource

/**
 * Whether an action succeeded.
 */
data class ResultPayload(
    val success: Boolean,
) : Payload {
    override val identifier = "result"
    override fun toMap(): Map<String, String?> = mapOf(
        "success" to success.toString(),
    )
}
