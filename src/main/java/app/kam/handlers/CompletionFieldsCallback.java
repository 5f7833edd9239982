/*
 * Builds the field definitions for the order completion form. onSuccess turns each entry of
 * "kam_order_completion_fields" into a FilterParams, appends it to activity.fields, and then calls
 * KamCompleteOrder.buildFormFields. That call also runs when the array is absent or empty. The
 * FilterParams slots hold other data than their names: cityId holds the field name, areaId the
 * short code, priceTo the control type, keyword the validation options, priceFrom the required
 * flag, tagList the control values and stoneList the dependant short codes.
 * ControlVisibilityListener later reads and updates these same objects.
 */
package app.kam.handlers;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_kam.KamCompleteOrder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.network.ApiClient;

/** Loads the order completion form fields into KamCompleteOrder. */
public final class CompletionFieldsCallback implements ApiClient.ApiCallback {
    public final KamCompleteOrder activity;

    public CompletionFieldsCallback(KamCompleteOrder activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String result) {
        try {
            JSONObject jSONObject = new JSONObject(result);
            boolean fields = jSONObject.has("kam_order_completion_fields");
            KamCompleteOrder activity = this.activity;
            // A missing key and an empty array both skip the loop. The array is looked up again on
            // every pass instead of being held in a local.
            if (fields && jSONObject.getJSONArray("kam_order_completion_fields").length() > 0) {
                for (int i = 0; i < jSONObject.getJSONArray("kam_order_completion_fields").length(); i++) {
                    JSONObject jSONObject2 = jSONObject.getJSONArray("kam_order_completion_fields").getJSONObject(i);
                    FilterParams fields_params = new FilterParams();
                    // These four keys are required. A missing one throws to the outer catch, which
                    // drops the remaining entries and skips buildFormFields.
                    fields_params.cityId = jSONObject2.getString("field_name");
                    fields_params.areaId = jSONObject2.getString("short_code");
                    fields_params.priceTo = jSONObject2.getString("control_type");
                    fields_params.keyword = jSONObject2.getString("validation_options");
                    if (jSONObject2.has("required_field")) {
                        fields_params.priceFrom = jSONObject2.getString("required_field");
                    } else {
                        // Without required_field the flag defaults to "0". That is the same value
                        // ControlVisibilityListener writes for a hidden field, while "1" is
                        // written for a shown one.
                        fields_params.priceFrom = "0";
                    }
                    if (jSONObject2.has("value")) {
                        fields_params.sortCode = jSONObject2.getString("value");
                    }
                    // The optional keys are assigned only when present and are left untouched
                    // otherwise. offset takes has_child_param, which ControlVisibilityListener
                    // compares with "1". location and state take the condition short code and
                    // option, and country takes the default selection.
                    if (jSONObject2.has("has_child_param")) {
                        fields_params.offset = jSONObject2.getString("has_child_param");
                    }
                    if (jSONObject2.has("condition_shortcode")) {
                        fields_params.location = jSONObject2.getString("condition_shortcode");
                    }
                    if (jSONObject2.has("condition_option")) {
                        fields_params.state = jSONObject2.getString("condition_option");
                    }
                    if (jSONObject2.has("default_select")) {
                        fields_params.country = jSONObject2.getString("default_select");
                    }
                    ArrayList<String> controlValues = new ArrayList<>();
                    try {
                        // For example, ["S","M"] gives tagList [S, M]. A plain string "S" makes
                        // getJSONArray throw, and the catch stores [S]. If the key is missing
                        // entirely, the getString in the catch throws to the outer handler.
                        JSONArray array = jSONObject2.getJSONArray("control_value");

                        for (int i2 = 0; i2 < array.length(); i2++) {
                            String string = array.getString(i2);
                            controlValues.add(string);
                        }

                        fields_params.tagList = controlValues;
                    } catch (Exception e8) {
                        // control_value is a single string rather than an array
                        String controlValue = jSONObject2.getString("control_value");
                        controlValues.add(controlValue);
                        fields_params.tagList = controlValues;
                    }

                    // stoneList is always assigned, and is empty when there are no dependants.
                    // This lets ControlVisibilityListener loop over it directly.
                    fields_params.stoneList = new ArrayList<>();
                    if (jSONObject2.has("dependant_shortcodes")) {
                        JSONArray jSONArray3 = jSONObject2.getJSONArray("dependant_shortcodes");
                        for (int i3 = 0; i3 < jSONArray3.length(); i3++) {
                            String shortCode = jSONArray3.getString(i3);
                            fields_params.stoneList.add(shortCode);
                        }
                    }

                    // activity.fields is not cleared in this class, so each successful response
                    // appends to whatever the list already holds.
                    activity.fields.add(fields_params);
                }
            }
            KamCompleteOrder.buildFormFields(activity);
        } catch (Exception e9) {
            // Any parse error ends here without building the form. Because onError is empty too, a
            // failed load leaves the screen with no fields.
            e9.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {
    }
}
