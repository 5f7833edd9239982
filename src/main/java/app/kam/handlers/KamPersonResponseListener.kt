/*
 * Parses the people list for the chosen company into the shared CompanyPersonName list and binds
 * it to the behalf-user spinner, in the same way as KamCompanyResponseListener. Each entry keeps
 * the person's id in name and their full name in detail, with a placeholder first. The adapter
 * shows only detail strings, and behalfUserId starts from the placeholder's empty name. onError
 * only shows a generic toast.
 */
package app.kam.handlers

import android.widget.ArrayAdapter
import app.network.ApiClient
import app.ui.AppConfig
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.common.models.NameDetail
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity
import app.theme.ThemeColors
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class KamPersonResponseListener(@JvmField val activity: KamFilterActivity) :
    ApiClient.ApiCallback {

    override fun onStart() {}

    override fun onSuccess(response: String) {
        try {
            val jsonObject = JSONObject(response)
            val coArray: JSONArray =
                jsonObject.getJSONArray("behalf_users_details")

            // Clearing before the length check means an empty array empties CompanyPersonName
            // while the spinner keeps its old adapter, so positions no longer match the list.
            AppConfig.getInstance().CompanyPersonName.clear()
            if (coArray.length() > 0) {
                AppConfig.getInstance().CompanyPersonName.clear()
                for (i in 0 until coArray.length()) {
                    val jsonObjectCO = coArray.getJSONObject(i)
                    // Index 0 is the "SELECT" placeholder with an empty name, which
                    // KamPersonSelectedListener maps to an empty behalfUserId.
                    if (i == 0) {
                        val namePerson = NameDetail()
                        namePerson.name = ""
                        namePerson.detail = "SELECT"
                        AppConfig.getInstance().CompanyPersonName.add(namePerson)
                    }
                    val namePerson = NameDetail()
                    namePerson.name = jsonObjectCO.getString("id")
                    namePerson.detail =
                        jsonObjectCO.getString("full_name")
                    AppConfig.getInstance().CompanyPersonName.add(namePerson)
                }

                // The spinner shows full names; the ids stay in CompanyPersonName at the same
                // indexes.
                val userName: List<String?> = AppConfig.getInstance().CompanyPersonName.map { it.detail }
                activity.behalfUserAdapter = ArrayAdapter(
                    activity,
                    android.R.layout.simple_spinner_item,
                    ArrayList(userName)
                )
                activity.behalfUserAdapter?.setDropDownViewResource(
                    android.R.layout.simple_spinner_dropdown_item
                )
                activity.behalfUserId = AppConfig.getInstance().CompanyPersonName[0].name
                activity.behalfUserSpinner?.adapter = activity.behalfUserAdapter
            }
        } catch (e: JSONException) {
            // A missing "id" or "full_name" stops the loop part-way with the list partly refilled
            // and no new adapter.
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
