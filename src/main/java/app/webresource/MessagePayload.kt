/*
 * Carries a message's action and id under fixed keys; a null value stays null in the map.
 */
package app.webresource

/**
 * A message's action and id.
 */
data class MessagePayload(
    val action: String?,
    val messageId: String?,
) : Payload {
    override val identifier = "message"
    override fun toMap(): Map<String, String?> = mapOf(
        "action" to action,
        "messageId" to messageId,
    )
}
