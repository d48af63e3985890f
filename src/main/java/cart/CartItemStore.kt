/*
 * update copies the given list, so later changes to the caller's list never show up in getItems.
 */
package cart

import model.CartItem

/** The current cart's items; [update] replaces them all. Safe to use from any thread. */
class CartItemStore {
    @Volatile
    private var items: List<CartItem> = emptyList()

    fun update(items: List<CartItem>) {
        this.items = items.toList()
    }

    fun getItems(): List<CartItem> = items
}
