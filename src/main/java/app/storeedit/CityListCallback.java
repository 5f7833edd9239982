/*
 * Turns a JSON array of city objects, each with "id" and "name", into the shared city list in
 * AppConfig and binds that list to the activity's city spinner. onSuccess rebuilds the list only
 * when the array is non-empty. It puts a "Select" entry with label "0" first, builds a new spinner
 * adapter from the names, and then restores the activity's selectedCity by matching its id.
 * onError only shows a short toast, and onStart does nothing.
 */
package app.storeedit;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.ValuePair;
import com.evravan.jewelflowpro.feature_store.StoreEdit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.AppConfig;

public final class CityListCallback implements ApiClient.ApiCallback {

    /**
     * The edit activity whose spinner, adapter and selectedCity fields this callback reads and
     * writes.
     */
    public final StoreEdit the;

    public CityListCallback(StoreEdit activity) {
        this.the = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            // An empty array leaves the earlier city list, adapter and spinner as they were.
            if (jsonArray.length() > 0) {

                AppConfig.getInstance().cityList = new ArrayList<>();
                ValuePair valuePair0 = new ValuePair();

                // The placeholder at index 0 keeps positions in cityList equal to spinner
                // positions, so server item i ends up at position i+1.
                valuePair0.label = "0";
                valuePair0.text = "Select";
                AppConfig.getInstance().cityList.add(valuePair0);

                for (int i=0; i<jsonArray.length(); i++){

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    ValuePair valuePair = new ValuePair();

                    valuePair.label = jsonObject.getString("id");
                    valuePair.text = jsonObject.getString("name");
                    AppConfig.getInstance().cityList.add(valuePair);
                }

                // The city names also go into countries and countryAdapter, replacing the state
                // or country list held there.
                the.countries = new ArrayList<>();
                for (int i=0; i<AppConfig.getInstance().cityList.size(); i++){

                    the.countries.add(AppConfig.getInstance().cityList.get(i).text);
                }

                the.countryAdapter = new ArrayAdapter<>(the, android.R.layout.simple_spinner_item, the.countries);
                the.countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                if (the.citySpinner != null) {
                    the.citySpinner.setAdapter(the.countryAdapter);
                }

                // "0" is the placeholder's label, so that value, an empty id or null selects
                // position 0 directly.
                if (the.selectedCity != null && !the.selectedCity.isEmpty() && !the.selectedCity.equals("0")){
                    int index = 0;
                    for (int i=0; i<AppConfig.getInstance().cityList.size(); i++){

                        // Ids are compared ignoring case, and if none matches, index stays 0 and
                        // the placeholder is selected. For example, selectedCity "17" with a
                        // response of two cities whose ids are "12" and "17" gives index 2.
                        if (AppConfig.getInstance().cityList.get(i).label.equalsIgnoreCase(the.selectedCity)){
                            index = i;
                            break;
                        }
                    }
                    if (the.citySpinner != null) the.citySpinner.setSelection(index);
                }else {
                    if (the.citySpinner != null) the.citySpinner.setSelection(0);
                }
            }
        } catch (JSONException e) {
            // A malformed response or a missing "id" or "name" key stops processing here, and any
            // entries already added to cityList stay there.
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
        ThemeColors.showToast(the, Toast.LENGTH_SHORT, the.getString(2131952871));
    }
}
