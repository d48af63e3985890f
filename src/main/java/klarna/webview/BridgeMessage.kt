/*
 * Decodes the JSON the page's bridge posts into nested data classes. The message names an action
 * and a receiver, and may carry a bus message, the page origin, a product list as text, and bridge
 * data with a version and endpoints. Every property defaults to null, so an object that lacks any
 * key still decodes.
 */
package klarna.webview

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import messagequeue.Message

/**
 * What the page's message bridge posts through the JS interface. action is one of ReceiverAdded,
 * ReceiverRemoved, MessagePosted, TelvoNoWillStart, TelvoNoAlreadyRunning, EndpointsReported; name
 * is the receiver (component) name; message is the bus message for MessagePosted and
 * TelvoNoWillStart; productsJsonArray is a JSON array of product names, as text. Every field may
 * be missing.
 */
@Serializable
@SerialName("com.selviren.mobile.sdk.core.webview.WebViewBridgeMessage")
data class BridgeMessage(
    val action: String? = null,
    val name: String? = null,
    val message: Message? = null,
    val origin: Origin? = null,
    val productsJsonArray: String? = null,
    val bridgeData: BridgeData? = null
) {
    @Serializable
    @SerialName("com.selviren.mobile.sdk.core.webview.WebViewBridgeMessage.Origin")
    data class Origin(
        val url: String? = null
    )

    @Serializable
    @SerialName("com.selviren.mobile.sdk.core.webview.WebViewBridgeMessage.BridgeData")
    data class BridgeData(
        val version: String? = null,
        val endpoints: Endpoints? = null
    )

    /**
     * Two named endpoints reported by the bridge; either may be absent.
     */
    @Serializable
    @SerialName("com.selviren.mobile.sdk.core.webview.WebViewBridgeMessage.Endpoints")
    data class Endpoints(
        val analyticEndpoint: Endpoint? = null,
        val deviceInfo: Endpoint? = null
    )

    /**
     * Each endpoint has a staging address and a production address, and either may be missing.
     */
    @Serializable
    @SerialName("com.selviren.mobile.sdk.core.webview.WebViewBridgeMessage.Endpoint")
    data class Endpoint(
        val staging: String? = null,
        val production: String? = null
    )
}
