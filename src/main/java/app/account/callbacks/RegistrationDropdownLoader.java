/*
 * Turns a JSON array of objects with id and name into the registration screen's state list. It
 * builds TextPair entries with a leading "Select" placeholder and stores them in the shared
 * AppConfig singleton. It then copies their texts into the activity's countryNames and binds a new
 * adapter to stateSpinner if that spinner exists. An empty array leaves the lists and adapter as
 * they were, and start and error events are ignored.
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

public final class RegistrationDropdownLoader implements ApiClient.ApiCallback {
    
    public final RegistrationActivity activity;
    
    public RegistrationDropdownLoader(RegistrationActivity activity) {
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
            com.evravan.jewelflowpro.common.models.TextPair dropdownItem;
            JSONObject dropdownObject;
            if (dropdownList.length() > 0) {
                ArrayList<com.evravan.jewelflowpro.common.models.TextPair> states = new ArrayList<com.evravan.jewelflowpro.common.models.TextPair>();

                // For [{"id":"5","name":"Kerala"}], states becomes ("0","Select") then
                // ("5","Kerala"), and the spinner shows Select, Kerala.
                for (int i = 0; i<dropdownList.length(); i ++){
                    // The placeholder is added inside the loop on the first pass, so it only
                    // appears when there is at least one entry; its label is "0", as used by the
                    // options loader.
                    if (i==0){
                        // "Select" placeholder goes before the first entry
                        dropdownItem = new com.evravan.jewelflowpro.common.models.TextPair();
                        dropdownItem.label = "0";
                        dropdownItem.text = "Select";
                        states.add(dropdownItem);

                        dropdownObject = dropdownList.getJSONObject(i);
                        dropdownItem = new com.evravan.jewelflowpro.common.models.TextPair();
                        dropdownItem.label = dropdownObject.getString("id");
                        dropdownItem.text = dropdownObject.getString("name");
                        states.add(dropdownItem);
                    } else {
                        dropdownObject = dropdownList.getJSONObject(i);
                        dropdownItem = new com.evravan.jewelflowpro.common.models.TextPair();
                        dropdownItem.label = dropdownObject.getString("id");
                        dropdownItem.text = dropdownObject.getString("name");
                        states.add(dropdownItem);
                    }
                }

                // The shared list is replaced rather than appended to, and the names are rebuilt
                // from it in the same order, so spinner position i matches states index i.
                AppConfig.getInstance().states = states;
                registrationActivity.countryNames = new ArrayList<String>();
                for (int i = 0; i<AppConfig.getInstance().states.size(); i ++){
                    registrationActivity.countryNames.add(AppConfig.getInstance().states.get(i).text+"");
                }

                // countryAdapter and countryNames are also assigned by the options loader, so each
                // response replaces what the other set.
                registrationActivity.countryAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, registrationActivity.countryNames);
                registrationActivity.countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                if (registrationActivity.stateSpinner!=null)
                    registrationActivity.stateSpinner.setAdapter(registrationActivity.countryAdapter);
            }

        } catch (JSONException e) {
            // A malformed response or a missing "id" or "name" key lands here; states keeps its
            // old value because it is assigned only after the loop.
            e.printStackTrace();
        }
    }

    /**
     * Failures are ignored and the spinner stays as it was.
     */
    @Override
    public void onError(VolleyError error) {

    }
}
