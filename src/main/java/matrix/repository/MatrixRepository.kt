/*
 * Wraps the backend calls behind the product matrix, cart and wishlist, catalogue, pin, sort,
 * order-status and contact screens as suspend functions that return a Result. Every method follows
 * the same sequence: build a form-parameter map, append an endpoint path to
 * ResponseUtils.buildRequestInfo(context), queue an ApiRequest on the Volley queue, suspend until
 * its listeners resume the coroutine, then parse the JSON body. Some successful responses also
 * update shared state. That state is CartStore entries, CartTotals, and AppConfig counters and
 * flags, including the myCatalogueSelectedProductIds set that fetchAllProductIds fills and the
 * catalogue methods clear. Cart changes refresh totals from the response or through a second
 * request in fetchCartCount. Any exception other than cancellation becomes an error Result instead
 * of being thrown.
 */
package matrix.repository

import com.android.volley.DefaultRetryPolicy
import app.network.ApiClient
import android.content.Context
import app.totals.CartTotals
import app.lifecycle.CompanyCodeProvider
import app.matrix.MatrixParamsBuilder
import app.model.ApiError
import app.network.ApiRequest
import app.network.ErrorContinuationListener
import app.network.ResponseCallback
import app.product.MatrixParams
import app.product.Product
import app.ui.AppConfig
import app.ui.CartStore
import app.ui.addToTempCart
import app.ui.getCartKey
import app.ui.removeFromCart
import app.ui.removeFromTempCart
import app.ui.ErrorInfo
import app.ui.Result
import app.ui.UserSession
import app.ui.ResponseUtils
import app.ui.toErrorResult
import com.evravan.jewelflowpro.common.models.MetaPair
import com.evravan.jewelflowpro.common.models.StatusRecord
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds only the Context, which is used for the base URL, the request queue and each ApiRequest.
 * Everything the methods change lives in CartStore, CartTotals and AppConfig.getInstance(), not in
 * this object.
 */
class MatrixRepository(private val context: Context) {
    
    /**
     * Add or remove products from cart or wishlist
     * @param tableName "temp_cart" for cart
     * @param designInventory Design inventory type
     * @param productId Product ID
     * @param quantity Quantity to add
     * @param action Mode sent to the server
     */
    suspend fun addToCartWishlist(
        tableName: String,
        designInventory: String,
        productId: String,
        quantity: String,
        action: String
    ): Result<Int> {
        // The request, the wait and the parsing all sit inside one try. A JSON, number-format or
        // request failure therefore reaches the caller as a Result from toErrorResult, not as an
        // exception.
        return try {
            // These are the request's form parameters. user_id is read from UserSession and
            // type_of_user is fixed, so callers supply only the table, inventory, product,
            // quantity and mode.
            val params = HashMap<String, String>().apply {
                put("company_code", CompanyCodeProvider.getCompanyCode())
                put("design_inventory", designInventory)
                put("table", tableName)
                put("mode", action)
                put("user_id", UserSession.getValue("user_id"))
                put("type_of_user", "normal_user")
                put("product_id", productId)
                put("quantity", quantity)
            }
            
            // Every method in this class appends its endpoint path to this same base; the methods
            // differ mainly in this suffix, their parameter map and how they read the body.
            val url = ResponseUtils.buildRequestInfo(context) + "Cart/AddToCartMatrix"
            
            // Suspends the caller until the response callback or the error listener, the only
            // objects given the continuation, resumes it. The type is String? because the callback
            // hands back a nullable body.
            val result = suspendCancellableCoroutine<String?> { continuation ->
                val request = ApiRequest(
                    url,
                    ResponseCallback(continuation),
                    ErrorContinuationListener(continuation),
                    params,
                    context
                )
                // Volley's DefaultRetryPolicy here gives a 50000 ms initial timeout and one retry.
                // The retry's timeout grows by the default multiplier of 1, so it doubles to
                // 100000 ms, and one call can take about 150 s before failing.
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                // Adding the request to the queue is what starts the network call. The retry
                // policy is set just before this, so the queued request already carries it.
                ApiClient.getRequestQueue(context).add(request)
                
                // If the calling coroutine is cancelled while it waits, the queued Volley request
                // is cancelled as well, so Volley does not deliver its response afterwards.
                continuation.invokeOnCancellation {
                    request.cancel()
                }
            }
            
            // The body must be a JSON object. Anything else throws JSONException and ends in the
            // generic catch below.
            val jsonObject = JSONObject(result)
            
            // An expired-user flag of "Y" returns before ack is read, so no cart entry or total
            // changes. The error carries ApiError.USER_EXPIRED so callers can tell it apart from
            // ordinary failures.
            if (jsonObject.has("user_expired") && 
                (jsonObject.getString("user_expired") ?: "N") == "Y") {
                return Result.Error(
                    ErrorInfo.DynamicString(jsonObject.getString("user_expired")),
                    ApiError.USER_EXPIRED
                )
            }
            
            // ack, action and msg are all required. A missing key throws, and the call ends as an
            // error result before any local cart state is touched.
            val ack = jsonObject.getString("ack")
            var actionCode = jsonObject.getInt("action")
            // Action 2 is folded into 1, so a response with action 2 adds locally and is reported
            // to the caller as 1. Only 3 removes, and every other code adds.
            if (actionCode == 2) actionCode = 1
            val message = jsonObject.getString("msg")
            
            // Local cart entries change only when ack is exactly "1". The totals refresh and the
            // returned Result below do not depend on ack.
            if (ack == "1") {
                // The table name is matched case-insensitively, so "TEMP_CART" also selects the
                // temp-cart store. Any other table name goes to the main cart store.
                if (tableName.equals("temp_cart", true)) {
                    if (actionCode == 3) {
                        // Remove from temp cart
                        CartStore.removeFromTempCart(designInventory, productId)
                    } else {
                        // Add to temp cart
                        CartStore.addToTempCart(
                            designInventory,
                            productId,
                            CartStore.getCartKey()
                        )
                    }
                } else {
                    // Same action rule for the non-temp table: 3 removes the entry, and any other
                    // code adds it under the current cart key.
                    if (actionCode == 3) {
                        CartStore.removeFromCart(designInventory, productId)
                    } else {
                        CartStore.addToCart(
                            designInventory,
                            productId,
                            CartStore.getCartKey()
                        )
                    }
                }
            }
            
            // Update cart total
            if (jsonObject.has("cart_total") && tableName.equals("temp_cart", true)) {
                // Totals are taken straight from the response only for temp_cart with cart_total
                // present. For example, another table whose response has cart_total still falls
                // through to fetchCartCount.
                CartTotals.update(jsonObject.getJSONObject("cart_total"))
            } else {
                // fetchCartCount sends a second request and writes AppConfig counters. This method
                // waits for it, but discards its Result, so a failed refresh does not change this
                // method's outcome.
                fetchCartCount()
            }
            
            // The caller receives the normalized action code, 1 for an action of 2, together with
            // the server's msg as a DynamicString.
            Result.Success(actionCode, ErrorInfo.DynamicString(message))
        } catch (e: CancellationException) {
            // Cancellation is rethrown so structured coroutine cancellation still propagates; the
            // broader Exception catch below would otherwise turn it into an error Result.
            throw e
        } catch (e: Exception) {
            // The stack trace is printed before toErrorResult maps the exception into the Result
            // type callers handle. The same pattern ends every method in this class.
            e.printStackTrace()
            e.toErrorResult()
        }
    }
    
    /**
     * Remove all products from catalogue
     * @param catalogueId Catalogue ID
     */
    suspend fun removeAllProductFromCatalogue(catalogueId: String): Result<String> {
        // Empties one catalogue in a single request; delete_all is always "1" for this endpoint.
        return try {
            val params = HashMap<String, String>().apply {
                put("company_code", CompanyCodeProvider.getCompanyCode())
                put("user_id", UserSession.getValue("user_id"))
                put("catalogue_id", catalogueId)
                put("delete_all", "1")
            }
            
            val url = ResponseUtils.buildRequestInfo(context) + "Matrix/delete_all"
            
            val result = suspendCancellableCoroutine<String?> { continuation ->
                val request = ApiRequest(
                    url,
                    ResponseCallback(continuation),
                    ErrorContinuationListener(continuation),
                    params,
                    context
                )
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                ApiClient.getRequestQueue(context).add(request)
                
                continuation.invokeOnCancellation {
                    request.cancel()
                }
            }
            
            // ack must equal "1" exactly. Both branches read msg, so a response without it throws
            // and becomes an error result.
            val jsonObject = JSONObject(result)
            if (jsonObject.getString("ack") == "1") {
                // Update local state
                AppConfig.getInstance().myCatalogueSelectedProductIds.clear()
                // The selection set is cleared on success, so ids gathered earlier by
                // fetchAllProductIds do not carry over after the catalogue changes.
                AppConfig.getInstance().catalogueUpdated = true
                AppConfig.getInstance().catalogueRefreshNeeded = true
                
                // On success the caller receives the server's msg text.
                Result.Success(jsonObject.getString("msg"))
            } else {
                Result.Error(
                    ErrorInfo.DynamicString(jsonObject.getString("msg"))
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            e.toErrorResult()
        }
    }
    
    /**
     * Add product to catalogue
     * @param catalogueId Catalogue ID
     * @param productId Product ID
     * @param designInventory Table the product belongs to
     */
    suspend fun addProductInCatalogue(
        catalogueId: String,
        productId: String,
        designInventory: String
    ): Result<String> {
        // Unlike the cart calls, this endpoint takes the design inventory under the key table, not
        // design_inventory.
        return try {
            val params = HashMap<String, String>().apply {
                put("company_code", CompanyCodeProvider.getCompanyCode())
                put("user_id", UserSession.getValue("user_id"))
                put("catalogue_id", catalogueId)
                put("product_id", productId)
                put("table", designInventory)
            }
            
            val url = ResponseUtils.buildRequestInfo(context) + "My_Catalogue/add_catalogue_product"
            
            val result = suspendCancellableCoroutine<String?> { continuation ->
                val request = ApiRequest(
                    url,
                    ResponseCallback(continuation),
                    ErrorContinuationListener(continuation),
                    params,
                    context
                )
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                ApiClient.getRequestQueue(context).add(request)
                
                continuation.invokeOnCancellation {
                    request.cancel()
                }
            }
            
            val jsonObject = JSONObject(result)
            // This endpoint puts its text under data, not msg. data is read on both branches, so
            // it is required.
            if (jsonObject.getString("ack") == "1") {
                // Update local state
                AppConfig.getInstance().myCatalogueSelectedProductIds.clear()
                AppConfig.getInstance().catalogueUpdated = true
                AppConfig.getInstance().catalogueRefreshNeeded = true
                // Only the add path also raises wishlistRefreshNeeded; the two catalogue delete
                // methods do not set it.
                AppConfig.getInstance().wishlistRefreshNeeded = true
                
                Result.Success(jsonObject.getString("data"))
            } else {
                Result.Error(
                    ErrorInfo.DynamicString(jsonObject.getString("data"))
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            e.toErrorResult()
        }
    }
    
    /**
     * Delete product from catalogue
     * @param productId Product ID
     * @param catalogueId Catalogue ID
     */
    suspend fun deleteProductFromCatalogue(
        productId: String,
        catalogueId: String
    ): Result<String> {
        // Sends no table or inventory: the product is identified only by product_id within the
        // given catalogue.
        return try {
            val params = HashMap<String, String>().apply {
                put("company_code", CompanyCodeProvider.getCompanyCode())
                put("user_id", UserSession.getValue("user_id"))
                put("catalogue_id", catalogueId)
                put("product_id", productId)
            }
            
            val url = ResponseUtils.buildRequestInfo(context) + "My_Catalogue/delete_catalogue_product"
            
            val result = suspendCancellableCoroutine<String?> { continuation ->
                val request = ApiRequest(
                    url,
                    ResponseCallback(continuation),
                    ErrorContinuationListener(continuation),
                    params,
                    context
                )
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                ApiClient.getRequestQueue(context).add(request)
                
                continuation.invokeOnCancellation {
                    request.cancel()
                }
            }
            
            val jsonObject = JSONObject(result)
            // The response is keyed on data, as in addProductInCatalogue. The selection is cleared
            // and two flags are raised; these are independent assignments, so their order does not
            // matter.
            if (jsonObject.getString("ack") == "1") {
                // Update local state
                AppConfig.getInstance().catalogueUpdated = true
                AppConfig.getInstance().myCatalogueSelectedProductIds.clear()
                AppConfig.getInstance().catalogueRefreshNeeded = true
                
                Result.Success(jsonObject.getString("data"))
            } else {
                Result.Error(
                    ErrorInfo.DynamicString(jsonObject.getString("data"))
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            e.toErrorResult()
        }
    }
    
    /**
     * Delete product
     * @param productId Product ID
     */
    suspend fun deleteProduct(productId: String): Result<String> {
        // Only design_master_id and company_code are sent; no user id goes with this request.
        return try {
            val params = HashMap<String, String>().apply {
                put("design_master_id", productId)
                put("company_code", CompanyCodeProvider.getCompanyCode())
            }
            
            val url = ResponseUtils.buildRequestInfo(context) + "ManageProduct/deleteProduct"
            
            val result = suspendCancellableCoroutine<String?> { continuation ->
                val request = ApiRequest(
                    url,
                    ResponseCallback(continuation),
                    ErrorContinuationListener(continuation),
                    params,
                    context
                )
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                ApiClient.getRequestQueue(context).add(request)
                
                continuation.invokeOnCancellation {
                    request.cancel()
                }
            }
            
            val jsonObject = JSONObject(result)
            // msg is optional, and without it the success message is an empty string. The body's
            // other keys are not read.
            val message = if (jsonObject.has("msg")) {
                jsonObject.getString("msg")
            } else ""
            
            Result.Success(message)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            e.toErrorResult()
        }
    }
    
    /**
     * Fetch order status counts
     * @param orderId Order ID
     */
    suspend fun fetchOrderStatus(orderId: String): Result<List<MetaPair>> {
        // The order id is the only caller input; the server returns one row per status.
        return try {
            val params = HashMap<String, String>().apply {
                put("order_id", orderId)
                put("company_code", CompanyCodeProvider.getCompanyCode())
            }
            
            val url = ResponseUtils.buildRequestInfo(context) + "Orders/get_order_status_count"
            
            val result = suspendCancellableCoroutine<String?> { continuation ->
                val request = ApiRequest(
                    url,
                    ResponseCallback(continuation),
                    ErrorContinuationListener(continuation),
                    params,
                    context
                )
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                ApiClient.getRequestQueue(context).add(request)
                
                continuation.invokeOnCancellation {
                    request.cancel()
                }
            }
            
            // The body is a top-level JSON array. An empty array yields an empty list.
            val jsonArray = JSONArray(result)
            val statusList = ArrayList<MetaPair>()
            if (jsonArray.length() > 0) {
                for (i in 0 until jsonArray.length()) {
                    val json = jsonArray.getJSONObject(i)
                    val status = MetaPair()
                    // Required fields, read but not stored
                    json.getString("order_id")
                    // Reading these keys still throws when one is absent. A single bad row
                    // therefore fails the whole list instead of being skipped.
                    json.getString("status_id")
                    // Each row becomes a MetaPair of status_name to count, both kept as strings.
                    status.key = json.getString("status_name")
                    status.value = json.getString("count")
                    statusList.add(status)
                }
            }
            
            Result.Success(statusList)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            e.toErrorResult()
        }
    }
    
    /**
     * Mark product as sold or available
     * @param productId Product ID
     * @param stockStatus "available" marks it available, anything else marks it sold
     */
    suspend fun markProduct(
        productId: String,
        stockStatus: String
    ): Result<String> {
        return try {
            // For example, "Available" or "AVAILABLE" chooses mark_as_available, while "sold", an
            // empty string or any other text chooses mark_as_sold.
            val endpoint = if (stockStatus.equals("available", true)) {
                "ManageProduct/mark_as_available"
            } else {
                "ManageProduct/mark_as_sold"
            }
            
            // Only the product id is sent, to either endpoint.
            val params = HashMap<String, String>().apply {
                put("design_master_id", productId)
            }
            
            val url = ResponseUtils.buildRequestInfo(context) + endpoint
            
            val result = suspendCancellableCoroutine<String?> { continuation ->
                val request = ApiRequest(
                    url,
                    ResponseCallback(continuation),
                    ErrorContinuationListener(continuation),
                    params,
                    context
                )
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                ApiClient.getRequestQueue(context).add(request)
                
                continuation.invokeOnCancellation {
                    request.cancel()
                }
            }
            
            val jsonObject = JSONObject(result)
            // As in deleteProduct, msg is optional and defaults to an empty message.
            val message = if (jsonObject.has("msg")) {
                jsonObject.getString("msg")
            } else ""
            
            Result.Success(message)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            e.toErrorResult()
        }
    }
    
    /**
     * Toggle pin status for product
     * @param productId Product ID
     * @param isPinned "0" to pin, anything else to unpin
     */
    suspend fun togglePin(
        productId: String,
        isPinned: String
    ): Result<Boolean> {
        return try {
            // For example, "0" produces Pin_unpin/pin, while "1" or any other value produces
            // Pin_unpin/unpin.
            val endpoint = "Pin_unpin/" + (if (isPinned.equals("0", true)) {
                "pin"
            } else {
                "unpin"
            })
            
            // Sends user_id and design_master_id, without company_code.
            val params = HashMap<String, String>().apply {
                put("user_id", UserSession.getValue("user_id"))
                put("design_master_id", productId)
            }
            
            val url = ResponseUtils.buildRequestInfo(context) + endpoint
            
            val result = suspendCancellableCoroutine<String?> { continuation ->
                val request = ApiRequest(
                    url,
                    ResponseCallback(continuation),
                    ErrorContinuationListener(continuation),
                    params,
                    context
                )
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                ApiClient.getRequestQueue(context).add(request)
                
                continuation.invokeOnCancellation {
                    request.cancel()
                }
            }
            
            val jsonObject = JSONObject(result)
            // Success carries just true. Any other ack maps to a fixed string resource instead of
            // server text.
            if (jsonObject.getString("ack") == "1") {
                Result.Success(true)
            } else {
                Result.Error(
                    ErrorInfo.StringResource(2131952913)
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            e.toErrorResult()
        }
    }
    
    /**
     * Reorder from existing order
     * @param orderId Order ID
     */
    suspend fun reOrderThis(orderId: String): Result<String> {
        return try {
            // The order id is sent under the key voucher_id.
            val params = HashMap<String, String>().apply {
                put("user_id", UserSession.getValue("user_id"))
                put("voucher_id", orderId)
                put("company_code", CompanyCodeProvider.getCompanyCode())
            }
            
            val url = ResponseUtils.buildRequestInfo(context) + "Cart/reorder"
            
            val result = suspendCancellableCoroutine<String?> { continuation ->
                val request = ApiRequest(
                    url,
                    ResponseCallback(continuation),
                    ErrorContinuationListener(continuation),
                    params,
                    context
                )
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                ApiClient.getRequestQueue(context).add(request)
                
                continuation.invokeOnCancellation {
                    request.cancel()
                }
            }
            
            val jsonObject = JSONObject(result)
            // Here ack is optional and compared case-insensitively. On "1", totals refresh from
            // cart_total when present, otherwise through fetchCartCount, whose Result is
            // discarded.
            if (jsonObject.has("ack") && 
                jsonObject.getString("ack").equals("1", true)) {
                // Update cart total
                if (jsonObject.has("cart_total")) {
                    CartTotals.update(jsonObject.getJSONObject("cart_total"))
                } else {
                    fetchCartCount()
                }
            }
            
            // The success text is a fixed literal, not read from the response.
            Result.Success("Order placed successfully")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            e.toErrorResult()
        }
    }
    
    /**
     * Remove product from cart or wishlist
     * @param tableName "temp_cart" for cart
     * @param productId Product ID
     * @param designMasterId Design inventory type
     */
    suspend fun removeFromCartWishlist(
        tableName: String,
        productId: String,
        designMasterId: String
    ): Result<String> {
        return try {
            val params = HashMap<String, String>().apply {
                put("user_id", UserSession.getValue("user_id"))
                put("product_id", productId)
                put("design_master_id", productId)
                // designMasterId is sent as design_inventory, and it is the same key passed to
                // CartStore below.
                put("design_inventory", designMasterId)
                put("table", tableName)
                put("company_code", CompanyCodeProvider.getCompanyCode())
            }
            
            val url = ResponseUtils.buildRequestInfo(context) + "Cart/Delete_From_Cart_Wishlist_Matrix"
            
            val result = suspendCancellableCoroutine<String?> { continuation ->
                val request = ApiRequest(
                    url,
                    ResponseCallback(continuation),
                    ErrorContinuationListener(continuation),
                    params,
                    context
                )
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                ApiClient.getRequestQueue(context).add(request)
                
                continuation.invokeOnCancellation {
                    request.cancel()
                }
            }
            
            val jsonObject = JSONObject(result)
            
            // Same expired-user check as addToCartWishlist; it runs before ack is read or any
            // local entry is removed.
            if (jsonObject.has("user_expired") && 
                (jsonObject.getString("user_expired") ?: "N") == "Y") {
                return Result.Error(
                    ErrorInfo.DynamicString(jsonObject.getString("user_expired")),
                    ApiError.USER_EXPIRED
                )
            }
            
            val ack = jsonObject.getString("ack")
            val message = jsonObject.getString("msg")
            
            // Only ack "1" removes the entry locally. The store is picked by the case-insensitive
            // temp_cart match.
            if (ack == "1") {
                if (tableName.equals("temp_cart", true)) {
                    CartStore.removeFromTempCart(designMasterId, productId)
                } else {
                    CartStore.removeFromCart(designMasterId, productId)
                }
            }
            
            // Update cart total
            if (jsonObject.has("cart_total") && tableName.equals("temp_cart", true)) {
                // Same totals rule as addToCartWishlist: only temp_cart with cart_total avoids the
                // extra fetchCartCount request.
                CartTotals.update(jsonObject.getJSONObject("cart_total"))
            } else {
                fetchCartCount()
            }
            
            Result.Success(message)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            e.toErrorResult()
        }
    }
    
    /**
     * Fetch sort parameters
     */
    suspend fun fetchSortParams(): Result<Boolean> {
        return try {
            val params = HashMap<String, String>().apply {
                put("company_code", CompanyCodeProvider.getCompanyCode())
                put("user_id", UserSession.getValue("user_id"))
            }
            
            val url = ResponseUtils.buildRequestInfo(context) + "SortParams"
            
            val result = suspendCancellableCoroutine<String?> { continuation ->
                val request = ApiRequest(
                    url,
                    ResponseCallback(continuation),
                    ErrorContinuationListener(continuation),
                    params,
                    context
                )
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                ApiClient.getRequestQueue(context).add(request)
                
                continuation.invokeOnCancellation {
                    request.cancel()
                }
            }
            
            val jsonArray = JSONArray(result)
            // The list is replaced before it is filled, so repeated calls do not accumulate
            // options. If a later row fails to parse, the list keeps only the rows added before
            // the failure.
            AppConfig.getInstance().sortOptions = ArrayList()
            
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                // Response keys land in StatusRecord fields with other names: sort to key,
                // short_code to label, label to hint, type to value, value to unit. All six keys
                // are required in every row.
                val metaPair = StatusRecord().apply {
                    key = jsonObject.getString("sort")
                    label = jsonObject.getString("short_code")
                    hint = jsonObject.getString("label")
                    value = jsonObject.getString("type")
                    unit = jsonObject.getString("value")
                    // enabled is true for "Yes" in any letter case and false for any other text,
                    // for example "No" or "1".
                    enabled = jsonObject.getString("default").equals("Yes", true)
                }
                AppConfig.getInstance().sortOptions.add(metaPair)
            }
            
            Result.Success(true)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            e.toErrorResult()
        }
    }
    
    /**
     * Fetch call us information
     */
    suspend fun fetchCallUs(): Result<List<Map<String, String>>> {
        return try {
            val params = HashMap<String, String>().apply {
                put("company_code", CompanyCodeProvider.getCompanyCode())
                put("user_id", UserSession.getValue("user_id"))
            }
            
            val url = ResponseUtils.buildRequestInfo(context) + "CallUs"
            
            val result = suspendCancellableCoroutine<String?> { continuation ->
                val request = ApiRequest(
                    url,
                    ResponseCallback(continuation),
                    ErrorContinuationListener(continuation),
                    params,
                    context
                )
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                ApiClient.getRequestQueue(context).add(request)
                
                continuation.invokeOnCancellation {
                    request.cancel()
                }
            }
            
            val mapList = mutableListOf<Map<String, String>>()
            val jsonArray = JSONArray(result)
            
            for (i in 0 until jsonArray.length()) {
                // Each row becomes a map with the keys location, contact and mapurl. mapurl is
                // always set to an empty string here.
                val mapData = HashMap<String, String>(2)
                val json = jsonArray.getJSONObject(i)
                mapData["location"] = json.getString("location")
                // contact is read from contact_no. Both it and location are required in every row.
                mapData["contact"] = json.getString("contact_no")
                mapData["mapurl"] = ""
                mapList.add(mapData)
            }
            
            // Returned as a new ArrayList built from the collected maps.
            Result.Success(ArrayList(mapList))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            e.toErrorResult()
        }
    }
    
    /**
     * Fetch product matrix count
     * @param searchParams Search parameters
     */
    suspend fun fetchProductMatrixCount(searchParams: MatrixParams): Result<String> {
        return try {
            // Uses the same MatrixParamsBuilder as fetchProducts, with fixed arguments 0 and 30. A
            // count and a page built from one MatrixParams therefore differ only in those two
            // builder arguments.
            val params = MatrixParamsBuilder.build(context, searchParams, 0, 30)
            
            val url = ResponseUtils.buildRequestInfo(context) + "Product_Matrix_Count"
            
            val value = suspendCancellableCoroutine<String?> { continuation ->
                val request = ApiRequest(
                    url,
                    ResponseCallback(continuation),
                    ErrorContinuationListener(continuation),
                    params,
                    context
                )
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                ApiClient.getRequestQueue(context).add(request)
                
                continuation.invokeOnCancellation {
                    request.cancel()
                }
            }
            
            val jsonObject = JSONObject(value)
            // count is required and returned as the server's text, with no numeric parsing.
            val count = jsonObject.getString("count") ?: "0"
            
            Result.Success(count)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            e.toErrorResult()
        }
    }
    
    /**
     * Fetch products from matrix
     * @param searchParams Search parameters
     * @param from Starting index for pagination
     * @param limit Limit for pagination
     */
    suspend fun fetchProducts(
        searchParams: MatrixParams,
        from: Int,
        limit: Int
    ): Result<List<Product>> {
        return try {
            // from and limit are passed through unchanged; this method adds no paging logic of its
            // own.
            val params = MatrixParamsBuilder.build(context, searchParams, from, limit)
            
            val url = ResponseUtils.buildRequestInfo(context) + "Matrix"
            
            val value = suspendCancellableCoroutine<String?> { continuation ->
                val request = ApiRequest(
                    url,
                    ResponseCallback(continuation),
                    ErrorContinuationListener(continuation),
                    params,
                    context
                )
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                ApiClient.getRequestQueue(context).add(request)
                
                continuation.invokeOnCancellation {
                    request.cancel()
                }
            }
            
            // The body must be a JSON array, and one Product is built per element. An exception in
            // any row discards the whole page and returns an error result.
            val jsonObject = JSONArray(value)
            val products = mutableListOf<Product>()
            
            for (i in 0 until jsonObject.length()) {
                val `object` = jsonObject.getJSONObject(i)
                val product = Product().apply {
                    // name takes design_master_id when design_inventory equals "design_master" in
                    // any case, otherwise inventory_master_id. For example, design_inventory
                    // "inventory" reads inventory_master_id.
                    name = if (`object`.getString("design_inventory")
                            .equals("design_master", ignoreCase = true)
                    ) {
                        `object`.getString("design_master_id")
                    } else {
                        `object`.getString("inventory_master_id")
                    }
                    
                    shortDescription = `object`.getString("design_inventory")
                    longDescription = `object`.getString("design_inventory")
                    // These two assignments copy the values just set into name and
                    // shortDescription, so they must stay after both of them.
                    designType = shortDescription; designMasterId = name
                    picture = `object`.getString("design_files")
                    // Several fields hold response keys with other names: isAvailable gets
                    // user_expired, availabilityDate gets search_item_code and thumbnail gets
                    // mfg_code. user_expired and search_item_code are required.
                    isAvailable = `object`.getString("user_expired")
                    
                    availabilityMessage = if (`object`.has("status_popup_text")) {
                        `object`.getString("status_popup_text")
                    } else ""
                    
                    availabilityDate = `object`.getString("search_item_code")
                    
                    thumbnail = if (`object`.has("mfg_code")) {
                        `object`.getString("mfg_code")
                    } else ""
                    
                    val moqValue = if (`object`.has("min_order_quantity")) {
                        `object`.getString("min_order_quantity")
                    } else ""
                    // A missing or empty min_order_quantity becomes "1".
                    minOrderQuantity = if (moqValue.isNullOrEmpty()) "1" else moqValue
                    val fastPriceValue = if (`object`.has("min_order_quantity")) {
                        `object`.getString("min_order_quantity")
                    } else ""
                    // fastPrice starts from the same min_order_quantity value, with the same "1"
                    // default. It may be replaced by in_cart_qty further down.
                    fastPrice = if (fastPriceValue.isNullOrEmpty()) "1" else fastPriceValue
                    
                    val maxoqValue = if (`object`.has("max_order_quantity")) {
                        `object`.getString("max_order_quantity")
                    } else "1"
                    // max_order_quantity falls back to "1" whether the key is missing or empty.
                    maxOrderQuantity = if (maxoqValue.isNullOrEmpty()) "1" else maxoqValue
                    // in_cart and in_wishlist default to "0". fastCartCount is later compared with
                    // "1" to decide the in-cart quantity override.
                    fastCartCount = if (`object`.has("in_cart")) {
                        `object`.getString("in_cart")
                    } else "0"
                    
                    fastCartMsg = if (`object`.has("in_wishlist")) {
                        `object`.getString("in_wishlist")
                    } else "0"
                    
                    bgColor = if (`object`.has("default_product_bg_color")) {
                        `object`.getString("default_product_bg_color")
                    } else ""
                    
                    // imgType falls back to "DEFAULT" when image_height_type is absent.
                    imgType = if (`object`.has("image_height_type")) {
                        `object`.getString("image_height_type")
                    } else "DEFAULT"
                    
                    // catalogyStartQty holds design_master_new_arrival and catalogEndQty holds
                    // is_pinned; each defaults to "0".
                    catalogyStartQty = if (`object`.has("design_master_new_arrival")) {
                        `object`.getString("design_master_new_arrival")
                    } else "0"
                    
                    catalogEndQty = if (`object`.has("is_pinned")) {
                        `object`.getString("is_pinned")
                    } else "0"
                    
                    // For the optional keys from here on, an absent key leaves the field as
                    // Product() initialised it, unlike the fields above, which get explicit
                    // fallbacks.
                    if (`object`.has("product_name")) {
                        itemnumber = `object`.getString("product_name")
                    }
                    
                    if (`object`.has("image_path")) {
                        image = `object`.getString("image_path")
                    }
                    
                    if (`object`.has("show_atc_matrix")) {
                        metalPurity = `object`.getString("show_atc_matrix")
                    }
                    
                    // sizeLabel uses optString, so a missing show_add_to_cart_button reads as
                    // "Yes".
                    sizeLabel = `object`.optString("show_add_to_cart_button", "Yes")
                    
                    if (`object`.has("show_atc_matrix_for_allproducts")) {
                        isFavorite = `object`.getString("show_atc_matrix_for_allproducts")
                    }
                    
                    if (`object`.has("in_cart_qty")) {
                        newDateTime = `object`.getString("in_cart_qty")
                        // Products already in cart start from their cart quantity
                        if (fastCartCount.equals("1", true) &&
                            newDateTime != null &&
                            !newDateTime.equals("", ignoreCase = true) &&
                            !newDateTime.equals("0", true)
                        ) {
                            // Example: in_cart "1", in_cart_qty "4" and min_order_quantity "2"
                            // give fastPrice "4". With in_cart "0", or with in_cart_qty "0" or
                            // empty, fastPrice stays "2".
                            fastPrice = newDateTime
                        }
                    }
                    
                    // short_code, label and values are required arrays. A missing one throws and
                    // fails the whole page.
                    val shortCodeArray = `object`.getJSONArray("short_code")
                    colorCodes = ArrayList()
                    for (shortCodeIndex in 0 until shortCodeArray.length()) {
                        colorCodes.add(shortCodeArray.getString(shortCodeIndex))
                    }
                    
                    val metalLabelArray = `object`.getJSONArray("label")
                    metalLabels = ArrayList()
                    sizeLabels = ArrayList()
                    // sizeLabels first gets one "1" per label, so three labels give ["1","1","1"],
                    // the same length as metalLabels.
                    for (metalLabelIndex in 0 until metalLabelArray.length()) {
                        metalLabels.add(metalLabelArray.getString(metalLabelIndex))
                        sizeLabels.add("1")
                    }
                    
                    if (`object`.has("label_visible")) {
                        // When label_visible exists, it replaces that default list entirely, with
                        // whatever length the server sends.
                        val sizeValueArray = `object`.getJSONArray("label_visible")
                        sizeLabels = ArrayList()
                        for (sizeValueIndex in 0 until sizeValueArray.length()) {
                            sizeLabels.add(sizeValueArray.getString(sizeValueIndex))
                        }
                    }
                    
                    val stoneOptionArray = `object`.getJSONArray("values")
                    filterQuantityValues = ArrayList()
                    for (stoneOptionIndex in 0 until stoneOptionArray.length()) {
                        filterQuantityValues.add(stoneOptionArray.getString(stoneOptionIndex))
                    }
                    
                    if (`object`.has("default_indexes")) {
                        // default_indexes is optional, but once present its eight weight, karat
                        // and cost keys are required. search_item_code and mfg_code inside it stay
                        // optional.
                        val defaultValueObject = `object`.getJSONObject("default_indexes")
                        gw = defaultValueObject.getString("gross_wt")
                        netWt = defaultValueObject.getString("net_wt")
                        size = defaultValueObject.getString("size")
                        karat = defaultValueObject.getString("karat")
                        karatRate = defaultValueObject.getString("karat_rate")
                        labour = defaultValueObject.getString("labour_charges")
                        karatCost = defaultValueObject.getString("karat_cost")
                        totalCost = defaultValueObject.getString("total_cost")
                        
                        if (defaultValueObject.has("search_item_code")) {
                            searchItemCode = defaultValueObject.getString("search_item_code")
                        }
                        
                        if (defaultValueObject.has("mfg_code")) {
                            mfgCode = defaultValueObject.getString("mfg_code")
                        }
                    }
                    
                    // The type check skips this block when the key holds a non-object such as a
                    // string or array. getJSONObject would otherwise throw and fail the page.
                    if (`object`.has("order_status_details") &&
                        `object`["order_status_details"] is JSONObject
                    ) {
                        val statusObject = `object`.getJSONObject("order_status_details")
                        statusName = statusObject.getString("status_name")
                        backgroundColor = statusObject.getString("background_color")
                        fontColor = statusObject.getString("foreground_color")
                    }
                    
                    // The same guard protects status_details, which fills the separate
                    // statusDetail fields.
                    if (`object`.has("status_details") &&
                        `object`["status_details"] is JSONObject
                    ) {
                        val statusObject = `object`.getJSONObject("status_details")
                        statusDetailName = statusObject.getString("status_name")
                        statusDetailBgColor = statusObject.getString("background_color")
                        statusDetailFontColor = statusObject.getString("foreground_color")
                    }
                    
                    if (`object`.has("labour_details")) {
                        // labour_details replaces optionList with one Dimension per entry. type,
                        // labour_name, rate and amount are required and land in price, currency,
                        // title and quantity.
                        val labourDetail = `object`.getJSONArray("labour_details")
                        optionList = ArrayList()
                        for (labourDetailIndex in 0 until labourDetail.length()) {
                            val labour = labourDetail.getJSONObject(labourDetailIndex)
                            val opt = Product.Dimension().apply {
                                this.price = labour.getString("type")
                                this.currency = labour.getString("labour_name")
                                this.title = labour.getString("rate")
                                this.quantity = labour.getString("amount")
                                
                                // The badge colours and karat_type_rate are optional and go to
                                // value, borderColor and us.
                                if (labour.has("badge_bg_color")) {
                                    this.value = labour.getString("badge_bg_color")
                                }
                                
                                if (labour.has("badge_border_color")) {
                                    this.borderColor = labour.getString("badge_border_color")
                                }
                                
                                if (labour.has("karat_type_rate")) {
                                    this.us = labour.getString("karat_type_rate")
                                }
                            }
                            optionList.add(opt)
                        }
                    }
                }
                // A Product is added only after every field has parsed, so a partly built one
                // never reaches the list.
                products.add(product)
            }
            
            // Returned as a new ArrayList copy of the collected products.
            Result.Success(ArrayList(products))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            e.toErrorResult()
        }
    }
    
    /**
     * Fetch cart count and totals
     */
    suspend fun fetchCartCount(): Result<Boolean> {
        return try {
            val map = HashMap<String, String>()
            // Always queries the temp_cart table, whichever table the calling method changed.
            map["table"] = "temp_cart"
            map["user_id"] = UserSession.getValue("user_id")
            map["company_code"] = CompanyCodeProvider.getCompanyCode()
            
            val url = ResponseUtils.buildRequestInfo(context) + "Cart/CartCount"
            
            val result = suspendCancellableCoroutine<String?> { continuation ->
                val request = ApiRequest(
                    url,
                    ResponseCallback(continuation),
                    ErrorContinuationListener(continuation),
                    map,
                    context
                )
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                ApiClient.getRequestQueue(context).add(request)
                
                continuation.invokeOnCancellation {
                    request.cancel()
                }
            }
            
            val jsonObject = JSONObject(result)
            
            // count must be numeric. toLong throws NumberFormatException for text like "" or
            // "3.5", and all three AppConfig values then stay as they were.
            AppConfig.getInstance().cartCount =
                jsonObject.getString("count").toLong()
            // shortlist_count is optional and gives 0 when absent, but must be numeric when
            // present. If it fails, cartCount has already been updated above.
            AppConfig.getInstance().shortlistCount =
                if (jsonObject.has("shortlist_count")) {
                    jsonObject.getString("shortlist_count").toLong()
                } else 0L
            // total_weight stays as text and defaults to "0.00".
            AppConfig.getInstance().totalWeight =
                if (jsonObject.has("total_weight")) {
                    jsonObject.getString("total_weight")
                } else "0.00"
            
            Result.Success(true)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            e.toErrorResult()
        }
    }
    
    /**
     * Fetch all product IDs for bulk selection
     * @param filterParams Current filter parameters
     */
    suspend fun fetchAllProductIds(filterParams: MatrixParams): Result<List<String>> {
        return try {
            // Built with fixed arguments 0 and 10. select_all is added to the returned map
            // afterwards, before the request is made.
            val params = MatrixParamsBuilder.build(context, filterParams, 0, 10)
            params["select_all"] = "1"
            
            // Same Matrix endpoint as fetchProducts, but with select_all set the body is read as
            // an object holding all_ids, not as a product array.
            val url = ResponseUtils.buildRequestInfo(context) + "Matrix"
            
            val result = suspendCancellableCoroutine<String?> { continuation ->
                val request = ApiRequest(
                    url,
                    ResponseCallback(continuation),
                    ErrorContinuationListener(continuation),
                    params,
                    context
                )
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                ApiClient.getRequestQueue(context).add(request)
                
                continuation.invokeOnCancellation {
                    request.cancel()
                }
            }
            
            val jsonObject = JSONObject(result)
            // Without all_ids nothing is added, and the existing selection is returned unchanged.
            if (jsonObject.has("all_ids")) {
                val jsonArray = jsonObject.getJSONArray("all_ids")
                for (i in 0 until jsonArray.length()) {
                    // Merges into the existing selection and skips ids already present. For
                    // example, a selection of [a] and all_ids of [a, b] leave [a, b].
                    if (!AppConfig.getInstance()
                            .myCatalogueSelectedProductIds.contains(jsonArray.getString(i))
                    ) {
                        AppConfig.getInstance()
                            .myCatalogueSelectedProductIds.add(jsonArray.getString(i))
                    }
                }
            }
            
            // The result is the selection as it stands after the merge, including ids added
            // earlier by any other code.
            Result.Success(AppConfig.getInstance().myCatalogueSelectedProductIds)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            e.toErrorResult()
        }
    }
}
