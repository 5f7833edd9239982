/*
 * Parses the general-order form definition returned by the API into FilterParams objects. It
 * replaces the activity's field list only after the whole array parses, then asks the activity to
 * build the form. A parse error shows a toast, and the start and error callbacks do nothing.
 */
package app.kam.listeners;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_kam.generalorder.AddDropdownItemGeneralActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;

public final class GeneralFieldsLoadCallback implements ApiClient.ApiCallback {

    public final AddDropdownItemGeneralActivity dropdownActivity;

    public GeneralFieldsLoadCallback(AddDropdownItemGeneralActivity dropdownActivity) {
        this.dropdownActivity = dropdownActivity;
    }

    @Override
    public void onStart() { }

    @Override
    public void onSuccess(String json) {
        try {
            // The response must be a top-level JSON array. Any other shape throws, and the catch
            // below shows a toast.
            JSONArray array = new JSONArray(json);
            // Fields are parsed into a local list first, so a parse failure mid-array leaves the
            // existing fields untouched and buildForm is not called.
            ArrayList<FilterParams> parsed = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                FilterParams fields = new FilterParams();
                // Each key goes into a FilterParams field with a different name, for example
                // control_type into priceTo. Code that reads these fields must follow this
                // mapping. getString throws on a missing key, which aborts the whole load. Values
                // that are not strings, such as booleans, are coerced to text.
                fields.cityId = item.getString("field_name");
                fields.areaId = item.getString("short_code");
                fields.color = item.getString("visible");
                fields.priceFrom = item.getString("required_field");
                fields.priceTo = item.getString("control_type");

                // control_value may be an array or a single value. Either way it becomes a list.
                if (item.get("control_value") instanceof JSONArray) {
                    JSONArray colorsArray = item.getJSONArray("control_value");
                    // activity.choices is replaced for every item, even if a later item fails.
                    // After the loop it holds the last item's list, while each fields.tagList
                    // keeps a reference to its own list.
                    dropdownActivity.choices = new ArrayList<>();
                    for (int j = 0; j < colorsArray.length(); j++) {
                        String color = colorsArray.getString(j);
                        dropdownActivity.choices.add(color);
                    }
                } else {
                    dropdownActivity.choices = new ArrayList<>();
                    dropdownActivity.choices.add(item.getString("control_value"));
                }

                fields.tagList = dropdownActivity.choices;
                fields.keyword = item.getString("validation_options");
                fields.size = item.getString("position");
                // default_value is optional. An empty JSON array coerces to the text "[]" and is
                // stored as an empty string. An absent key leaves sortCode as FilterParams
                // initialises it.
                if (item.has("default_value")) {
                    if (item.getString("default_value").equalsIgnoreCase("[]")) {
                        fields.sortCode = "";
                    } else {
                        fields.sortCode = item.getString("default_value");
                    }
                }


                parsed.add(fields);
            }
            // Clear and addAll keep the same list object, so other holders of activity.fields see
            // the new contents.
            dropdownActivity.fields.clear();
            dropdownActivity.fields.addAll(parsed);
            AddDropdownItemGeneralActivity.buildForm(dropdownActivity);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(dropdownActivity, "Could not load form fields", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(VolleyError error) { }
}
