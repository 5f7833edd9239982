/*
 * Turns a contact-list response into WhatsApp actions. Each JSON object yields a person name and a
 * number made by joining country code and mobile number. A single contact opens a WhatsApp send
 * link directly; several open CompanyPickerDialog3 unless the bar's activity is finishing; an
 * empty list shows a toast. Parse failures and network errors show nothing.
 */
package app.tabbar

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.cart.CompanyPickerDialog3
import app.network.ApiClient.ApiCallback
import app.theme.ThemeColors
import com.android.volley.VolleyError
import org.json.JSONArray
import org.json.JSONException
import java.util.HashMap

class WhatsAppContactListener(
    private val context: Context,
    private val bottomBar: BottomBar
) : ApiCallback {

    override fun onStart() {
    }

    override fun onSuccess(response: String) {
        val data = java.util.ArrayList<Map<String, String>>()

        try {
            val jsonArray = JSONArray(response)
            val length = jsonArray.length()
            
            for (i in 0 until length) {
                val item = HashMap<String, String>(2)
                val obj = jsonArray.getJSONObject(i)
                item["location"] = obj.getString("person_name")
                // The two parts are joined as strings with no separator, so code "44" and number
                // "1234567" give "441234567"; mapurl stays empty for these rows.
                item["contact"] = obj.getString("whatsapp_mobile_number_country_code") + obj.getString("whatsapp_mobile_number")
                item["mapurl"] = ""
                data.add(item)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }

        if (data.size > 0) {
            // Exactly one contact skips the picker; the link carries the joined number as phone
            // and an empty text parameter.
            if (data.size == 1) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setData(
                        Uri.parse(
                            "http://api.whatsapp.com/send?phone=" + data[0]["contact"] + "&text="
                        )
                    )
                    // Any exception from startActivity, such as no app handling the link, becomes
                    // a toast instead of propagating.
                    context.startActivity(intent)
                } catch (e: Exception) {
                    ThemeColors.showToast(
                        context,
                        1,
                        "Your device dosen't have the WhatsApp installed.Please Download WhatsApp to continue"
                    )
                }
            } else {
                // The picker is shown only while the bar's activity is not finishing; the check
                // uses bottomBar.activity, while the dialog is built with this listener's context.
                if (!bottomBar.activity.isFinishing) {
                    CompanyPickerDialog3(context, data)
                }
            }
        } else {
            ThemeColors.showToast(
                context,
                0,
                "No data found"
            )
        }
    }

    override fun onError(error: VolleyError) {
    }
}
