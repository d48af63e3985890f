/*
 * The store is made once, on the object's first use, and every call returns that same instance.
 */
package di

import cart.CartItemStore

/** Hands out the app-wide services that have no component container: the cart's item store. */
object ServiceLocator {
    private val cartItemStore = CartItemStore()

    @JvmStatic
    fun cartItemStore(): CartItemStore = cartItemStore
}
