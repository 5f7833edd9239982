/*
 * Handles the cart-count response. It parses the JSON body, stores the cart and shortlist counts
 * and the total weight on the shared AppConfig, then pushes the new count and weight into the
 * given BottomBar. On a network error, both counts are reset to zero and the bar is left as it
 * was.
 */
package app.tabbar

import app.network.ApiClient.ApiCallback
import app.ui.AppConfig
import com.android.volley.VolleyError
import org.json.JSONException
import org.json.JSONObject

class CartCountListener(
    private val bottomBar: BottomBar
) : ApiCallback {

    override fun onStart() {
    }

    override fun onSuccess(response: String) {
        try {
            // A malformed body or a missing "count" key throws JSONException before any field is
            // written, so AppConfig keeps its previous values.
            val json = JSONObject(response)
            
            AppConfig.getInstance().let { config ->
                config.cartCount = json.getString("count").toLong()
                // Optional keys fall back to defaults: a body of {"count":"2"} stores cart 2,
                // shortlist 0 and weight "0.000".
                config.shortlistCount = (if (json.has("shortlist_count")) json.getString("shortlist_count") else "0").toLong()
                config.cartTotalWeight = if (json.has("total_weight")) json.getString("total_weight") else "0.000"
                config.cartMinQuantity = if (json.has("total_weight")) json.getString("total_weight") else "0.000"
                if (json.has("total_nwt")) {
                    json.has("total_pcs")
                }
                if (json.has("cart_total")) {
                    json.getJSONObject("cart_total")
                }
            }

            // The bar is refreshed from the values just stored, so the badge shows the parsed
            // count as text.
            bottomBar.updateBadgeTotals("${AppConfig.getInstance().cartCount}", AppConfig.getInstance().cartTotalWeight)
            
            BottomBar.onCartCountChanged("${AppConfig.getInstance().shortlistCount}")

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Errors only zero the counts; the stored weight and the bar's current badge stay unchanged.
     */
    override fun onError(error: VolleyError) {
        AppConfig.getInstance().let { config ->
            config.cartCount = 0L
            config.shortlistCount = 0L
        }
    }
}
