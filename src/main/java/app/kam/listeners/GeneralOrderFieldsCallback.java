/*
 * Parses the form-field definition array returned by the server into one FilterParams per array
 * entry, swaps them into the activity's fieldModels and asks the activity to rebuild its form. Any
 * missing key or malformed value raises JSONException, which shows a short toast instead. The
 * start and error callbacks do nothing, so a failed request leaves the current form as it is.
 */
package app.kam.listeners;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_kam.generalorder.AddGeneralOrderFieldsActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;

/**
 * Handles general order fields API response — parses JSON and builds dynamic form.
 */
public final class GeneralOrderFieldsCallback implements ApiClient.ApiCallback {

    private final AddGeneralOrderFieldsActivity activity;

    public GeneralOrderFieldsCallback(AddGeneralOrderFieldsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() { }

    @Override
    public void onSuccess(String response) {
        try {
            JSONArray mainObj = new JSONArray(response);
            // Parsed into a separate list first, so a malformed response midway leaves the current
            // field models untouched.
            ArrayList<FilterParams> parsed = new ArrayList<>();

            for (int i = 0; i < mainObj.length(); i++) {
                JSONObject object2 = mainObj.getJSONObject(i);
                FilterParams params = new FilterParams();
                // Each server key is copied into a FilterParams member of a different name:
                // field_name into cityId, short_code into areaId, visible into pageLimit,
                // required_field into priceFrom and control_type into priceTo.
                params.cityId = object2.getString("field_name");
                params.areaId = object2.getString("short_code");
                params.pageLimit = object2.getString("visible");
                params.priceFrom = object2.getString("required_field");
                params.priceTo = object2.getString("control_type");

                // control_value may be an array of strings or a single value. Either way it
                // becomes a fresh list, so each field gets its own tagList, and
                // activity.stringValues ends up pointing at the last field's list.
                if (object2.get("control_value") instanceof JSONArray) {
                    JSONArray control_value = object2.getJSONArray("control_value");
                    activity.stringValues = new ArrayList<>();
                    for (int j = 0; j < control_value.length(); j++) {
                        String name = control_value.getString(j);
                        activity.stringValues.add(name);
                    }
                } else {
                    activity.stringValues = new ArrayList<>();
                    activity.stringValues.add(object2.getString("control_value"));
                }
                params.tagList = activity.stringValues;
                params.keyword = object2.getString("validation_options");
                params.sortOrder = object2.getString("position");
                if (object2.has("default_value")) {
                    // A default_value of "[]" becomes an empty string; if the key is absent,
                    // country keeps whatever FilterParams starts with.
                    if (object2.getString("default_value").equalsIgnoreCase("[]")) {
                        params.country = "";
                    } else {
                        params.country = object2.getString("default_value");
                    }
                }
                parsed.add(params);
            }

            activity.fieldModels.clear();
            activity.fieldModels.addAll(parsed);
            AddGeneralOrderFieldsActivity.buildFormFields(activity);

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Could not load form fields", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(VolleyError error) { }
}
