/*
 * Turns an API response holding a JSON array of field descriptions into FilterParams entries in
 * AddCategoryActivity.fieldModels, then asks the activity to build its form from them. Each
 * element fills its FilterParams from fixed JSON keys. The control_value key becomes a tag list,
 * and default_value is optional.
 */
package app.category.ui2;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_kam.category.AddCategoryActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;

public final class CategoryFieldsCallback implements ApiClient.ApiCallback {

    public final AddCategoryActivity activity;

    public CategoryFieldsCallback(AddCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            // The list is cleared first, so a repeated response replaces the fields instead of
            // adding to them.
            activity.fieldModels.clear();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject field = jsonArray.getJSONObject(i);
                FilterParams filterParams = new FilterParams();

                filterParams.cityId = field.getString("field_name");
                filterParams.areaId = field.getString("short_code");
                filterParams.color = field.getString("visible");
                filterParams.priceFrom = field.getString("required_field");
                filterParams.priceTo = field.getString("control_type");

                // control_value may be an array of tags or a single plain value.
                if (field.get("control_value") instanceof JSONArray) {
                    JSONArray tagJson = field.getJSONArray("control_value");
                    // A new list for each element keeps every tagList separate; afterwards
                    // valueList refers to the last element's list.
                    activity.valueList = new ArrayList<>();

                    for (int j = 0; j < tagJson.length(); j++) {
                        String tag = tagJson.getString(j);
                        activity.valueList.add(tag);
                    }
                } else {
                    activity.valueList = new ArrayList<>();
                    activity.valueList.add(field.getString("control_value"));
                }

                filterParams.tagList = activity.valueList;
                filterParams.keyword = field.getString("validation_options");
                filterParams.size = field.getString("position");

                if (field.has("default_value")) {
                    // A literal "[]" default counts as no default and becomes an empty string.
                    // When the key is absent, sortCode is not set here.
                    if (field.getString("default_value").equalsIgnoreCase("[]")) {
                        filterParams.sortCode = "";
                    } else {
                        filterParams.sortCode = field.getString("default_value");
                    }
                }

                activity.fieldModels.add(filterParams);
            }

            AddCategoryActivity.buildForm(activity);

        } catch (JSONException e) {
            // A missing key or a wrong type lands here after earlier elements have already been
            // added, and buildForm is then skipped.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
