/*
 * Parses a company-list response into the shared ClientCompany list and binds it to the activity's
 * behalf-client spinner. onSuccess reads the "behalf_client_details" array and rebuilds
 * ClientCompany with a placeholder entry first. It then builds an ArrayAdapter from the entries'
 * value strings, sets behalfClientId from the placeholder, and attaches the adapter to the
 * spinner. Spinner positions therefore match ClientCompany indexes one-to-one, which
 * KamCompanySelectedListener depends on. onError only shows a generic toast.
 */
package app.kam.handlers

import android.widget.ArrayAdapter
import app.network.ApiClient
import app.ui.AppConfig
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.common.models.LabelValue
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity
import app.theme.ThemeColors
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class KamCompanyResponseListener(@JvmField val activity: KamFilterActivity) :
    ApiClient.ApiCallback {

    override fun onStart() {}

    override fun onSuccess(response: String) {
        try {
            val jsonObject = JSONObject(response)
            val coArray: JSONArray =
                jsonObject.getJSONArray("behalf_client_details")
            // An empty array leaves ClientCompany and the spinner as they were, so any earlier
            // list stays on screen.
            if (coArray.length() > 0) {
                AppConfig.getInstance().ClientCompany.clear()
                for (i in 0 until coArray.length()) {
                    val jsonObjectCO = coArray.getJSONObject(i)
                    // The placeholder is added only while handling the first record, so it always
                    // sits at index 0; three companies give a four-entry list.
                    if (i == 0) {
                        val labelValue = LabelValue()
                        labelValue.label = ""
                        labelValue.value = "SELECT"
                        AppConfig.getInstance().ClientCompany.add(labelValue)
                    }
                    val labelValue = LabelValue()
                    labelValue.label = jsonObjectCO.getString("id")
                    labelValue.value =
                        jsonObjectCO.getString("company_name")
                    AppConfig.getInstance().ClientCompany.add(labelValue)
                }

                // Each entry keeps the company id in label and the display name in value; the
                // spinner shows only the names.
                val companyName: List<String> = AppConfig.getInstance().ClientCompany.map { it.value }
                activity.behalfClientAdapter = ArrayAdapter(
                    activity,
                    android.R.layout.simple_spinner_item,
                    ArrayList(companyName)
                )
                activity.behalfClientAdapter?.setDropDownViewResource(
                    android.R.layout.simple_spinner_dropdown_item
                )
                // Starts out on the placeholder, so behalfClientId is empty until the user picks a
                // company.
                activity.behalfClientId = AppConfig.getInstance().ClientCompany[0].label
                activity.behalfClientSpinner?.adapter = activity.behalfClientAdapter
            }
        } catch (e: JSONException) {
            // A missing "id" or "company_name" stops the loop part-way, leaving ClientCompany
            // cleared and partly refilled without a new adapter.
            e.printStackTrace()
        }
    }

    override fun onError(error: VolleyError) {

        ThemeColors.showToast(
            activity,
            0,
            "Something went wrong"
        )
    }
}
