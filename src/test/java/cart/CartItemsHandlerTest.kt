/*
 * Tests that the cart items handler turns the maps under items into CartItem values in the shared
 * store and replies with a null result and a null error. It also checks that an argument without
 * items throws IllegalArgumentException.
 */
package cart

import di.ServiceLocator
import model.CartItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The host app's cart items update the cart store. */
class CartItemsHandlerTest {
    @Test
    fun itemsAreStoredAndAnswered() {
        val answers = mutableListOf<Pair<Any?, Any?>>()
        val items = listOf(mapOf("itemId" to "sku-1", "price" to 9.5, "quantity" to 2.0))
        CartItemsHandler().handle(mapOf("items" to items)) { result, error -> answers += result to error }
        // Numbers arrive as doubles, so quantity 2.0 stays a double in the stored item.
        assertEquals(listOf(CartItem("sku-1", 9.5, 2.0)), ServiceLocator.cartItemStore().getItems())
        assertEquals(listOf<Pair<Any?, Any?>>(null to null), answers)
    }

    @Test
    fun missingItemsAreRefused() {
        assertThrows(IllegalArgumentException::class.java) {
            CartItemsHandler().handle(mapOf("other" to 1)) { _, _ -> }
        }
    }
}
