/*
 * Turns a JSON array of form-field definitions into FilterParams records, appends them to
 * activity.items, then calls KamFilterActivity.buildFormFields once to lay them out in
 * llFilterFields. Response keys map onto FilterParams properties whose names don't match their
 * content: field_name goes to cityId, short_code to areaId, control_type to priceTo, and so on.
 * Any exception is only printed, and onError does nothing, so a failed load leaves the form
 * unbuilt with no message.
 */
package app.kam.handlers

import android.widget.LinearLayout
import app.network.ApiClient
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.common.models.FilterParams
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity
import org.json.JSONArray

class KamFilterFieldsResponseListener(@JvmField val activity: KamFilterActivity) : ApiClient.ApiCallback {

    override fun onStart() {
    }

    override fun onSuccess(response: String) {
        try {
            // The response must be a top-level array; an object response throws and nothing is
            // added.
            val records = JSONArray(response)

            for (i in 0 until records.length()) {
                val child = records.getJSONObject(i)
                val filter = FilterParams().apply {
                    // These four keys are required: if one is missing, the exception ends the
                    // whole loop, so earlier records stay in items but buildFormFields is never
                    // called.
                    cityId = child.getString("field_name")
                    areaId = child.getString("short_code")
                    priceTo = child.getString("control_type")
                    keyword = child.getString("validation_options")

                    // Absent optional keys default to "0" for required_field and show_custom_input
                    // and to "Enter" for the placeholder; the others keep FilterParams' own
                    // values.
                    priceFrom = if (child.has("required_field")) {
                        child.getString("required_field")
                    } else {
                        "0"
                    }

                    if (child.has("value")) {
                        sortCode = child.getString("value")
                    }
                    if (child.has("has_child_param")) {
                        offset = child.getString("has_child_param")
                    }
                    if (child.has("condition_shortcode")) {
                        location = child.getString("condition_shortcode")
                    }
                    if (child.has("condition_option")) {
                        state = child.getString("condition_option")
                    }
                    if (child.has("default_select")) {
                        country = child.getString("default_select")
                    }

                    // Optional custom input
                    weight = if (child.has("show_custom_input")) {
                        child.getString("show_custom_input")
                    } else {
                        "0"
                    }
                    cut = if (child.has("custom_input_placeholder")) {
                        child.getString("custom_input_placeholder")
                    } else {
                        "Enter"
                    }
                    if (child.has("default_unit")) {
                        zipCode = child.getString("default_unit")
                    }
                }

                // Handle control value list
                val controlValue = ArrayList<String>()
                try {
                    // control_value may be an array or a single value: ["A","B"] gives [A, B],
                    // while "A" makes getJSONArray throw and the fallback stores [A].
                    val vsArray = child.getJSONArray("control_value")
                    for (j in 0 until vsArray.length()) {
                        controlValue.add(vsArray.getString(j))
                    }
                    filter.tagList = controlValue
                } catch (e: java.lang.Exception) {
                    controlValue.add(child.getString("control_value"))
                    filter.tagList = controlValue
                }

                // Handle dependent shortcodes
                filter.stoneList = ArrayList()
                // stoneList is reset for every record, so it is empty rather than stale when
                // dependant_shortcodes is absent; KamFilterFieldSelectedListener iterates it.
                if (child.has("dependant_shortcodes")) {
                    val cutArray = child.getJSONArray("dependant_shortcodes")
                    for (k in 0 until cutArray.length()) {
                        val cut1 = cutArray.getString(k)
                        filter.stoneList.add(cut1)
                    }
                }

                // items is appended to, never cleared here, so a repeated response adds duplicate
                // fields.
                activity.items.add(filter)
            }

            val llFilterFields = activity.binding.llFilterFields as LinearLayout
            KamFilterActivity.buildFormFields(activity, llFilterFields, activity.items)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onError(error: VolleyError) {}
}
