/*
 * Reads the force_update flag from the splash reply. "1" starts the in-app update check; anything
 * else moves on to the startup permission checks.
 */
package app.splash

import app.network.ApiClient
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.feature_splash.SplashActivity
import org.json.JSONException
import org.json.JSONObject

class SplashForceUpdateCallback(
    val activity: SplashActivity
) : ApiClient.ApiCallback {

    override fun onStart() = Unit

    override fun onSuccess(response: String) {
        // Unparseable JSON or a missing key prints the error and returns, so neither path runs.
        val forceUpdate = try {
            JSONObject(response).getString("force_update")
                .equals("1", ignoreCase = true)
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }

        try {
            if (forceUpdate) {
                SplashActivity.checkInAppUpdate(activity)
            } else {
                activity.checkStartupPermissions()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * A network error is ignored, which leaves the splash flow at this step.
     */
    override fun onError(error: VolleyError) = Unit
}
