/*
 * Each entry of "default_fields" and "general_fields" becomes a FilterParams whose general-purpose
 * properties hold field metadata: cityId holds the field name, areaId the short code, priceTo the
 * control type, keyword the validation options, priceFrom the required flag, offset
 * has_child_param, and stoneList the dependant short codes. Both arrays go through the same steps,
 * except that general field names pass through CartTotals.capitalize. showFormFields and then
 * launchCreateOrder run only after both lists are filled, so they see the complete field set.
 * onError does nothing, so a failed request shows no form and no message.
 */
package app.kam.handlers

import app.network.ApiClient
import app.totals.CartTotals
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.common.models.FilterParams
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity
import android.widget.Toast
import org.json.JSONObject
import java.util.ArrayList

/**
 * Parses the design-field response into defaultFields and generalFields, then builds the form. Any
 * parse failure is logged and reported to the user, and the form is not launched.
 */
class DesignFieldsResponseHandler(private val activity: CreateKamMultiOrderActivity) : ApiClient.ApiCallback {
    override fun onStart() {
    }

    override fun onSuccess(response: String) {
        try {
            val json = JSONObject(response)
            // A missing or empty array is skipped without error, so the form can be built with
            // either list empty.
            if (json.has("default_fields")) {
                if (json.getJSONArray("default_fields").length() > 0) {
                    // Entries are appended to defaultFields, and this handler never clears it, so
                    // anything already in the list stays ahead of these.
                    var i = 0
                    while (i < json.getJSONArray("default_fields").length()) {
                        val fieldJson = json.getJSONArray("default_fields").getJSONObject(i)
                        val filterParams = FilterParams()
                        // These four keys are required. A missing one throws and aborts the whole
                        // response through the outer catch, even if some fields were already
                        // added.
                        filterParams.cityId = fieldJson.getString("field_name")
                        filterParams.areaId = fieldJson.getString("short_code")
                        filterParams.priceTo = fieldJson.getString("control_type")
                        filterParams.keyword = fieldJson.getString("validation_options")
                        // priceFrom acts as the required flag and defaults to "0".
                        // SpinnerSelectionListener later switches it between "1" and "0" as
                        // dependent fields are shown or hidden.
                        filterParams.priceFrom = if (fieldJson.has("required_field")) fieldJson.getString("required_field") else "0"
                        if (fieldJson.has("value")) {
                            filterParams.sortCode = fieldJson.getString("value")
                        }
                        if (fieldJson.has("has_child_param")) {
                            // An offset of "1" marks a spinner whose selection shows or hides the
                            // fields named in stoneList.
                            filterParams.offset = fieldJson.getString("has_child_param")
                        }
                        if (fieldJson.has("condition_shortcode")) {
                            filterParams.location = fieldJson.getString("condition_shortcode")
                        }
                        if (fieldJson.has("condition_option")) {
                            filterParams.state = fieldJson.getString("condition_option")
                        }
                        if (fieldJson.has("default_select")) {
                            filterParams.country = fieldJson.getString("default_select")
                        }
                        // show_custom_input defaults to "0", and the custom input placeholder
                        // defaults to "Enter".
                        filterParams.weight = if (fieldJson.has("show_custom_input")) fieldJson.getString("show_custom_input") else "0"
                        filterParams.cut = if (fieldJson.has("custom_input_placeholder")) fieldJson.getString("custom_input_placeholder") else "Enter"
                        if (fieldJson.has("default_unit")) {
                            filterParams.zipCode = fieldJson.getString("default_unit")
                        }
                        // "control_value" is either an array of options or a single string
                        val values = ArrayList<String>()
                        // getJSONArray throws when control_value is a plain string, and the outer
                        // catch then stores that string as the only option. For example, "Gold"
                        // gives tagList ["Gold"], while ["Gold","Silver"] gives both. If
                        // control_value is absent, getString inside the catch also throws, and the
                        // whole response is abandoned.
                        try {
                            val controlValues = fieldJson.getJSONArray("control_value")
                            try {
                                val length = controlValues.length()
                                for (j in 0 until length) {
                                    values.add(controlValues.getString(j))
                                }
                                filterParams.tagList = values
                            } catch (ignored: Exception) {
                                values.add(fieldJson.getString("control_value"))
                                filterParams.tagList = values
                            }
                        } catch (ignored: Exception) {
                            values.add(fieldJson.getString("control_value"))
                            filterParams.tagList = values
                        }
                        // stoneList is always a fresh list, empty when dependant_shortcodes is
                        // absent. This lets SpinnerSelectionListener loop over it without a null
                        // check.
                        filterParams.stoneList = ArrayList()
                        if (fieldJson.has("dependant_shortcodes")) {
                            val dependants = fieldJson.getJSONArray("dependant_shortcodes")
                            val length = dependants.length()
                            for (j in 0 until length) {
                                val shortCode = dependants.getString(j)
                                filterParams.stoneList.add(shortCode)
                            }
                        }
                        this.activity.defaultFields.add(filterParams)
                        i++
                    }
                }
            }
            if (json.has("general_fields")) {
                if (json.getJSONArray("general_fields").length() > 0) {
                    var i = 0
                    while (i < json.getJSONArray("general_fields").length()) {
                        val fieldJson = json.getJSONArray("general_fields").getJSONObject(i)
                        val filterParams = FilterParams()
                        // Only general field names are capitalized. Default field names are kept
                        // exactly as sent.
                        filterParams.cityId = CartTotals.capitalize(fieldJson.getString("field_name"))
                        filterParams.areaId = fieldJson.getString("short_code")
                        filterParams.priceTo = fieldJson.getString("control_type")
                        filterParams.keyword = fieldJson.getString("validation_options")
                        filterParams.priceFrom = if (fieldJson.has("required_field")) fieldJson.getString("required_field") else "0"
                        if (fieldJson.has("value")) {
                            filterParams.sortCode = fieldJson.getString("value")
                        }
                        if (fieldJson.has("has_child_param")) {
                            filterParams.offset = fieldJson.getString("has_child_param")
                        }
                        if (fieldJson.has("condition_shortcode")) {
                            filterParams.location = fieldJson.getString("condition_shortcode")
                        }
                        if (fieldJson.has("condition_option")) {
                            filterParams.state = fieldJson.getString("condition_option")
                        }
                        if (fieldJson.has("default_select")) {
                            filterParams.country = fieldJson.getString("default_select")
                        }
                        filterParams.weight = if (fieldJson.has("show_custom_input")) fieldJson.getString("show_custom_input") else "0"
                        filterParams.cut = if (fieldJson.has("custom_input_placeholder")) fieldJson.getString("custom_input_placeholder") else "Enter"
                        if (fieldJson.has("default_unit")) {
                            filterParams.zipCode = fieldJson.getString("default_unit")
                        }
                        val values = ArrayList<String>()
                        try {
                            val controlValues = fieldJson.getJSONArray("control_value")
                            try {
                                val length = controlValues.length()
                                for (j in 0 until length) {
                                    values.add(controlValues.getString(j))
                                }
                                filterParams.tagList = values
                            } catch (ignored: Exception) {
                                values.add(fieldJson.getString("control_value"))
                                filterParams.tagList = values
                            }
                        } catch (ignored: Exception) {
                            values.add(fieldJson.getString("control_value"))
                            filterParams.tagList = values
                        }
                        filterParams.stoneList = ArrayList()
                        if (fieldJson.has("dependant_shortcodes")) {
                            val dependants = fieldJson.getJSONArray("dependant_shortcodes")
                            val length = dependants.length()
                            for (j in 0 until length) {
                                val shortCode = dependants.getString(j)
                                filterParams.stoneList.add(shortCode)
                            }
                        }
                        this.activity.generalFields.add(filterParams)
                        i++
                    }
                }
            }
            // The form is built before launchCreateOrder runs, and neither step happens if any
            // parse step above throws.
            CreateKamMultiOrderActivity.showFormFields(this.activity)
            this.activity.launchCreateOrder()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this.activity, "Could not load the order form", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A network failure is dropped here, so no form is built and the user is not told.
     */
    override fun onError(error: VolleyError) {
    }
}
