/*
 * Converts the message's "items" list into CartItem objects, hands them to the cart item store's
 * update, then reports completion with two nulls.
 */
package cart

import di.ServiceLocator
import handler.MessageHandler
import model.CartItem

class CartItemsHandler: MessageHandler {
    override fun handle(message: Map<String, Any>?, resultCallback: (Any?, Any?) -> Unit) {
        val items = (message?.get("items") as List<Map<String, Any>>?)
            ?: throw IllegalArgumentException("items should not be null!")

        ServiceLocator.cartItemStore().update(
            items.map {
                // Each entry needs a String itemId and Double price and quantity; a missing or
                // wrongly typed value fails the cast, so update never runs.
                CartItem(
                    itemId = it["itemId"] as String,
                    price = it["price"] as Double,
                    quantity = it["quantity"] as Double
                )
            }
        )
        resultCallback(null, null)
    }

    /**
     * All instances compare equal, consistent with the class-based hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        return CartItemsHandler::class.java == other?.javaClass
    }

    override fun hashCode(): Int = CartItemsHandler::class.java.hashCode()
}
