/*
 * Logs who sent a bus message to whom, with its action and id. create copies these four fields
 * from a Message, and a null message gives a payload whose entries are all null.
 */
package app.webresource

import messagequeue.Message

/**
 * A bus message's addressing: action, sender, receiver and id; its params are left out.
 */
data class WebViewMessagePayload(
    val action: String?,
    val sender: String?,
    val receiver: String?,
    val messageId: String?,
) : Payload {
    override val identifier = "webViewMessage"
    override fun toMap(): Map<String, String?> = mapOf(
        "action" to action,
        "sender" to sender,
        "receiver" to receiver,
        "messageId" to messageId,
    )

    companion object {
        fun create(message: Message?): WebViewMessagePayload {
            return WebViewMessagePayload(
                message?.action,
                message?.sender,
                message?.receiver,
                message?.messageId,
            )
        }
    }
}
