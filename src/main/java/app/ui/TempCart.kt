@file:JvmName("TempCart")

package app.ui

/**
 * The matrix screen's quick cart ("temp_cart" table) and its per-design bookkeeping, kept next to
 * [CartStore]'s cart and wishlist: product ids per master ("design_master" or
 * "inventory_master") for the current cart session.
 */
private val tempCart = mutableMapOf<String, MutableMap<String, MutableList<String>>>()

/** Designs the user has acted on in the matrix (shared, selected), per master. */
private val trackedDesigns = mutableMapOf<String, LinkedHashSet<String>>()

/** The cart session the current cart lines belong to. */
fun CartStore.getCartKey(): String = AppConfig.getInstance().selectedId

fun CartStore.addToTempCart(whichMaster: String, productId: String, sessionId: String) {
    val session = tempCart.getOrPut(whichMaster) { mutableMapOf() }.getOrPut(sessionId) { mutableListOf() }
    if (!session.contains(productId)) {
        session.add(productId)
    }
}

fun CartStore.removeFromTempCart(whichMaster: String, productId: String) {
    tempCart[whichMaster]?.values?.forEach { it.remove(productId) }
}

fun CartStore.isInTempCart(whichMaster: String, productId: String): Boolean =
    tempCart[whichMaster]?.get(getCartKey())?.contains(productId) == true

/** Removes the product from the cart of the current session. */
fun CartStore.removeFromCart(whichMaster: String, productId: String) {
    items[whichMaster]?.get(getCartKey())?.remove(productId)
}

fun CartStore.trackDesign(whichMaster: String, productId: String) {
    trackedDesigns.getOrPut(whichMaster) { LinkedHashSet() }.add(productId)
}

fun CartStore.trackedDesigns(whichMaster: String): List<String> =
    trackedDesigns[whichMaster]?.toList() ?: emptyList()

/** Whether the product is in the current session's cart (regular or quick cart). */
fun CartStore.matches(whichMaster: String, productId: String): Boolean =
    getCartProducts(whichMaster).contains(productId) || isInTempCart(whichMaster, productId)
