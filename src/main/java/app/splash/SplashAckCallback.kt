/*
 * Handles the splash acknowledgement reply: an "ack" of "1" continues to loadStartupData, any
 * other value or a network error opens the server switch dialog.
 */
package app.splash

import app.network.ApiClient
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.feature_splash.SplashActivity
import org.json.JSONException
import org.json.JSONObject

class SplashAckCallback(
    val activity: SplashActivity
) : ApiClient.ApiCallback {

    override fun onStart() = Unit

    override fun onSuccess(response: String) {
        // Unparseable JSON or a missing "ack" key prints the error and returns without any dialog,
        // so the splash stays where it is.
        val success = try {
            JSONObject(response).getString("ack")
                .equals("1", ignoreCase = true)
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }

        try {
            if (success) {
                activity.loadStartupData()
            } else {
                SplashActivity.showServerSwitchDialog(activity)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onError(error: VolleyError) {
        // A network failure is handled like a negative acknowledgement.
        SplashActivity.showServerSwitchDialog(activity)
    }
}
