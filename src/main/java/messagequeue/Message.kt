/*
 * Defines the bus message as a serializable data class. Its five fields form the JSON the page
 * exchanges, and a source wrapper stays on the native side only.
 */
package messagequeue

import klarna.webview.WebViewWrapper
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import java.util.UUID

/**
 * A message on the bus between the page's components and native handlers. Encoded as the JSON the
 * page reads and writes: {action, sender, receiver, messageId, params}. A reply reuses the
 * request's messageId and is addressed to the request's sender.
 */
@Serializable
@SerialName("com.selviren.mobile.sdk.core.communication.WebViewMessage")
data class Message(
    val action: String,
    val sender: String,
    val receiver: String,
    val messageId: String,
    val params: Map<String, String?>,
    /**
     * The wrapper of the web view the message came from; null for native messages. Never encoded.
     */
    @Transient
    var source: WebViewWrapper? = null
) {
    companion object {
        /**
         * Random UUID text, so each new request gets an id that a reply can echo back.
         */
        @JvmStatic
        fun generateIdentifier(): String = UUID.randomUUID().toString()
    }
}
