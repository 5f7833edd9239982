/*
 * Fills KamFilterActivity's retailer spinner (type "R") or distributor spinner (type "D") from the
 * response's "final_result" array. Each branch rebuilds a shared AppConfig list with a "Select"
 * entry at index 0, builds an adapter from it, sets the adapter on the spinner and restores a
 * choice taken from the activity's filterParams. Distributors are stored as Credentials, with
 * username holding the id and password holding the shown name. If a retailer response under client
 * type 4 fails to parse, the retailer spinner is left empty and disabled.
 */
package app.kam.handlers

import android.widget.ArrayAdapter
import app.network.ApiClient.ApiCallback
import app.ui.AppConfig
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.common.models.Credentials
import com.evravan.jewelflowpro.common.models.Retailer
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity
import org.json.JSONException
import org.json.JSONObject

class KamFilterResponse(
    private val activity: KamFilterActivity,
    private val filterType: String
) : ApiCallback {

    override fun onStart() {}

    override fun onSuccess(response: String) {
        try {
            val json = JSONObject(response)
            // getJSONArray throws when "final_result" is missing, which jumps to the catch before
            // either list is cleared.
            val resultArray = json.getJSONArray("final_result")

            // A retailer id saved in filterParams becomes retailerCode, which the loop below uses
            // to find the row to preselect.
            activity.filterParams.find { it.label == "filter_retailer_id" }?.let {
                activity.retailerCode = it.value
            }

            if (filterType.equals("R", ignoreCase = true)) {
                AppConfig.getInstance().Retailer.clear()
                AppConfig.getInstance().Retailer.add(Retailer().apply {
                    id = ""
                    name = "Select"
                })
                // This stays at 0, the "Select" row, when no result matches. A match at result i
                // sits at row i + 1 because of the placeholder; for example, the third result (i =
                // 2) is row 3.
                var preselectIndex = 0

                for (i in 0 until resultArray.length()) {
                    val obj = resultArray.getJSONObject(i)
                    AppConfig.getInstance().Retailer.add(Retailer().apply {
                        id = obj.getString("id")
                        name = obj.getString("name")
                    })
                    // The match ignores case, and if several results match, the last one wins.
                    if (activity.retailerCode.equals(obj.getString("id"), ignoreCase = true)) {
                        preselectIndex = i + 1
                    }
                }

                activity.retailerAdapter = ArrayAdapter(
                    activity, android.R.layout.simple_spinner_item,
                    AppConfig.getInstance().Retailer.map { it.name }
                ).apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }

                activity.retailerCode = AppConfig.getInstance().Retailer[0].id
                activity.retailerSpinner?.adapter = activity.retailerAdapter
                activity.retailerSpinner?.setSelection(preselectIndex)

                if (AppConfig.getInstance().settings["client_type"]?.ifEmpty { "1" }
                        ?.equals("4", ignoreCase = true) == true
                ) {
                    activity.retailerSpinner?.isEnabled = true
                }
            } else if (filterType.equals("D", ignoreCase = true)) {
                AppConfig.getInstance().Distributor.clear()
                AppConfig.getInstance().Distributor.add(Credentials().apply {
                    username = ""
                    password = "Select"
                })

                for (i in 0 until resultArray.length()) {
                    val obj = resultArray.getJSONObject(i)
                    AppConfig.getInstance().Distributor.add(Credentials().apply {
                        username = obj.getString("id")
                        password = obj.getString("name")
                    })
                }

                activity.distributorAdapter = ArrayAdapter(
                    activity, android.R.layout.simple_spinner_item,
                    AppConfig.getInstance().Distributor.map { it.password }
                ).apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }

                activity.distributorClientId = AppConfig.getInstance().Distributor[0].username
                activity.distributorSpinner?.adapter = activity.distributorAdapter

                // The choice is restored only when filterParams holds a distributor id. An id that
                // is not in the list leaves the spinner position untouched.
                activity.filterParams.find { it.label == "filter_distributor_id" }?.let {
                    activity.distributorClientId = it.value
                    val index = AppConfig.getInstance().Distributor.indexOfFirst { cred -> cred.username == activity.distributorClientId }
                    if (index >= 0) activity.distributorSpinner?.setSelection(index)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            // Only a retailer load under client type 4 is reset on a parse error. Any other case
            // leaves the spinners as they were.
            if (AppConfig.getInstance().settings["client_type"]?.ifEmpty { "1" }
                    ?.equals("4", ignoreCase = true) == true && filterType.equals(
                    "R",
                    ignoreCase = true
                )
            ) {
                activity.retailerSpinner?.apply {
                    adapter = ArrayAdapter(
                        activity, android.R.layout.simple_spinner_item,
                        arrayListOf<String>()
                    )
                    isEnabled = false
                }
            }
        }
    }

    /**
     * Network errors are ignored, so both spinners keep their current content.
     */
    override fun onError(error: VolleyError) {}
}
