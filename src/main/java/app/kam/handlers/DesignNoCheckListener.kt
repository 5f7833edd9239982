/*
 * Handles the design-number input dialog. Blank input keeps the dialog open with an error. Any
 * other value is posted with the current user id to check_design_exist, and the reply is passed to
 * onDesignNoChecked. Cancelling dismisses the dialog.
 */
package app.kam.handlers

import app.network.ApiClient
import app.theme.AlertBuilder
import app.ui.UserSession
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity

class DesignNoCheckListener(
    private val activity: CreateKamMultiOrderActivity,
    private val dialog: AlertBuilder
) : AlertBuilder.InputListener {
    override fun onPositiveInput(value: String) {
        if (value.length == 0) {
            this.dialog.showError("Design no cannot be blank")
        } else {
            // The lambda captures this dialog and the typed value, so the reply is handled against
            // them when the request returns.
            val onChecked = { response: String -> this.activity.onDesignNoChecked(this.dialog, value, response) }
            val url = this.activity.companyInfo.baseUrl + this.activity.companyInfo.apiPath + "JewelkamMultipleItems/check_design_exist"
            val params = HashMap<String, String>()
            params["oms_app_add_by_design_no"] = value
            params["user_id"] = UserSession.getValue("user_id")
            ApiClient.request(this.activity, url, params, true, "KamMultiOrder", "check_design_exist", DesignCheckResponseHandler(onChecked))
        }
    }

    override fun onNegativeInput(value: String) {
        this.dialog.dismiss()
    }
}
