/*
 * Describes one message queue for analytics. create reads the target's name, the ready flag and
 * the component name from a queue, and toMap turns them into strings.
 */
package app.webresource

import messagequeue.MessageQueue

/**
 * One queue of the message queue controller: its target's name, whether it is ready, and its
 * component name.
 */
data class MessageQueueControllerPayload(
    val targetName: String?,
    val ready: Boolean?,
    val componentName: String?,
) : Payload {
    override val identifier = "messageQueueController"
    override fun toMap(): Map<String, String?> = mapOf(
        "targetName" to targetName,
        "ready" to ready?.toString(),
        "componentName" to componentName,
    )

    companion object {
        fun create(messageQueue: MessageQueue?): MessageQueueControllerPayload {
            return MessageQueueControllerPayload(
                messageQueue?.target?.targetName,
                messageQueue?.ready,
                messageQueue?.componentName,
            )
        }
    }
}
