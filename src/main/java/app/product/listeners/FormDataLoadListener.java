/*
 * Parses the server's form definition into FilterParams entries, one per element of form_data, and
 * appends them to the activity's formFields. It then records the image_data names and asks the
 * activity to build the form. Each JSON key is stored in the FilterParams field named below, so
 * later code reads control_type back as priceTo and required_field as priceFrom. Any parse failure
 * stops the rest of the parse and skips the build.
 */
package app.product.listeners;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.network.ApiClient;

public final class FormDataLoadListener implements ApiClient.ApiCallback {
    public final AddUpdateProductActivity activity;

    public FormDataLoadListener(AddUpdateProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    /**
     * formFields is only appended to here, so a second successful response adds its fields after
     * the first set.
     */
    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject object = new JSONObject(response);
            JSONArray array = object.getJSONArray("form_data");
            AddUpdateProductActivity activity = this.activity;
            for (int index = 0; index < array.length(); index++) {
                JSONObject object2 = array.getJSONObject(index);
                FilterParams filterParams = new FilterParams();
                // field_name, short_code, control_type and validation_options are read with
                // getString, so a single missing key throws and ends the whole parse in the outer
                // catch.
                filterParams.cityId = object2.getString("field_name");
                filterParams.areaId = object2.getString("short_code");
                filterParams.priceTo = object2.getString("control_type");
                filterParams.keyword = object2.getString("validation_options");
                // A field without required_field counts as optional: priceFrom becomes "0", which
                // the save check treats as passing.
                if (object2.has("required_field")) {
                    filterParams.priceFrom = object2.getString("required_field");
                } else {
                    filterParams.priceFrom = "0";
                }
                if (object2.has("value")) {
                    filterParams.sortCode = object2.getString("value");
                }
                if (object2.has("has_child_param")) {
                    filterParams.offset = object2.getString("has_child_param");
                }
                if (object2.has("condition_shortcode")) {
                    filterParams.location = object2.getString("condition_shortcode");
                }
                if (object2.has("condition_option")) {
                    filterParams.state = object2.getString("condition_option");
                }
                if (object2.has("default_select")) {
                    filterParams.country = object2.getString("default_select");
                }
                ArrayList arrayList = new ArrayList();
                // control_value may be an array or a single value. An array gives one tagList
                // entry per element. Otherwise getJSONArray throws and the value is read as a
                // string into a one-element list; if the key is missing, that read throws too.
                try {
                    JSONArray array2 = object2.getJSONArray("control_value");
                    for (int j = 0; j < array2.length(); j++) {
                        String value = array2.getString(j);
                        arrayList.add(value);
                    }
                    filterParams.tagList = arrayList;
                } catch (Exception exo) {
                    String value2 = object2.getString("control_value");
                    arrayList.add(value2);
                    filterParams.tagList = arrayList;
                }
                // stoneList is always set, and stays empty when dependant_shortcodes is absent.
                filterParams.stoneList = new ArrayList();
                if (object2.has("dependant_shortcodes")) {
                    JSONArray array3 = object2.getJSONArray("dependant_shortcodes");
                    for (int j2 = 0; j2 < array3.length(); j2++) {
                        String value3 = array3.getString(j2);
                        filterParams.stoneList.add(value3);
                    }
                }
                // If the form includes an mfg_code field, saving first checks with the server that
                // the code is unique.
                if (filterParams.areaId.equalsIgnoreCase("mfg_code")) {
                    activity.mfgCodeHidden = true;
                }
                activity.formFields.add(filterParams);
            }
            // fieldNames is replaced only when image_data is present; otherwise it keeps its
            // earlier contents.
            if (object.has("image_data")) {
                activity.fieldNames.clear();
                JSONArray array4 = object.getJSONArray("image_data");
                for (int i = 0; i < array4.length(); i++) {
                    String s = array4.getString(i);
                    activity.fieldNames.add(s);
                }
            }
            AddUpdateProductActivity.buildFormFields(activity);
        } catch (Exception exo) {
            exo.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {
    }
}
