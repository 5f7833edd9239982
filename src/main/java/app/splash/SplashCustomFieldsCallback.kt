/*
 * Turns the splash custom-field reply into CustomField objects stored on AppConfig; each entry
 * needs an id and a name, and its validation settings are optional.
 */
package app.splash

import app.network.ApiClient
import app.ui.AppConfig
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.common.models.CustomField
import org.json.JSONArray
import org.json.JSONException

class SplashCustomFieldsCallback : ApiClient.ApiCallback {

    override fun onStart() = Unit

    override fun onSuccess(response: String) {
        try {
            val array = JSONArray(response)
            // An empty array leaves the earlier customFields untouched.
            if (array.length() > 0) {
                AppConfig.getInstance().customFields = ArrayList()
                for (index in 0 until array.length()) {
                    val item = array.getJSONObject(index)
                    val customField = CustomField()
                    // The id and name are required: getString throws JSONException when either is
                    // missing, which stops the loop with the fields read so far kept.
                    customField.id = item.getString("id")
                    customField.name = item.getString("name")
                    // optString returns an empty string for an absent key, so a field without a
                    // label, length limits or regex still gets added.
                    customField.label = item.optString("cin_label")
                    customField.required = item.optString("cin_required")
                    customField.maxLength = item.optString("cin_max_length")
                    customField.minLength = item.optString("cin_min_length")
                    customField.regex = item.optString("cin_regex")
                    AppConfig.getInstance().customFields.add(customField)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onError(error: VolleyError) = Unit
}
