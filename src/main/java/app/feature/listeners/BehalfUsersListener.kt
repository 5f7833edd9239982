/*
 * Parses the behalf-users response into the shared AppConfig CompanyPersonName list and binds it
 * to the fragment's company person spinner. On success the list is rebuilt with a leading "SELECT"
 * entry, each entry's detail text feeds a new ArrayAdapter, and the fragment's selected behalf
 * user id is reset. A malformed response is only logged, and a network error shows a generic
 * toast.
 */
package app.feature.listeners

import android.widget.ArrayAdapter
import app.network.ApiClient
import app.theme.ThemeColors
import app.ui.AppConfig
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.common.models.NameDetail
import org.json.JSONException
import org.json.JSONObject

class BehalfUsersListener(val fragment: KamOrderFragment) : ApiClient.ApiCallback {

    override fun onStart() {}

    override fun onSuccess(response: String) {
        val f = fragment

        try {
            val json = JSONObject(response)
            val array = json.getJSONArray("behalf_users_details")

            // The shared list is emptied even when the array is empty. In that case nothing is
            // re-added, the spinner keeps its previous adapter and behalfUserId is left unchanged.
            AppConfig.getInstance().CompanyPersonName.clear()

            if (array.length() > 0) {
                AppConfig.getInstance().CompanyPersonName.clear()

                for (i in 0 until array.length()) {
                    val obj = array.getJSONObject(i)

                    // The placeholder is added once, just before the first real user, so position
                    // 0 never maps to a user. With two users the spinner reads SELECT followed by
                    // their two full_name values.
                    if (i == 0) {
                        val def = NameDetail()
                        def.name = ""
                        def.detail = "SELECT"
                        AppConfig.getInstance().CompanyPersonName.add(def)
                    }

                    val item = NameDetail()
                    item.name = obj.getString("id")
                    item.detail = obj.getString("full_name")

                    AppConfig.getInstance().CompanyPersonName.add(item)
                }

                val list = ArrayList<String>()
                for (d in AppConfig.getInstance().CompanyPersonName) {
                    list.add(d.detail)
                }

                f.behalfUserAdapter = ArrayAdapter(
                    f.requireContext(),
                    android.R.layout.simple_spinner_item,
                    list
                )
                f.behalfUserAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                // Index 0 is always the placeholder at this point, so behalfUserId starts as the
                // placeholder's empty name.
                f.behalfUserId = AppConfig.getInstance().CompanyPersonName[0].name

                f.companyPersonSpinner?.adapter = f.behalfUserAdapter
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onError(error: VolleyError) {
        ThemeColors.showToast(
            fragment.requireContext(),
            0,
            "Something went wrong"
        )
    }
}
