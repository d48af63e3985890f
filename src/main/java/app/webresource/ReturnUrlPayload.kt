/*
 * Carries one return URL under the key returnUrl; a null URL stays null in the map.
 */
package app.webresource

/**
 * A component's return URL, as set or as checked.
 */
data class ReturnUrlPayload(
    val returnUrl: String?,
) : Payload {
    override val identifier = "returnUrl"
    override fun toMap(): Map<String, String?> = mapOf(
        "returnUrl" to returnUrl,
    )
}
