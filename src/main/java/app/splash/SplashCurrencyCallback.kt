/*
 * Builds AppConfig's currency list from the splash currency reply and chooses which currency is
 * active. A user-saved choice wins over the server's default.
 */
package app.splash

import app.network.ApiClient
import app.prefs.PreferenceHelper
import app.ui.AppConfig
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.common.models.CurrencyRate
import com.evravan.jewelflowpro.feature_splash.SplashActivity
import org.json.JSONArray
import org.json.JSONException

class SplashCurrencyCallback(
    val activity: SplashActivity
) : ApiClient.ApiCallback {

    override fun onStart() = Unit

    override fun onSuccess(response: String) {
        try {
            val array = JSONArray(response)
            if (array.length() > 0) {
                // The list is replaced only for a non-empty array; an empty reply keeps any
                // earlier currencies. If a required key is missing, getString throws and the list
                // stays partly filled.
                AppConfig.getInstance().currencies = ArrayList()
                for (index in 0 until array.length()) {
                    val item = array.getJSONObject(index)
                    val currencyRate = CurrencyRate()
                    currencyRate.code = item.getString("id")
                    currencyRate.name = item.getString("currency")
                    currencyRate.symbol = item.getString("ios_locale")
                    currencyRate.rate = item.getString("rate")
                    currencyRate.country = item.getString("default")
                    AppConfig.getInstance().currencies.add(currencyRate)
                }

                // The first entry whose "default" field is "1" becomes the fallback index. For
                // example, if the third entry is the default, currencyIndex becomes 2. With no
                // default, index 0 is used.
                if (AppConfig.getInstance().currencies != null) {
                    var currencyIndex = 0
                    for (index in 0 until AppConfig.getInstance().currencies.size) {
                        if (AppConfig.getInstance().currencies[index].country
                                .equals("1", ignoreCase = true)
                        ) {
                            currencyIndex = index
                            break
                        }
                    }

                    // A saved "currency" preference overrides the server default. The fallback is
                    // passed as text and parsed back, so both values must be integer strings.
                    val localeCurrency = PreferenceHelper(activity, "valvaro_currency_data")
                        .getString("currency", currencyIndex.toString())
                    AppConfig.getInstance().currencyIndex = localeCurrency.toInt()
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onError(error: VolleyError) = Unit
}
