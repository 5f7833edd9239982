/*
 * Handles an ApiClient response expected as a JSON array of product objects, parsing each through
 * the companion's parseProduct and handing the list to ProductCallback.onProductsLoaded. Network
 * errors and any exception during parsing both end in onFailure.
 */
package app.ui

import app.callbacks2.ProductCallback
import app.network.ApiClient
import app.product.Product
import com.android.volley.VolleyError
import app.work.Logger
import kotlin.jvm.internal.Ref
import org.json.JSONArray

/**
 * Turns a JSON array response into products for callback. mode is read when the response
 * arrives, not when this listener is built.
 */
class ProductResponseListener(
    private val parser: CatalogueRepository.Companion,
    private val mode: Ref.ObjectRef<String>,
    private val table: String,
    private val callback: ProductCallback
) : ApiClient.ApiCallback {

    override fun onStart() {
    }

    override fun onSuccess(response: String?) {
        try {
            val list = ArrayList<Product>()
            // A null response parses as an empty array, so the callback receives an empty list.
            val jsonArray = JSONArray(response ?: "[]")
            for (i in 0 until jsonArray.length()) {
                val json = jsonArray.getJSONObject(i)
                // Objects carrying an "error" key are skipped rather than failing the batch.
                if (!json.has("error")) {
                    val product = parser.parseProduct(json, mode.element, table, isSubproduct = false)
                    list.add(product)
                }
            }
            // This call is inside the try, so an exception thrown by onProductsLoaded also
            // triggers onFailure.
            callback.onProductsLoaded(list)
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onFailure()
        }
    }

    override fun onError(error: VolleyError?) {
        error?.printStackTrace()
        Logger.log("Exception", "network communication" + error?.message)
        callback.onFailure()
    }
}
