package app.callbacks

import android.content.Context
import app.network.ApiClient
import app.ui.AppConfig
import app.ui.UserSession
import server.config.ApiConfig

/**
 * One POST of the live metal rates: Live_rates when live_rate_based_on is "static", otherwise
 * Live_rates_sc. The answer (a JSON array holding one object of rate groups) goes to the handler.
 */
class RateRequestTask(private val context: Context) {

    fun run(handler: ApiClient.ApiCallback, fromScreen: String, sectionId: String) {
        val method = if (AppConfig.getInstance().settings["live_rate_based_on"].equals("static", ignoreCase = true))
            "Live_rates" else "Live_rates_sc"
        val apiConfig = ApiConfig(context)
        val url = apiConfig.baseUrl + apiConfig.apiPath + method
        val params = HashMap<String, String>()
        params["user_id"] = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id")
        // The home screen asks for its own subset only when the home rate section is on.
        if (fromScreen.equals("home", ignoreCase = true)
            && AppConfig.getInstance().settings["show_gold_rate_homescreen_section"].equals("Yes", ignoreCase = true)
        ) {
            params["mode"] = "home"
        }
        if (sectionId.isNotEmpty()) {
            params["live_rate_section_buttons_id"] = sectionId
        }
        ApiClient.request(context, url, params, "JF_LIVE_RATE_WS", method, handler)
    }
}
