package app.kam.handlers

import app.network.ApiClient
import com.android.volley.VolleyError

/**
 * Answer of JewelkamMultipleItems/check_design_exist: the raw response goes to onChecked, which
 * decides whether the design number can be ordered. A network error is handed on as an empty
 * response, which onChecked treats as a failed check.
 */
class DesignCheckResponseHandler(private val onChecked: (String) -> Unit) : ApiClient.ApiCallback {
    override fun onStart() {}

    override fun onSuccess(response: String) {
        onChecked(response)
    }

    override fun onError(error: VolleyError) {
        onChecked("")
    }
}
