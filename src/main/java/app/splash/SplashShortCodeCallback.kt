/*
 * Loads the splash short-code list into AppConfig, together with a display label for each code. It
 * then restores the account session and requests the settings, which continues the splash chain.
 * Parse and network errors open the server switch dialog.
 */
package app.splash

import app.network.ApiClient
import app.ui.AccountSession
import app.ui.AppConfig
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.feature_splash.SplashActivity
import org.json.JSONArray
import org.json.JSONException

class SplashShortCodeCallback(
    val activity: SplashActivity
) : ApiClient.ApiCallback {

    override fun onStart() = Unit

    override fun onSuccess(response: String) {
        try {
            val array = JSONArray(response)
            // An empty array does nothing at all: the lists stay as they were and fetchSettings is
            // not called, so the splash chain stops here.
            if (array.length() > 0) {
                // The code and label lists are filled in step, so index i of labels names
                // shortCodes[i]; each list also gets a parallel copy.
                AppConfig.getInstance().shortCodes = ArrayList()
                AppConfig.getInstance().shortCodesCopy = ArrayList()
                AppConfig.getInstance().labels = ArrayList()
                AppConfig.getInstance().labelsCopy = ArrayList()
                for (index in 0 until array.length()) {
                    val item = array.getJSONObject(index)
                    val code = item.getString("short_code")
                    AppConfig.getInstance().shortCodes.add(code)
                    AppConfig.getInstance().shortCodesCopy.add(code)

                    // A custom_label from the server wins. Otherwise "inventory_master_online" is
                    // labelled "Inventory" and every other code "Design".
                    if (item.has("custom_label")) {
                        AppConfig.getInstance().labels.add(item.getString("custom_label"))
                        AppConfig.getInstance().labelsCopy.add(item.getString("custom_label"))
                    } else if (code.equals("inventory_master_online", ignoreCase = true)) {
                        AppConfig.getInstance().labels.add("Inventory")
                        AppConfig.getInstance().labelsCopy.add("Inventory")
                    } else {
                        AppConfig.getInstance().labels.add("Design")
                        AppConfig.getInstance().labelsCopy.add("Design")
                    }
                }

                // The session must exist before restore fills it from the activity's stored data.
                if (AccountSession.instance == null) {
                    AccountSession.instance = AccountSession()
                }
                AccountSession.restore(activity)
                // Settings are requested only after the short codes and the session are in place;
                // SplashSettingsCallback continues the flow from there.
                SplashActivity.fetchSettings(activity)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            // A malformed entry, such as one without short_code, leaves the lists partly filled
            // and sends the user to the server switch dialog.
            SplashActivity.showServerSwitchDialog(activity)
        }
    }

    override fun onError(error: VolleyError) {
        error.printStackTrace()
        SplashActivity.showServerSwitchDialog(activity)
    }
}
