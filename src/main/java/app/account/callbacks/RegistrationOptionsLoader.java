/*
 * Parses a JSON array of objects with id and name into the shared AppConfig city list of ValuePair
 * items, headed by a "Select" entry with label "0", and shows their texts in the activity's city
 * spinner. It works like the dropdown loader but fills cities and citySpinner. Like that loader,
 * it leaves everything untouched when the array is empty. Start and error callbacks are empty.
 */
package app.account.callbacks;

import android.widget.ArrayAdapter;

import app.network.ApiClient;
import app.ui.AppConfig;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_account.RegistrationActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RegistrationOptionsLoader implements ApiClient.ApiCallback {
    
    public final RegistrationActivity activity;
    
    public RegistrationOptionsLoader(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String response) {
        RegistrationActivity registrationActivity = activity;

        try {
            JSONArray dropdownList = new JSONArray(response);
            com.evravan.jewelflowpro.common.models.ValuePair dropdownItem;
            JSONObject dropdownObject ;
            if (dropdownList.length() > 0) {
                // cities is replaced before parsing, so a JSONException in the loop leaves
                // AppConfig holding only Select and the entries read so far.
                AppConfig.getInstance().cities = new ArrayList<com.evravan.jewelflowpro.common.models.ValuePair>();
                // "Select" placeholder comes first
                dropdownItem = new com.evravan.jewelflowpro.common.models.ValuePair();
                // The placeholder can go before the loop because the list is known to be non-empty
                // here; two entries, for example, give three items with Select at index 0.
                dropdownItem.label = "0";
                dropdownItem.text = "Select";
                AppConfig.getInstance().cities.add(dropdownItem);

                for (int i = 0; i<dropdownList.length(); i ++){
                    dropdownObject = dropdownList.getJSONObject(i);
                    dropdownItem = new com.evravan.jewelflowpro.common.models.ValuePair();
                    dropdownItem.label = dropdownObject.getString("id");
                    dropdownItem.text = dropdownObject.getString("name");
                    AppConfig.getInstance().cities.add(dropdownItem);
                }

                registrationActivity.countryNames = new ArrayList<String>();
                for (int i = 0; i<AppConfig.getInstance().cities.size(); i ++){
                    // Appending "" makes a null text show as "null"; index i of the spinner
                    // matches index i of cities.
                    registrationActivity.countryNames.add(AppConfig.getInstance().cities.get(i).text+"");
                }

                registrationActivity.countryAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, registrationActivity.countryNames);
                registrationActivity.countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                if (registrationActivity.citySpinner!=null)
                    registrationActivity.citySpinner.setAdapter(registrationActivity.countryAdapter);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {

    }
}
