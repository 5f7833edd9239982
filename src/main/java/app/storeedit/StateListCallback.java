/*
 * Turns a JSON array of state objects, each with "id" and "name", into the shared state list in
 * AppConfig and binds that list to the activity's state spinner. The list is rebuilt only when the
 * array is non-empty, and a "Select" entry with label "0" comes first. The activity's
 * selectedState is then restored by matching its id. onStart and onError do nothing, so a failed
 * request shows no message.
 */
package app.storeedit;

import android.widget.ArrayAdapter;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.TextPair;
import com.evravan.jewelflowpro.feature_store.StoreEdit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.ui.AppConfig;

public final class StateListCallback implements ApiClient.ApiCallback {

    /**
     * The edit activity whose stateSpinner, adapter fields and selectedState this callback reads
     * and writes.
     */
    public final StoreEdit the;

    public StateListCallback(StoreEdit activity) {
        this.the = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {

                AppConfig.getInstance().stateList = new ArrayList<>();
                for (int i=0; i<jsonArray.length(); i++){

                    // The placeholder is added on the first pass of the loop, just before the
                    // first state, so the result is the same as prepending it: n states give n+1
                    // entries.
                    if (i == 0){

                        TextPair valuePair0 = new TextPair();

                        valuePair0.label = "0";
                        valuePair0.text = "Select";
                        AppConfig.getInstance().stateList.add(valuePair0);

                        JSONObject jsonObject0 = jsonArray.getJSONObject(i);

                        TextPair valuePair1 = new TextPair();

                        valuePair1.label = jsonObject0.getString("id");
                        valuePair1.text = jsonObject0.getString("name");
                        AppConfig.getInstance().stateList.add(valuePair1);

                    }else {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        TextPair valuePair = new TextPair();

                        valuePair.label = jsonObject.getString("id");
                        valuePair.text = jsonObject.getString("name");
                        AppConfig.getInstance().stateList.add(valuePair);
                    }
                }

                // The state names go into the activity's countries and countryAdapter fields,
                // replacing whatever list they held.
                the.countries = new ArrayList<>();
                for (int i=0; i<AppConfig.getInstance().stateList.size(); i++){

                    the.countries.add(AppConfig.getInstance().stateList.get(i).text);
                }

                the.countryAdapter = new ArrayAdapter<>(the, android.R.layout.simple_spinner_item, the.countries);
                the.countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                // When the spinner is absent, the list and the adapter are still rebuilt but not
                // attached.
                if (the.stateSpinner != null) {
                    the.stateSpinner.setAdapter(the.countryAdapter);
                }

                // A null, empty or "0" selectedState selects the placeholder at position 0
                // directly.
                if (the.selectedState != null && !the.selectedState.equals("") && !the.selectedState.equals("0")){
                    int index = 0;
                    for (int i=0; i<AppConfig.getInstance().stateList.size(); i++){

                        // Ids are compared ignoring case, and if none matches, index stays 0. For
                        // example, selectedState "5" with a response of two states whose ids are
                        // "3" and "5" gives index 2.
                        if (AppConfig.getInstance().stateList.get(i).label.equalsIgnoreCase(the.selectedState)){
                            index = i;
                            break;
                        }
                    }
                    if (the.stateSpinner != null) the.stateSpinner.setSelection(index);
                }else {
                    if (the.stateSpinner != null) the.stateSpinner.setSelection(0);
                }
            }
        } catch (JSONException e) {
            // A malformed response or a missing key stops the loop here, and any entries already
            // added stay in stateList.
            e.printStackTrace();
        }
    }

    /**
     * The list, adapter and spinner keep their earlier contents, and the user sees no message.
     */
    @Override
    public final void onError(VolleyError volleyError) {
    }
}
