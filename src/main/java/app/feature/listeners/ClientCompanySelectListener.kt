/*
 * Handles a pick in the behalf-client spinner. It tints the shown text and stores the chosen
 * ClientCompany entry's label as behalfClientId. Unless the entry is the "SELECT" placeholder, it
 * requests that client's behalf-user details, and BehalfUsersListener handles the reply. Spinner
 * positions are taken to match ClientCompany indices as BehalfClientCallback builds them.
 */
package app.feature.listeners

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import app.lifecycle.CompanyCodeProvider
import app.network.ApiClient
import app.theme.ThemeColors
import app.ui.AppConfig
import app.ui.UserSession
import java.util.HashMap

/**
 * Listener for client company selection in KAM order
 */
class ClientCompanySelectListener(
    val fragment: KamOrderFragment
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Tint the text of the shown item with the theme colour
        if (parent.childCount > 0 && parent.getChildAt(0) != null && parent.getChildAt(0) is TextView) {
            (parent.getChildAt(0) as TextView).setTextColor(ThemeColors.getColor("login_register_fg_color"))
        }
        
        // Get selected company label
        val companies = AppConfig.getInstance().ClientCompany
        // When the list is empty, behalfClientId keeps its previous value.
        if (companies.isNotEmpty()) {
            fragment.behalfClientId = AppConfig.getInstance().ClientCompany[position].label
        }
        
        // Fetch behalf users details
        if (!AppConfig.getInstance().ClientCompany[position].value.equals("select", true)) {
            // This reads the id stored just above, so it matches the picked position. The
            // placeholder is compared ignoring case, so "SELECT" sends no request.
            val selectedClientId = fragment.behalfClientId
            // The URL is built from the fragment's API base and path, the kam folder setting and
            // the endpoint name.
            val url = fragment.getApiConfig().baseUrl + fragment.getApiConfig().path + AppConfig.getInstance().settings["append_kam_path_folder"] + "/get_behalf_users_details"
            val params = HashMap<String, String>()
            params["user_id"] = UserSession.prefs.getUserId()
            params["behalf_client_id"] = selectedClientId
            params["company_code"] = CompanyCodeProvider.getCompanyCode()
            // The reply goes to a BehalfUsersListener bound to this same fragment.
            ApiClient.request(fragment.requireActivity(), url, params, false, "KamDetailsFragment", "Kam/get_behalf_users_details", BehalfUsersListener(fragment))
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // No implementation needed
    }
}
