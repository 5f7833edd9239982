/*
 * Turns a store-list response into rows for CompanyDialog. Each JSON object's name, address and
 * map URL become the location, contact and mapurl entries of one map. A non-empty list opens the
 * dialog and an empty one shows a "No data found" toast, while network errors are ignored.
 */
package app.tabbar

import android.content.Context
import app.cart.CompanyDialog
import app.network.ApiClient.ApiCallback
import app.theme.ThemeColors
import com.android.volley.VolleyError
import org.json.JSONArray
import org.json.JSONException
import java.util.HashMap

class StoreLocationListener(
    private val context: Context
) : ApiCallback {

    override fun onStart() {
    }

    override fun onSuccess(response: String) {
        val data = java.util.ArrayList<Map<String, String>>()

        try {
            val jsonArray = JSONArray(response)
            val length = jsonArray.length()
            
            for (i in 0 until length) {
                val item = HashMap<String, String>(2)
                val obj = jsonArray.getJSONObject(i)
                // Every object must have all three keys; one missing key aborts the whole parse
                // through the catch below.
                item["location"] = obj.getString("name")
                item["contact"] = obj.getString("address")
                item["mapurl"] = obj.getString("google_map_url")
                data.add(item)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            // After a parse failure, neither the dialog nor the toast is shown.
            return
        }

        if (data.size > 0) {
            CompanyDialog(context, data)
        } else {
            ThemeColors.showToast(
                context,
                0,
                "No data found"
            )
        }
    }

    override fun onError(error: VolleyError) {
    }
}
