/*
 * Wraps the named-wishlist server endpoints as suspend functions that return a Result instead of
 * throwing. Each call follows the same path. It builds the endpoint URL from
 * ResponseUtils.buildRequestInfo and sends user_id plus call-specific values as an ApiRequest on
 * ApiClient's queue. It then suspends until the continuation handed to the request's callbacks is
 * resumed, and parses the reply with org.json. Replies that carry wishlists go through the member
 * extensions parseWishlists and parseMaster. The empty, delete, product, remove and add-to-cart
 * calls reload CartStore from the reply, and the add-to-cart calls first push cart_total into
 * CartTotals. Exceptions become error Results through toErrorResult, while coroutine cancellation
 * is rethrown and also cancels the queued request.
 */
package app.wishlist.repository

import com.android.volley.DefaultRetryPolicy
import app.network.ApiClient
import app.totals.CartTotals
import android.content.Context
import app.network.ApiRequest
import app.network.ErrorContinuationListener
import app.network.ResponseCallback
import app.ui.CartStore
import app.ui.ErrorInfo
import app.ui.Result
import app.ui.ResponseUtils
import app.ui.toErrorResult
import app.ui.UserSession
import app.wishlist.DesignTypeData
import app.wishlist.NamedWishlist
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import org.json.JSONObject

/**
 * The class keeps no field but this Context, which every method uses to build its URL, construct
 * its ApiRequest and look up the request queue.
 */
class NamedWishlistRepository(
    val context: Context
) {

    // ----------------------
    // Helper
    // ----------------------

    fun JSONObject.parseMaster(key: String): DesignTypeData {
        // getJSONObject throws JSONException when the key is absent, so an entry without
        // design_data or inventory_data fails the whole list parse and the calling method returns
        // an error Result.
        val obj = getJSONObject(key)
        // product_count stays a string, and visibility is a text comparison with "0": "0" hides
        // the section, while "12" and also "00" show it.
        return DesignTypeData(
            designType = obj.getString("which_master"),
            label = obj.getString("label"),
            productCount = obj.getString("product_count"),
            isVisible = obj.getString("product_count") != "0"
        )
    }

    /**
     * As a member extension it can only be called inside this class. It builds one NamedWishlist
     * per array element, in array order. An empty array gives an empty list, and any missing or
     * mistyped field aborts the whole list.
     */
    fun JSONArray.parseWishlists(): ArrayList<NamedWishlist> {
        val namedWishlist = ArrayList<NamedWishlist>()

        for (i in 0 until length()) {
            val data = getJSONObject(i)

            val imageData = ArrayList<String>()
            // image_data must be an array whose elements are read as strings, copied in their
            // array order.
            for (j in 0 until data.getJSONArray("image_data").length()) {
                imageData.add(data.getJSONArray("image_data").getString(j))
            }

            val designData = data.parseMaster("design_data")
            val inventoryData = data.parseMaster("inventory_data")

            // org.json's getInt also accepts numeric strings, so product_count 4 and "4" both give
            // 4. is_product_exist is true for "Yes" in any letter case, such as "yes" or "YES",
            // and false for every other value.
            namedWishlist.add(
                NamedWishlist(
                    wishlistId = data.getString("id"),
                    wishlistName = data.getString("wishlist_name"),
                    productCount = data.getInt("product_count"),
                    isProductExist = data.getString("is_product_exist").equals("Yes", true),
                    imageFileList = imageData,
                    designData = designData,
                    inventoryData = inventoryData
                )
            )
        }
        return namedWishlist
    }

    // ----------------------
    // API Calls
    // ----------------------

    suspend fun createNamedWishlist(wishlistName: String): Result<List<NamedWishlist>> {
        // The try covers URL building, the network wait and parsing, so a failure in any of them
        // ends in the same catch.
        return try {
            // The endpoint path is appended to the base with nothing added between them, so the
            // base string must already end where the path begins.
            val url = "${ResponseUtils.buildRequestInfo(context)}Named_wishlist/create_named_wishlist"


        val params = hashMapOf(
                "user_id" to UserSession.getValue("user_id"),
                "wishlist_name" to wishlistName
            )

            // Suspends until the continuation passed to ResponseCallback or
            // ErrorContinuationListener is resumed, turning the callback-based request into a
            // plain string result. What a resume carries is decided by those classes.
            val responseString = suspendCancellableCoroutine<String> { cont ->
                val request = ApiRequest(
                    url,
                    ResponseCallback(cont),
                    ErrorContinuationListener(cont),
                    params,
                    context
                )
                // Volley's DefaultRetryPolicy gives a 50 s first timeout and one retry. With the
                // default backoff multiplier of 1, the retry's timeout grows to 100 s, so one call
                // can wait about 150 s before failing. Every method below uses the same values.
                request.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                ApiClient.getRequestQueue(context).add(request)
                // Registered once the request is queued, so a cancelled caller also cancels the
                // in-flight Volley request, which then delivers no response.
                cont.invokeOnCancellation { request.cancel() }
            }

            val json = JSONObject(responseString)

            val msg = json.getString("msg")
            // The create reply is an object holding msg and a wishlist_data array in the same
            // entry shape that getNamedWishlistList receives.
            val namedWishlist = json.getJSONArray("wishlist_data").parseWishlists()

            // The server text is wrapped as ErrorInfo.DynamicString, so the caller gets the
            // message alongside a successful value.
            Result.Success(namedWishlist, ErrorInfo.DynamicString(msg))

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            e.toErrorResult()
        }
    }

    /** Rename Wishlist */
    suspend fun renameNamedWishlist(wishlistId: String, wishlistName: String): Result<String> { return try { val url = "${ResponseUtils.buildRequestInfo(context)}Named_wishlist/rename_named_wishlist"
        val params = hashMapOf(
                "user_id" to UserSession.getValue("user_id"),
                "named_wishlist_master_id" to wishlistId,
                "wishlist_name" to wishlistName
            )

            val responseString = suspendCancellableCoroutine<String> { cont ->
                val request = ApiRequest(
                    url,
                    ResponseCallback(cont),
                    ErrorContinuationListener(cont),
                    params,
                    context
                )
                request.retryPolicy = DefaultRetryPolicy(50_000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                ApiClient.getRequestQueue(context).add(request)
                cont.invokeOnCancellation { request.cancel() }
            }

            // Only msg is read from the reply, and the same text is returned both as the value and
            // as the message.
            val msg = JSONObject(responseString).getString("msg")
            Result.Success(msg, ErrorInfo.DynamicString(msg))

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            e.toErrorResult()
        } }

    /** Empty Wishlist */
    suspend fun emptyWishlist(wishlistId: String): Result<String> { return try { val url = "${ResponseUtils.buildRequestInfo(context)}Named_wishlist/empty_wishlist"
        val params = hashMapOf(
            "user_id" to UserSession.getValue("user_id"),
            "named_wishlist_master_id" to wishlistId
        )

        val responseString = suspendCancellableCoroutine<String> { cont ->
            val request = ApiRequest(
                url,
                ResponseCallback(cont),
                ErrorContinuationListener(cont),
                params,
                context
            )
            request.retryPolicy = DefaultRetryPolicy(50_000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
            ApiClient.getRequestQueue(context).add(request)
            cont.invokeOnCancellation { request.cancel() }
        }

        val json = JSONObject(responseString)

    // The store reload happens before msg is read, so a reply without msg still refreshes
    // CartStore before getString throws into the catch below.
    CartStore.loadWishlistFromJson(json)

        val msg = json.getString("msg") ?: "Something went wrong"

        Result.Success(msg, ErrorInfo.DynamicString(msg))

    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
        e.toErrorResult()
    } }

    /** Delete Wishlist */
    suspend fun deleteWishlist(wishlistId: String): Result<String> { return try { val url = "${ResponseUtils.buildRequestInfo(context)}Named_wishlist/delete_wishlist"
        val params = hashMapOf(
            "user_id" to UserSession.getValue("user_id"),
            "named_wishlist_master_id" to wishlistId
        )

        val responseString = suspendCancellableCoroutine<String> { cont ->
            val request = ApiRequest(
                url,
                ResponseCallback(cont),
                ErrorContinuationListener(cont),
                params,
                context
            )
            request.retryPolicy = DefaultRetryPolicy(50_000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
            ApiClient.getRequestQueue(context).add(request)
            cont.invokeOnCancellation { request.cancel() }
        }

        val json = JSONObject(responseString)

        CartStore.loadWishlistFromJson(json)

        val msg = json.getString("msg") ?: "Something went wrong"
        Result.Success(msg, ErrorInfo.DynamicString(msg))

    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
        e.toErrorResult()
    } }

    /** Get List of Saved Wishlists */
    suspend fun getNamedWishlistList(
        productId: String,
        whichMaster: String
    ): Result<List<NamedWishlist>> {
        return try {
            val url = "${ResponseUtils.buildRequestInfo(context)}Named_wishlist/get_named_wishlist_list"

            val params = hashMapOf(
                "user_id" to UserSession.getValue("user_id"),
                "which_master" to whichMaster,
                "product_id" to productId
            )

            val responseString = suspendCancellableCoroutine<String> { cont ->
                val request = ApiRequest(

                    url,
                    ResponseCallback(cont),
                    ErrorContinuationListener(cont),
                    params,
                    context
                )
                request.retryPolicy = DefaultRetryPolicy(50_000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                ApiClient.getRequestQueue(context).add(request)
                cont.invokeOnCancellation { request.cancel() }
            }

            // This endpoint's body is a bare JSON array rather than an object, so there is no msg
            // to read and the Success is built without an ErrorInfo.
            val namedWishlist = JSONArray(responseString).parseWishlists()

            Result.Success(namedWishlist)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            e.toErrorResult()
        }
    }

    /** Manage Product (Add/Remove selected wishlists) */
    suspend fun manageWishlistProduct(productId: String, whichMaster: String, selectedWishlistIds: String, unselectedWishlistIds: String): Result<String> {
        // selectedWishlistIds and unselectedWishlistIds are sent exactly as given. Their format is
        // set between the caller and the server, and nothing here checks it.
        return try {
            val url = "${ResponseUtils.buildRequestInfo(context)}Named_wishlist/manage_product"
            val params = hashMapOf(
            "user_id" to UserSession.getValue("user_id"),
            "selected_id" to selectedWishlistIds,
            "unselected_id" to unselectedWishlistIds,
            "product_id" to productId,
            "which_master" to whichMaster
        )

        val responseString = suspendCancellableCoroutine<String> { cont ->
            val request = ApiRequest(
                url,
                ResponseCallback(cont),
                ErrorContinuationListener(cont),
                params,
                context
            )

            request.retryPolicy = DefaultRetryPolicy(
                50_000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            ApiClient.getRequestQueue(context).add(request)
            cont.invokeOnCancellation { request.cancel() }
        }

        val jsonResponse = JSONObject(responseString)

        CartStore.loadWishlistFromJson(jsonResponse)

        val msg = jsonResponse.getString("msg") ?: "Something went wrong"

            // Unlike rename, empty and delete, the message goes back only as the value, with no
            // ErrorInfo.
            Result.Success(msg)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            e.toErrorResult()
        }
    }

    suspend fun removeFromWishlist(
        productId: String,
        masterId: String
    ): Result<String> {
        return try {
            val url = "${ResponseUtils.buildRequestInfo(context)}Named_wishlist/remove_from_wishlist"
            // masterId is sent under which_master, the key getNamedWishlistList uses for
            // whichMaster. No named_wishlist_master_id is sent by this call.
            val params = hashMapOf(
                "user_id" to UserSession.getValue("user_id"),
                "product_id" to productId,
                "which_master" to masterId
            )

            val responseString = suspendCancellableCoroutine<String> { cont ->
                val request = ApiRequest(
                    url,
                    ResponseCallback(cont),
                    ErrorContinuationListener(cont),
                    params,
                    context
                )

                request.retryPolicy = DefaultRetryPolicy(
                    50_000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
                ApiClient.getRequestQueue(context).add(request)
                cont.invokeOnCancellation { request.cancel() }
            }

            val jsonResponse = JSONObject(responseString)

            CartStore.loadWishlistFromJson(jsonResponse)

            val msg = jsonResponse.getString("msg") ?: "Something went wrong"

            Result.Success(msg)

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            e.toErrorResult()
        }
    }

    suspend fun addToCartAll(masterId: String): Result<String> {
        return try {
        val url = "${ResponseUtils.buildRequestInfo(context)}Named_wishlist/AddToCartAll"

        // Both add-to-cart calls send the fixed table value "temp_cart".
        val params = hashMapOf(
            "user_id" to UserSession.getValue("user_id"),
        "table" to "temp_cart",
            "named_wishlist_master_id" to masterId
      )

        val responseString = suspendCancellableCoroutine<String> { cont ->
            val request = ApiRequest(
                url,
                ResponseCallback(cont),
                ErrorContinuationListener(cont),
                params,
                context
            )

            request.retryPolicy = DefaultRetryPolicy(
                50_000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            ApiClient.getRequestQueue(context).add(request)
            cont.invokeOnCancellation { request.cancel() }
        }

        val jsonResponse = JSONObject(responseString)

        // cart_total is required. getJSONObject throws when it is absent, and because this line
        // comes before both updates, neither CartTotals nor CartStore changes in that case.
        val cartTotalObj = jsonResponse.getJSONObject("cart_total")
        CartTotals.update(cartTotalObj)

        CartStore.loadWishlistFromJson(jsonResponse)

        val msg = jsonResponse.getString("msg") ?: "Something went wrong"

        Result.Success(msg)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
        e.toErrorResult()
    }
    }

    suspend fun addToCartRandom(masterId: String, qty: Int): Result<String> {
        return try {
            val url = "${ResponseUtils.buildRequestInfo(context)}Named_wishlist/AddToCartRandom"

            // qty is sent as decimal text, for example 3 becomes "3". No range check is done here,
            // so 0 or a negative count reaches the server as is.
            val params = hashMapOf(
                "user_id" to UserSession.getValue("user_id"),
        "table" to "temp_cart",
        "named_wishlist_master_id" to masterId,
        "random_product_count" to qty.toString()
      )

        val responseString = suspendCancellableCoroutine<String> { cont ->
            val request = ApiRequest(
                url,
                ResponseCallback(cont),
                ErrorContinuationListener(cont),
                params,
                context
            )

            request.retryPolicy = DefaultRetryPolicy(
                50_000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            ApiClient.getRequestQueue(context).add(request)
            cont.invokeOnCancellation { request.cancel() }
        }

        val jsonResponse = JSONObject(responseString)

        val cartTotalObj = jsonResponse.getJSONObject("cart_total")
        // Totals are updated before the store. If loadWishlistFromJson or the msg read then
        // throws, CartTotals has already changed even though the method returns an error Result.
        CartTotals.update(cartTotalObj)

        CartStore.loadWishlistFromJson(jsonResponse)

        val msg = jsonResponse.getString("msg") ?: "Something went wrong"

        Result.Success(msg)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
        e.toErrorResult()
    }

    }
}
