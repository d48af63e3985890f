/*
 * Turns the products a message bridge serves into one comma-joined string. The string comes either
 * from a wrapper's product list or from the JSON array text that a bridge message carries. A null
 * source or a null list gives a null products value, and toMap passes that on as null.
 */
package app.webresource

import klarna.webview.BridgeMessage
import klarna.webview.WebViewWrapper
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

/**
 * The products a page's message bridge serves, as a comma-separated list of product values; from
 * a wrapper's products or from the JSON array a bridge message reports.
 */
data class MessageBridgePayload(
    val products: String?,
) : Payload {
    override val identifier = "telvoNo"
    override fun toMap(): Map<String, String?> = mapOf(
        "products" to products,
    )

    companion object {
        fun fromWebViewWrapper(wrapper: WebViewWrapper?): MessageBridgePayload {
            // Each product adds its value, so products with values a and b give "a,b". An empty
            // product list gives an empty string, not null.
            return MessageBridgePayload(wrapper?.products?.joinToString(",") { it.value })
        }

        /**
         * A missing or unreadable array gives a null products value.
         */
        fun fromBridgeMessage(bridgeMessage: BridgeMessage?): MessageBridgePayload {
            val products = bridgeMessage?.productsJsonArray?.let { array ->
                runCatching {
                    // The text ["a","b"] gives a,b. Text that is not an array, or an array with an
                    // object or nested array in it, throws, and runCatching turns that into null.
                    Json.parseToJsonElement(array).jsonArray.joinToString(",") { it.jsonPrimitive.content }
                }.getOrNull()
            }
            return MessageBridgePayload(products)
        }
    }
}
