/*
 * Builds a Volley POST string request whose form body is produced each time Volley asks for it:
 * the caller's params are copied, then session, POS mode, company code and tracking fields are
 * added. Responses go to the given ResponseCallback and failures to the ErrorContinuationListener.
 */
package app.network

import android.content.Context
import app.account.callbacks.SubmitRequest
import app.lifecycle.CompanyCodeProvider
import app.ui.AccountSession
import app.ui.AppConfig
import com.android.volley.toolbox.StringRequest
import app.work.Logger
import prefs.AppPreferences
import app.pos.JewelPosMode

class ApiRequest(private val url: String, listener: ResponseCallback<String>, errorListener: ErrorContinuationListener, private val params: HashMap<String, String>, private val context: Context) : StringRequest(com.android.volley.Request.Method.POST, url, listener, errorListener) {

    override fun getParams(): Map<String, String> {
        val body = params.toMutableMap()
        body.put("session_id", AppPreferences(context, "valvaro").sessionId)
        if(JewelPosMode(context).isEnabled)
            body.put("sb_jewelpos_mode", JewelPosMode(context).mode)

        //if the request does not have a specified company code already, use the one from the provider
        if (!body.containsKey("company_code"))
            // A company_code already present in the caller's params is kept; the provider's value
            // is only a fallback.
            body.put("company_code", CompanyCodeProvider.getCompanyCode())

        // Makes sure a shared AccountSession instance exists before the body is returned.
        if (AccountSession.instance == null)
            AccountSession.instance = AccountSession()
        AccountSession.instance!!
        body.put("utm_source_project", "android")
        body.put("utm_session_id", AppConfig.getInstance().uuid)


        // The SubmitRequest is built from the url and finished body only so that its requested URL
        // can be logged under API_CALL.
        val submitRequest = SubmitRequest(url,body)
        Logger.log("API_CALL",submitRequest.getRequestedUrl())
        return body
    }
}
