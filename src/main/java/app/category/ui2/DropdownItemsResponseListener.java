/*
 * Turns the server's array of field descriptors into FilterParams models for
 * AddDropdownItemActivity. The activity's fields list is cleared, one model is added per array
 * entry, and AddDropdownItemActivity.buildForm runs once all entries are parsed. A JSON error at
 * any entry stops the parse, leaves fields holding only the entries read so far, and skips
 * buildForm.
 */
package app.category.ui2;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_kam.category.AddDropdownItemActivity;

import java.util.ArrayList;

import app.network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DropdownItemsResponseListener implements ApiClient.ApiCallback
{
    public final AddDropdownItemActivity activity;

    public DropdownItemsResponseListener(AddDropdownItemActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            // The list is cleared first so a repeated response replaces the form's fields instead
            // of adding to them.
            activity.fields.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonProfileObject = jsonArray.getJSONObject(i);
                FilterParams model = new FilterParams();
                // Descriptor keys map onto FilterParams members: field_name to cityId, short_code
                // to areaId, visible to color, required_field to priceFrom, and control_type to
                // priceTo. getString throws when a key is missing, which aborts the whole parse.
                model.cityId = jsonProfileObject.getString("field_name");
                model.areaId = jsonProfileObject.getString("short_code");
                model.color = jsonProfileObject.getString("visible");
                model.priceFrom = jsonProfileObject.getString("required_field");
                model.priceTo = jsonProfileObject.getString("control_type");

                // control_value may be an array or a single value, and either way it becomes a
                // list. A new list is created for each entry so each model keeps its own, and
                // activity.choices ends up pointing at the last entry's list.
                if (jsonProfileObject.get("control_value") instanceof JSONArray) {
                    JSONArray targetedToArray = jsonProfileObject.getJSONArray("control_value");
                    activity.choices = new ArrayList<>();
                    for (int k = 0; k < targetedToArray.length(); k++) {
                        String branch = targetedToArray.getString(k);
                        activity.choices.add(branch);
                    }
                } else {
                    activity.choices = new ArrayList<>();
                    activity.choices.add(jsonProfileObject.getString("control_value"));
                }
                model.tagList = activity.choices;
                model.keyword = jsonProfileObject.getString("validation_options");
                model.size = jsonProfileObject.getString("position");
                // A default_value of "[]" means no default and is stored as an empty string. When
                // the key is absent, sortCode is not set here.
                if (jsonProfileObject.has("default_value")) {
                    if (jsonProfileObject.getString("default_value").equalsIgnoreCase("[]"))
                        model.sortCode = "";
                    else
                        model.sortCode = jsonProfileObject.getString("default_value");
                }
                activity.fields.add(model);
            }
            AddDropdownItemActivity.buildForm(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {

    }
};
