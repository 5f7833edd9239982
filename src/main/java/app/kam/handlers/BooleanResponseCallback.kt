/*
 * Turns an API callback into a single Boolean, which is true only when the response JSON has "ack"
 * equal to "1".
 */
package app.kam.handlers

import app.network.ApiClient.ApiCallback
import com.android.volley.VolleyError
import org.json.JSONObject

class BooleanResponseCallback(
    private val callback: (Boolean) -> Unit
) : ApiCallback {
    
    override fun onStart() {}

    override fun onSuccess(response: String) {
        try {
            val json = JSONObject(response)
            // A missing "ack" defaults to "0" and gives false, and text that is not JSON lands in
            // the catch, which also gives false.
            callback(json.optString("ack", "0") == "1")
        } catch (e: Exception) {
            e.printStackTrace()
            callback(false)
        }
    }

    override fun onError(error: VolleyError) = callback(false)
}
