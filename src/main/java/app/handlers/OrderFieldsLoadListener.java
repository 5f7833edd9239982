/*
 * Receives the JSON array that describes the order form, turns each entry into a FilterParams
 * appended to the activity's formFields, then has the activity render them. Keys land in reused
 * FilterParams fields: field_name in cityId, short_code in areaId, required in priceFrom,
 * control_type in priceTo and validation_options in keyword. Options go into tagList and dependent
 * short codes into stoneList, both read later by the dependency listeners.
 */
package app.handlers;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import java.util.ArrayList;

import app.format.PhoneUtils;
import app.network.ApiClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderFieldsLoadListener implements ApiClient.ApiCallback {
    private final FinalizeOrderActivity activity;

    public OrderFieldsLoadListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override public final void onStart() { }

    @Override
    public final void onSuccess(String jsonResponse) {
        try {
            // Five keys plus control_value are read without a has check and throw if absent. A
            // JSONException stops the loop: fields already added stay in formFields, but
            // renderFormFields is not called.
            JSONArray res = new JSONArray(jsonResponse);
            for (int i = 0; i < res.length(); i++) {
                JSONObject form = res.getJSONObject(i);
                FilterParams model = new FilterParams();
                model.cityId = form.getString("field_name");
                model.areaId = form.getString("short_code");
                model.priceFrom = form.getString("required");
                model.priceTo = form.getString("control_type");
                model.keyword = form.getString("validation_options");

                // Optional keys that are absent leave the FilterParams default in place.
                if (form.has("value")) {
                    model.sortCode = form.getString("value");
                }

                if (form.has("has_child_param")) {
                    model.offset = form.getString("has_child_param");
                }

                if (form.has("condition_shortcode")) {
                    model.location = form.getString("condition_shortcode");
                }

                if (form.has("condition_option")) {
                    model.state = form.getString("condition_option");
                }

                if (form.has("default_select")) {
                    model.country = form.getString("default_select");
                }

                if (form.has("show_custom_input")) {
                    model.weight = form.getString("show_custom_input");
                }

                if (form.has("custom_input_placeholder")) {
                    model.cut = form.getString("custom_input_placeholder");
                }

                if (form.has("table")) {
                    model.sortOrder = form.getString("table");
                }

                if (form.has("col_name")) {
                    model.direction = form.getString("col_name");
                }

                // A new list is made for each field and tagList keeps that reference, so after the
                // loop controlOptions points at the last field's options.
                activity.controlOptions = new ArrayList<>();
                // control_value may be an array, where each entry is an option, or a single
                // string. Any other JSON type leaves the options empty.
                if (form.get("control_value") instanceof JSONArray) {
                    JSONArray options = form.getJSONArray("control_value");
                    for (int j = 0; j < options.length(); j++) {
                        String option = options.getString(j);
                        activity.controlOptions.add(option);
                    }
                } else if (form.get("control_value") instanceof String) {
                    String opText = form.getString("control_value");

                    // Telephone values come as code-number, so "91-12345" gives "91" and the
                    // normalized "12345". Without a "-" no option is added. The -1 limit keeps
                    // trailing empties, so "91-" yields "91" and a normalized "".
                    if (model.priceTo.equalsIgnoreCase("Telephone")) {
                        if (opText.contains("-")) {
                            String[] opParts = opText.split("-", -1);
                            activity.controlOptions.add(opParts[0]);
                            activity.controlOptions.add(PhoneUtils.normalize(opParts[1]));
                        }
                    } else {
                        activity.controlOptions.add(opText);
                    }
                }

                model.tagList = activity.controlOptions;

                // Always non-null, so the dependency listeners can loop over it even when
                // dependant_shortcodes is absent.
                model.stoneList = new ArrayList<>();
                if (form.has("dependant_shortcodes")) {
                    JSONArray dependents = form.getJSONArray("dependant_shortcodes");
                    for (int n = 0; n < dependents.length(); n++) {
                        String depItem = dependents.getString(n);
                        model.stoneList.add(depItem);
                    }
                }

                activity.formFields.add(model);
            }
            // Rendering happens once, after every entry has been appended.
            activity.renderFormFields();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override public final void onError(VolleyError error) {
        // Network errors are only printed, and formFields stays as it was.
        error.printStackTrace();
    }

}
