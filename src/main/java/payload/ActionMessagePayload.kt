/*
 * Reduces an action message to its addressing fields, as a payload map keyed by field name.
 */
package payload

import app.action.ActionMessage
import app.webresource.Payload

/**
 * An action message's addressing: action, sender, receiver and id; its params are left out.
 */
data class ActionMessagePayload(
    val action: String?,
    val sender: String?,
    val receiver: String?,
    val messageId: String?,
) : Payload {
    override val identifier: String = "actionMessage"

    override fun toMap(): Map<String, String?> = mapOf(
        "action" to action,
        "sender" to sender,
        "receiver" to receiver,
        "messageId" to messageId,
    )

    companion object {
        // A null message gives a payload with all four fields null rather than failing.
        fun create(message: ActionMessage?): ActionMessagePayload {
            return ActionMessagePayload(
                message?.action,
                message?.sender,
                message?.receiver,
                message?.messageId,
            )
        }
    }
}
