package model

/** One line of the shopping cart: the item, its unit price and how many. */
data class CartItem(
    val itemId: String,
    val price: Double,
    val quantity: Double,
)
