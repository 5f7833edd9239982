/*
 * Builds the dynamic lead form from the server's field list. Each JSON object becomes a
 * FilterParams model whose fields are reused to hold that form field's settings, and the model is
 * appended to the activity's formFields. Once all objects are parsed, AddLead.buildForm draws the
 * form. A JSON error in any item stops parsing and skips buildForm, leaving the models added so
 * far in formFields.
 */
package app.addlead.callbacks;

import app.network.ApiClient;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_lead.AddLead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FormFieldsCallback implements ApiClient.ApiCallback {
    public final AddLead activity;

    public FormFieldsCallback(AddLead activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); ++i) {
                JSONObject obj = array.getJSONObject(i);
                FilterParams model = new FilterParams();
                // FilterParams fields hold other data here: cityId is the field name, areaId the
                // short code, priceTo the control type and keyword the validation options. These
                // four keys are required.
                model.cityId = obj.getString("field_name");
                model.areaId = obj.getString("short_code");
                model.priceTo = obj.getString("control_type");
                model.keyword = obj.getString("validation_options");

                // A field without a required key is stored as "0".
                if (obj.has("required")) model.priceFrom = obj.getString("required");
                else model.priceFrom = "0";

                // These optional keys keep the model's defaults when absent.
                if (obj.has("value")) model.sortCode = obj.getString("value");
                if (obj.has("has_child_param")) model.offset = obj.getString("has_child_param");
                if (obj.has("condition_shortcode")) model.location = obj.getString("condition_shortcode");
                if (obj.has("condition_option")) model.state = obj.getString("condition_option");
                if (obj.has("default_select")) model.country = obj.getString("default_select");
                if (obj.has("default_unit")) model.zipCode = obj.getString("default_unit");

                ArrayList<String> optnames = new ArrayList<>();
                ArrayList<String> optids = new ArrayList<>();
                try {
                    JSONArray opts = obj.getJSONArray("control_value");
                    // Object items give both an id and a name, while plain items add only a name.
                    // When the two kinds mix, tagList and brandList can differ in length.
                    for (int j = 0; j < opts.length(); ++j) {
                        if (opts.get(j) instanceof JSONObject) {
                            JSONObject o = opts.getJSONObject(j);
                            optids.add(o.getString("id"));
                            optnames.add(o.getString("name"));
                        } else {
                            optnames.add(opts.getString(j));
                        }
                    }
                    model.tagList = optnames;
                    model.brandList = optids;
                } catch (Exception e) {
                    // control_value is not a readable list, take it as a single value
                    optnames.add(obj.getString("control_value"));
                    // In this fallback, brandList is not set.
                    model.tagList = optnames;
                }

                // stoneList is always a fresh list, left empty when dependant_shortcodes is
                // absent.
                model.stoneList = new ArrayList<>();
                if (obj.has("dependant_shortcodes")) {
                    JSONArray depArray = obj.getJSONArray("dependant_shortcodes");
                    for (int k = 0; k < depArray.length(); ++k) {
                        String d = depArray.getString(k);
                        model.stoneList.add(d);
                    }
                }
                activity.formFields.add(model);
            }
            AddLead.buildForm(activity);
        } catch (JSONException e) { e.printStackTrace(); }
    }

    /**
     * A failed request adds no fields, and the form is not built.
     */
    @Override public void onError(VolleyError error) {}
    @Override public void onStart() {}
}
