/*
 * Handles a pick in the behalf-client spinner. It recolors the shown text and stores the picked
 * company's id in the activity's behalfClientId. Unless the "SELECT" placeholder was picked, it
 * requests that company's people. The answer goes to KamPersonResponseListener, which refills the
 * behalf-user spinner, so each company pick drives the next spinner's contents.
 */
package app.kam.handlers

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import app.lifecycle.CompanyCodeProvider
import app.network.ApiClient
import app.theme.ThemeColors
import app.ui.AppConfig
import app.ui.UserSession
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity

class KamCompanySelectedListener(@JvmField val activity: KamFilterActivity) :
    AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>,
        view: View,
        position: Int,
        row: Long
    ) {
        with(activity) {
            // Child 0 is the view showing the current selection, so only the visible text is
            // recolored.
            if (parent.childCount > 0) {
                (parent.getChildAt(0) as TextView?)?.setTextColor(
                    ThemeColors.getColor("login_register_fg_color")
                )
            }

            if (AppConfig.getInstance().ClientCompany.isNotEmpty()) {
                val companyId = AppConfig.getInstance().ClientCompany[position].label
                behalfClientId = companyId
            }
            // The placeholder's value is "SELECT", so this case-insensitive match skips the
            // request when the user goes back to it.
            if (!AppConfig.getInstance().ClientCompany[position].value.equals(
                    "select", ignoreCase = true
                )
            ) {
                val companyId = behalfClientId
                // The endpoint path combines the API base and path with the
                // "append_kam_path_folder" setting.
                val url =
                    getApiConfig().baseUrl + getApiConfig().apiPath + AppConfig.getInstance().settings["append_kam_path_folder"] + "/get_behalf_users_details"

                val params = HashMap<String, String>()
                params["user_id"] = UserSession.prefs.getUserId()
                // companyId is the id just stored from this position, so the request always
                // matches the visible choice.
                params["behalf_client_id"] = companyId
                params["company_code"] = CompanyCodeProvider.getCompanyCode()
                ApiClient.request(
                    this@KamCompanySelectedListener.activity,
                    url,
                    params,
                    false,
                    "KamDetailsFragment",
                    "Kam/get_behalf_users_details",
                    KamPersonResponseListener(this@KamCompanySelectedListener.activity)
                )
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
