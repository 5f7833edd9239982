/*
 * Parses a JSON array of field definitions from the server and ends by calling the static
 * buildForm. Each object must carry field_name, short_code, required, control_type,
 * validation_options and control_value, or a JSONException stops parsing. Models parsed before
 * such an error stay in the list, but the form is not built. A network error is ignored.
 */
package addclient.listeners;

import app.network.ApiClient;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_client.AddClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the form-definition response into one FilterParams per field and appends them to
 * addClient.mFormFilterModels, then builds the form once after all entries are read.
 */
public final class FieldsLoadListener implements ApiClient.ApiCallback {

    private final AddClient addClient;

    public FieldsLoadListener(AddClient addClient) {
        this.addClient = addClient;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONArray array = new JSONArray(response);

            for (int i = 0; i < array.length(); i++) {

                JSONObject o = array.getJSONObject(i);

                FilterParams p = new FilterParams();
                // FilterParams fields are reused under other names: cityId holds the label, areaId
                // the short code, priceFrom the required flag, priceTo the control type and
                // keyword the validation options.
                p.cityId=o.getString("field_name");
                p.areaId=o.getString("short_code");
                p.priceFrom = o.getString("required");
                p.priceTo = o.getString("control_type");
                p.keyword = o.getString("validation_options");
                if (o.has("has_child_param")) {
                    // offset is "1" for a field that has dependants; the dependent-field listeners
                    // act only when it is.
                    p.offset = o.getString("has_child_param");
                }
                if (o.has("condition_shortcode")) {
                    p.location = o.getString("condition_shortcode");
                }
                if (o.has("condition_option")) {
                    p.state = o.getString("condition_option");
                }
                if (o.has("default_select")) {
                    p.country = o.getString("default_select");
                }

                // A fresh list is made for each field and handed to p.tagList, so every model
                // keeps its own options, while selectedValues ends up holding the last field's
                // list.
                addClient.selectedValues = new ArrayList<>();
                JSONArray array2 = o.getJSONArray("control_value");
                for (int j=0; j<array2.length(); j++) {
                    String val = array2.getString(j);
                    addClient.selectedValues.add(val);
                }
                p.tagList = addClient.selectedValues;

                // stoneList is never null; it stays empty when dependant_shortcodes is absent.
                p.stoneList = new ArrayList<>();
                if (o.has("dependant_shortcodes")) {
                    array2 = o.getJSONArray("dependant_shortcodes");
                    for (int j=0; j<array2.length(); j++) {
                        String val = array2.getString(j);
                        p.stoneList.add(val);
                    }
                }
                // Models are appended, so a second successful response adds to the list that is
                // already there.
                addClient.mFormFilterModels.add(p);

            }
            AddClient.buildForm(addClient);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
