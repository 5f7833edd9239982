/*
 * Turns the behalf-client list response into the shared AppConfig ClientCompany list and builds
 * the behalf-client spinner of the given KamOrderFragment from it. onSuccess rebuilds the list
 * only when the response array has entries: first a "SELECT" placeholder, then one entry per
 * client. It then sets the fragment's default behalfClientId from the placeholder and attaches the
 * adapter. onError shows a toast, and onStart does nothing.
 */
package app.feature.listeners

import android.widget.ArrayAdapter
import android.widget.Toast
import app.network.ApiClient
import app.theme.ThemeColors
import app.ui.AppConfig
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.common.models.LabelValue
import org.json.JSONException
import org.json.JSONObject

/**
 * Callback for behalf client list response
 */
class BehalfClientCallback(
    val fragment: KamOrderFragment
) : ApiClient.ApiCallback {

    override fun onStart() {
        // No implementation needed
    }

    /**
     * A missing "behalf_client_details" key or a malformed body throws JSONException. That is
     * caught and printed, so the list and spinner stay as they were.
     */
    override fun onSuccess(response: String) {
        try {
            val jsonResponse = JSONObject(response)
            val behalfClientDetails = jsonResponse.getJSONArray("behalf_client_details")
            
            // An empty array skips the clear, so any earlier ClientCompany list and adapter stay
            // in place.
            if (behalfClientDetails.length() > 0) {
                AppConfig.getInstance().ClientCompany.clear()
                for (i in 0 until behalfClientDetails.length()) {
                    val obj = behalfClientDetails.getJSONObject(i)
                    // The placeholder is added once, before the first client, so index 0 is always
                    // "SELECT". For example, clients A and B give [SELECT, A, B].
                    if (i == 0) {
                        val defaultLabel = LabelValue().apply {
                            label = ""
                            value = "SELECT"
                        }
                        AppConfig.getInstance().ClientCompany.add(defaultLabel)
                    }
                    // label holds the client id and value holds the company name. The selection
                    // listener reads label back by spinner position.
                    LabelValue().apply {
                        label = obj.getString("id")
                        value = obj.getString("company_name")
                    }.also { AppConfig.getInstance().ClientCompany.add(it) }
                }
                
                // The spinner shows each entry's value in list order, so spinner position k is
                // ClientCompany[k].
                val companyNames = ArrayList(AppConfig.getInstance().ClientCompany.map { it.value })
                fragment.behalfClientAdapter = ArrayAdapter(
                    fragment.requireContext(),
                    android.R.layout.simple_spinner_item,
                    companyNames
                ).apply {
                    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                }
                
                // The default id is the placeholder's empty label until the user picks a client.
                fragment.behalfClientId = AppConfig.getInstance().ClientCompany[0].label
                // If the spinner is null, the adapter is stored but not attached.
                fragment.behalfClientSpinner?.setAdapter(fragment.behalfClientAdapter)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onError(error: VolleyError) {
        ThemeColors.showToast(fragment.requireContext(), Toast.LENGTH_SHORT, "Something went wrong")
    }
}
