/*
 * Fills the shared AppConfig CompanyPersonName list from the "behalf_users_details" array. The
 * list starts with a "SELECT" placeholder that has an empty id, followed by one id/full-name entry
 * per user. The display names then go into an ArrayAdapter, which is stored on the activity and
 * attached to its person spinner. The activity's selectedBehalfUserId is reset to the placeholder.
 * A JSON error is only logged, and a network error shows a short toast.
 */
package app.kam.handlers

import android.widget.ArrayAdapter
import android.widget.Toast
import app.network.ApiClient
import app.theme.ThemeColors
import app.ui.AppConfig
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.common.models.NameDetail
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity
import org.json.JSONException
import org.json.JSONObject

class BehalfUsersResponseHandler(private val activity: CreateKamMultiOrderActivity) : ApiClient.ApiCallback {
    override fun onStart() {
    }

    override fun onSuccess(response: String) {
        try {
            val users = JSONObject(response).getJSONArray("behalf_users_details")
            // The list is cleared before the length check, so an empty array leaves it empty and
            // leaves the spinner's adapter as it was.
            AppConfig.getInstance().CompanyPersonName.clear()
            if (users.length() > 0) {
                AppConfig.getInstance().CompanyPersonName.clear()
                for (i in 0 until users.length()) {
                    val user = users.getJSONObject(i)
                    // The placeholder is added inside the loop only when i is 0, so it exists only
                    // if there is at least one user. For example, two users give three entries.
                    if (i == 0) {
                        val nameDetail = NameDetail()
                        nameDetail.name = ""
                        nameDetail.detail = "SELECT"
                        AppConfig.getInstance().CompanyPersonName.add(nameDetail)
                    }
                    val userDetail = NameDetail()
                    userDetail.name = user.getString("id")
                    userDetail.detail = user.getString("full_name")
                    AppConfig.getInstance().CompanyPersonName.add(userDetail)
                }
                // The names stay in the same order as CompanyPersonName, so spinner position n
                // maps back to the id stored at index n.
                val names = ArrayList(AppConfig.getInstance().CompanyPersonName.map { it.detail })
                val adapter = ArrayAdapter(this.activity, android.R.layout.simple_spinner_item, names)
                this.activity.personAdapter = adapter
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                // selectedBehalfUserId starts as the empty id of the "SELECT" entry.
                this.activity.selectedBehalfUserId = AppConfig.getInstance().CompanyPersonName[0].name
                // If personSpinner is null, the adapter is still stored on the activity but is not
                // attached to anything.
                this.activity.personSpinner?.setAdapter(this.activity.personAdapter as android.widget.SpinnerAdapter?)
            }
        } catch (e: JSONException) {
            // A user missing "id" or "full_name" stops the loop partway. CompanyPersonName then
            // keeps the entries added so far, and the spinner is not updated.
            e.printStackTrace()
        }
    }

    override fun onError(error: VolleyError) {
        ThemeColors.showToast(this.activity, Toast.LENGTH_SHORT, "Something went wrong")
    }
}
