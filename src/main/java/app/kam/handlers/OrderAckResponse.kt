/*
 * Handles the reply to an order acknowledgement. When "ack" is "1", it shows any "msg" as a long
 * toast, then resets the order listing and fetches orders again. Otherwise it shows "error" if the
 * reply has one.
 */
package app.kam.handlers

import android.widget.Toast
import app.network.ApiClient.ApiCallback
import app.theme.ThemeColors
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.feature_kam.KamOrderListing
import org.json.JSONObject

class OrderAckResponse(private val activity: KamOrderListing) : ApiCallback {

    override fun onStart() {}

    override fun onSuccess(response: String) {
        try {
            val json = JSONObject(response)
            if (json.has("ack") && json.getString("ack") == "1") {
                if (json.has("msg")) ThemeColors.showToast(activity, Toast.LENGTH_LONG, json.getString("msg"))
                activity.resetAndReload()
                activity.fetchOrders(true)
            } else if (json.has("error")) {
                ThemeColors.showToast(activity, Toast.LENGTH_LONG, json.getString("error"))
            }
        } catch (e: Exception) {
            // A reply that fails to parse is only logged. The user sees nothing and the listing is
            // not reloaded.
            e.printStackTrace()
        }
    }

    override fun onError(error: VolleyError) {}
}
