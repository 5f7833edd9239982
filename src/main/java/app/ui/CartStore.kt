package app.ui

import org.json.JSONException
import org.json.JSONObject

/**
 * In-memory cart and wishlist, each keyed by master type, then session id, then a list of product
 * ids. Lists keep insertion order and may hold duplicates.
 */
object CartStore {

    // Initialize maps for cart and wishlist
    private val cart = mutableMapOf<String, MutableMap<String, MutableList<String>>>()
    private val wishlist = mutableMapOf<String, MutableMap<String, MutableList<String>>>()

    /** The cart's product ids by master type and session (emptied on logout). */
    val items: MutableMap<String, MutableMap<String, MutableList<String>>> get() = cart

    /** The wishlist's product ids by master type and session (emptied on logout). */
    val lines: MutableMap<String, MutableMap<String, MutableList<String>>> get() = wishlist

    /** Loads the cart and the wishlist ids that a login response carries. */
    @JvmStatic fun restore(json: JSONObject) = loadWishlistFromJson(json)

    // Function to add a product to the cart
    @JvmStatic fun addToCart(whichMaster: String, productId: String, sessionId: String) {
        // Creates missing levels on demand. A product already present is appended again, not
        // merged.
        val masterCart = cart.getOrPut(whichMaster) { mutableMapOf() }
        val sessionCart = masterCart.getOrPut(sessionId) { mutableListOf() }
        sessionCart.add(productId)
    }

    // Function to add a product to the wishlist
    @JvmStatic fun addToWishlist(whichMaster: String, productId: String, sessionId: String) {
        val masterWishlist = wishlist.getOrPut(whichMaster) { mutableMapOf() }
        val sessionWishlist = masterWishlist.getOrPut(sessionId) { mutableListOf() }
        sessionWishlist.add(productId)
    }

    // Function to clear the current cart session (based on the selected ID)
    @JvmStatic fun clearCurrentCartSession() {
        removeCartSession(AppConfig.getInstance().selectedId)
    }

    // Function to remove a cart session by sessionId
    @JvmStatic fun removeCartSession(sessionId: String) {
        // Only the "design_master" and "inventory_master" keys are cleared. Lists under any other
        // master key stay.
        cart["design_master"]?.remove(sessionId)
        cart["inventory_master"]?.remove(sessionId)
    }

    // Function to remove a wishlist session by sessionId
    @JvmStatic fun removeWishlistSession(sessionId: String) {
        wishlist["design_master"]?.remove(sessionId)
        wishlist["inventory_master"]?.remove(sessionId)
    }

    // Function to get all products in the cart for a specific whichMaster and current selectedId
    @JvmStatic fun getCartProducts(whichMaster: String): List<String> {
        // Returns the stored list itself, so later cart changes show through it. An empty list is
        // returned when nothing is stored.
        return cart[whichMaster]?.get(AppConfig.getInstance().selectedId) ?: emptyList()
    }

    // Function to get all products in the wishlist for a specific whichMaster and current selectedId
    @JvmStatic fun getWishlistProducts(whichMaster: String): List<String> {
        return wishlist[whichMaster]?.get(getWishlistKey()) ?: emptyList()
    }

    // Utility function to get the appropriate wishlist key based on settings
    @JvmStatic fun getWishlistKey(): String {
        return when {
            // When both shortlist and named wishlist are on, the wishlist is one shared list under
            // "0", whatever selectedId is.
            isEnableShortlist() && isShowNamedWishlist() -> "0"
            else -> AppConfig.getInstance().selectedId
        }
    }

    // Function to load cart data from JSON
    @JvmStatic fun loadCartFromJson(json: JSONObject) {
        // Clear the existing cart before loading new data
        cart.clear()

        // Only an explicit "Yes" selects session mode here. An absent setting loads the flat
        // arrays, while loadWishlistFromJson treats an absent setting as session mode.
        if (isCartOperationBasedOnSession()) {
            loadCartFromSession(json)
        } else {
            loadCartFromDefault(json)
        }
    }

    // Function to load cart data based on session from JSON
    private fun loadCartFromSession(json: JSONObject) {
        // Load cart for DESIGN_MASTER
        if (json.has("in_cart_id_dm_session")) {
            // Each key is a session id mapped to an array of product ids. A value that is not an
            // array throws JSONException to the caller, leaving the cart partly filled.
            val designMasterCart = json.getJSONObject("in_cart_id_dm_session")
            designMasterCart.keys().forEach { sessionId ->
                val productArray = designMasterCart.getJSONArray(sessionId)
                for (i in 0 until productArray.length()) {
                    val productId = productArray.getString(i)
                    addToCart("design_master", productId, sessionId) // Add product with associated sessionId
                }
            }
        }

        // Load cart for INVENTORY_MASTER
        if (json.has("in_cart_id_im_session")) {
            val inventoryMasterCart = json.getJSONObject("in_cart_id_im_session")
            inventoryMasterCart.keys().forEach { sessionId ->
                val productArray = inventoryMasterCart.getJSONArray(sessionId)
                for (i in 0 until productArray.length()) {
                    val productId = productArray.getString(i)
                    addToCart("inventory_master", productId, sessionId) // Add product with associated sessionId
                }
            }
        }
    }

    // Function to load cart data from default (non-session-based) JSON
    private fun loadCartFromDefault(json: JSONObject) {
        // Load cart for DESIGN_MASTER
        if (json.has("in_cart_id_dm")) {
            // Flat arrays are always stored under session "0".
            val designMasterCart = json.getJSONArray("in_cart_id_dm")
            for (i in 0 until designMasterCart.length()) {
                val productId = designMasterCart.getString(i)
                addToCart("design_master", productId, "0") // Add with default sessionId
            }
        }

        // Load cart for INVENTORY_MASTER
        if (json.has("in_cart_id_im")) {
            val inventoryMasterCart = json.getJSONArray("in_cart_id_im")
            for (i in 0 until inventoryMasterCart.length()) {
                val productId = inventoryMasterCart.getString(i)
                addToCart("inventory_master", productId, "0") // Add with default sessionId
            }
        }
    }

    // Function to load wishlist data from JSON
    @Throws(JSONException::class)
    @JvmStatic fun loadWishlistFromJson(json: JSONObject) {
        // Use loadCartFromJson to handle the core loading logic for cart data
        loadCartFromJson(json)

        // Clear the existing wishlist before loading new data
        wishlist.clear()

        // Load wishlist based on session settings; anything other than an explicit "No" counts as session-based
        if (!AppConfig.getInstance().settings["cart_operation_based_on_session"].equals("No", ignoreCase = true) && (!isEnableShortlist() || !isShowNamedWishlist())) {
            // With both shortlist flags on, the flat arrays are loaded under "0", the same key
            // getWishlistKey returns in that mode.
            loadWishlistFromSession(json)
        } else {
            loadWishlistFromDefault(json)
        }
    }

    // Function to load wishlist data based on session-specific settings from JSON
    private fun loadWishlistFromSession(json: JSONObject) {
        // Load wishlist for DESIGN_MASTER
        if (json.has("in_wishlist_id_dm_session")) {
            val designMasterCart = json.getJSONObject("in_wishlist_id_dm_session")
            designMasterCart.keys().forEach { sessionId ->
                val productArray = designMasterCart.getJSONArray(sessionId)
                for (i in 0 until productArray.length()) {
                    val productId = productArray.getString(i)
                    addToWishlist("design_master", productId, sessionId) // Add product with sessionId
                }
            }
        }

        // Load wishlist for INVENTORY_MASTER
        if (json.has("in_wishlist_id_im_session")) {
            val inventoryMasterCart = json.getJSONObject("in_wishlist_id_im_session")
            inventoryMasterCart.keys().forEach { sessionId ->
                val productArray = inventoryMasterCart.getJSONArray(sessionId)
                for (i in 0 until productArray.length()) {
                    val productId = productArray.getString(i)
                    addToWishlist("inventory_master", productId, sessionId) // Add product with sessionId
                }
            }
        }
    }

    // Function to load wishlist data from default (non-session-based) JSON
    private fun loadWishlistFromDefault(json: JSONObject) {
        // Load wishlist for DESIGN_MASTER
        if (json.has("in_wishlist_id_dm")) {
            val designMasterCart = json.getJSONArray("in_wishlist_id_dm")
            for (i in 0 until designMasterCart.length()) {
                val productId = designMasterCart.getString(i)
                addToWishlist("design_master", productId, "0") // Add with default sessionId
            }
        }

        // Load wishlist for INVENTORY_MASTER
        if (json.has("in_wishlist_id_im")) {
            val inventoryMasterCart = json.getJSONArray("in_wishlist_id_im")
            for (i in 0 until inventoryMasterCart.length()) {
                val productId = inventoryMasterCart.getString(i)
                addToWishlist("inventory_master", productId, "0") // Add with default sessionId
            }
        }
    }

    // Function to check if a product is in the wishlist
    @JvmStatic fun isInWishlist(whichMaster: String, productId: String): Boolean {
        // Looks up under getWishlistKey, so in shared mode the result does not depend on
        // selectedId.
        return getWishlistProducts(whichMaster).contains(productId)
    }

    /**
     * Whether the design is already in the wishlist: the matrix wishlist icon (ActionHandler)
     * sends such a design to the server without a count, which takes it out again, and
     * one not yet there with its default quantity.
     */
    @JvmStatic fun isSpecialDesign(whichMaster: String, productId: String): Boolean =
        isInWishlist(whichMaster, productId)

    // Function to remove a product from the cart
    @JvmStatic fun removeFromCart(whichMaster: String, productId: String) {
        val selectedId = AppConfig.getInstance().selectedId
        // Does nothing when the master or session has no list. Only the first occurrence of
        // productId is removed.
        cart[whichMaster]?.get(selectedId)?.remove(productId)
    }

    // Function to remove a product from the wishlist
    @JvmStatic fun removeFromWishlist(whichMaster: String, productId: String) {
        val wishlistKey = getWishlistKey()
        wishlist[whichMaster]?.get(wishlistKey)?.remove(productId)
    }

    // Function to log all products in the cart and wishlist, including session data
    @JvmStatic fun logAllProducts() {
        // Writes to standard output, not to Logger.
        println("In Cart Products:")
        cart.forEach { (whichMaster, masterMap) ->
            println("Master Type: $whichMaster")
            masterMap.forEach { (sessionId, productIds) ->
                println("  Session ID: $sessionId")
                println("  Products: ${productIds.joinToString(", ")}")
            }
        }

        println("In Wishlist Products:")
        wishlist.forEach { (whichMaster, masterMap) ->
            println("Master Type: $whichMaster")
            masterMap.forEach { (sessionId, productIds) ->
                println("  Session ID: $sessionId")
                println("  Products: ${productIds.joinToString(", ")}")
            }
        }
    }

    // Helper methods to determine app settings related to cart/wishlist session management
    private fun isCartOperationBasedOnSession(): Boolean =
        AppConfig.getInstance().settings["cart_operation_based_on_session"].equals("Yes", ignoreCase = true)

    private fun isEnableShortlist(): Boolean =
        AppConfig.getInstance().settings["enable_shortlist"].equals("Yes", ignoreCase = true)

    private fun isShowNamedWishlist(): Boolean =
        AppConfig.getInstance().settings["show_named_wishlist_app"].equals("Yes", ignoreCase = true)

    // Function to move all items from wishlist to cart for the current selectedId
    @JvmStatic fun moveWishlistToCart() {
        // Items are appended without de-duplication, so ids already in the cart appear twice.
        val selectedId = AppConfig.getInstance().selectedId

        // Move DESIGN_MASTER wishlist to cart
        val designMasterWishlist = getWishlistProducts("design_master")
        cart.getOrPut("design_master") { mutableMapOf() }
            .getOrPut(selectedId) { mutableListOf() }
            .addAll(designMasterWishlist)

        // Move INVENTORY_MASTER wishlist to cart
        val inventoryMasterWishlist = getWishlistProducts("inventory_master")
        cart.getOrPut("inventory_master") { mutableMapOf() }
            .getOrPut(selectedId) { mutableListOf() }
            .addAll(inventoryMasterWishlist)

        // Clear the wishlists for the current wishlist key
        wishlist["design_master"]?.remove(getWishlistKey())
        wishlist["inventory_master"]?.remove(getWishlistKey())
    }

    // Function to move all items from cart to wishlist for the current selectedId
    @JvmStatic fun moveCartToWishlist() {
        // Items are appended to any existing wishlist entries without de-duplication.
        val selectedId = AppConfig.getInstance().selectedId

        // Move DESIGN_MASTER cart to wishlist
        val designMasterCart = getCartProducts("design_master")
        wishlist.getOrPut("design_master") { mutableMapOf() }
            .getOrPut(getWishlistKey()) { mutableListOf() }
            .addAll(designMasterCart)

        // Move INVENTORY_MASTER cart to wishlist
        val inventoryMasterCart = getCartProducts("inventory_master")
        wishlist.getOrPut("inventory_master") { mutableMapOf() }
            .getOrPut(getWishlistKey()) { mutableListOf() }
            .addAll(inventoryMasterCart)

        // Clear the carts for the current selectedId
        cart["design_master"]?.remove(selectedId)
        cart["inventory_master"]?.remove(selectedId)
    }

    // Function to move a specific item from wishlist to cart for the current selectedId
    @JvmStatic fun moveWishlistItemToCart(whichMaster: String, productId: String) {
        // The item is removed under the wishlist key but added to the cart under selectedId. If
        // the item is absent from the wishlist, it is still added to the cart.
        val selectedId = AppConfig.getInstance().selectedId

        // Remove the product from the wishlist
        wishlist[whichMaster]?.get(getWishlistKey())?.remove(productId)

        // Add the product to the cart
        cart.getOrPut(whichMaster) { mutableMapOf() }
            .getOrPut(selectedId) { mutableListOf() }
            .add(productId)
    }

    // Function to move a specific item from cart to wishlist for the current selectedId
    @JvmStatic fun moveCartItemToWishlist(whichMaster: String, productId: String) {
        // If the item is absent from the cart, it is still added to the wishlist under the wishlist key.
        val selectedId = AppConfig.getInstance().selectedId

        // Remove the product from the cart
        cart[whichMaster]?.get(selectedId)?.remove(productId)

        // Add the product to the wishlist
        wishlist.getOrPut(whichMaster) { mutableMapOf() }
            .getOrPut(getWishlistKey()) { mutableListOf() }
            .add(productId)
    }
}
