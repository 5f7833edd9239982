/*
 * Turns the JSON array returned for the order form into FilterParams objects, replacing
 * activity.fieldModels, and then asks AddOrderFieldActivity to lay out the form from that list.
 * Each array element's named keys are copied onto FilterParams fields, and control_value is
 * accepted as either an array or a single value. A parsing problem stops the work at the failing
 * element and is only logged.
 */
package app.category.ui2;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_kam.category.AddOrderFieldActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;

/**
 * Parses the field definitions into activity.fieldModels and then builds the form.
 */
public final class FieldsLoadCallback implements ApiClient.ApiCallback {
    public final AddOrderFieldActivity activity;

    public FieldsLoadCallback(AddOrderFieldActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        // No action needed when the request starts.
    }

    @Override
    public final void onSuccess(String response) {
        final AddOrderFieldActivity activity = this.activity;
        try {
            // The response must be a top-level JSON array; any other shape, or an element missing
            // a required key, throws JSONException, which is caught below.
            final JSONArray jsonArray = new JSONArray(response);

            // Clearing first makes each response replace the earlier list. After a failure partway
            // through the array, the list keeps only the elements parsed so far and the form is
            // not rebuilt.
            activity.fieldModels.clear();
            int i = 0;
            while (i < jsonArray.length()) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                final FilterParams filterParams = new FilterParams();
                // field_name, short_code, visible, required_field and control_type must all be
                // present; getString throws if any is missing.
                filterParams.cityId = jsonObject.getString("field_name");
                filterParams.areaId = jsonObject.getString("short_code");
                filterParams.color = jsonObject.getString("visible");
                filterParams.priceFrom = jsonObject.getString("required_field");
                filterParams.priceTo = jsonObject.getString("control_type");

                Object controlValue = jsonObject.get("control_value");
                // control_value may be a JSON array, giving one entry per element, or a single
                // value, giving a one-entry list, so "Gold" becomes a list holding "Gold".
                if (controlValue instanceof JSONArray) {
                    final JSONArray jSONArray2 = jsonObject.getJSONArray("control_value");
                    // A fresh list for each element keeps every field's tagList separate;
                    // activity.stringValues ends up pointing at the last field's list.
                    activity.stringValues = new ArrayList<>();
                    for (int it = 0; it < jSONArray2.length(); it++) {
                        String singleValue = jSONArray2.getString(it);
                        activity.stringValues.add(singleValue);
                    }
                } else {
                    activity.stringValues = new ArrayList<>();
                    activity.stringValues.add(jsonObject.getString("control_value"));
                }
                filterParams.tagList = activity.stringValues;
                filterParams.keyword = jsonObject.getString("validation_options");
                filterParams.size = jsonObject.getString("position");
                final String defaultValueKey = "default_value";
                // default_value is optional; when the key is absent, sortCode is not set here, and
                // the literal "[]" is stored as an empty string.
                if (jsonObject.has(defaultValueKey)) {
                    final String noValuePlaceholder = "[]";

                    if (jsonObject.getString(defaultValueKey).equalsIgnoreCase(noValuePlaceholder)) {
                        filterParams.sortCode = "";
                    } else {
                        filterParams.sortCode = jsonObject.getString(defaultValueKey);
                    }
                }
                activity.fieldModels.add(filterParams);
                i++;
            }
            // Called only after every element has parsed, so the form is built from the complete
            // list.
            AddOrderFieldActivity.buildFormFields(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {
        // No action needed on error response.
    }
}
