/*
 * Turns the state list returned for a country into the state spinner's items. The TextPair list,
 * with a "Select" entry placed first, becomes AppConfig's shared states list. The spinner gets an
 * adapter over the same texts in the same order, which lets StateSpinnerListener map a position
 * back to a state id. Parse failures and request errors show a short server toast.
 */
package app.addlead.callbacks;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.AppConfig;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.TextPair;
import com.evravan.jewelflowpro.feature_lead.AddLead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatesLoadCallback implements ApiClient.ApiCallback {
    public final AddLead activity;

    public StatesLoadCallback(AddLead activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        try {
            JSONArray jArray = new JSONArray(s);
            // An empty array changes nothing, leaving the old states and adapter in place.
            if (jArray.length() > 0) {
                ArrayList<TextPair> states = new ArrayList<>();
                for (int i = 0; i < jArray.length(); i++) {
                    // Adding the placeholder inside the first pass keeps it at index 0. For
                    // example, three states give four entries: Select, then the three states in
                    // server order.
                    if (i == 0) {
                        // "Select" placeholder goes before the first loaded state
                        TextPair pair = new TextPair();
                        // The placeholder's label is "1", unlike the "0" used for cities.
                        pair.label = "1";
                        pair.text = "Select";
                        states.add(pair);
                        JSONObject json = jArray.getJSONObject(i);
                        TextPair p = new TextPair();
                        p.label = json.getString("id");
                        p.text = json.getString("name");
                        states.add(p);
                    } else {
                        JSONObject json = jArray.getJSONObject(i);
                        TextPair p = new TextPair();
                        p.label = json.getString("id");
                        p.text = json.getString("name");
                        states.add(p);
                    }
                }
                AppConfig.getInstance().states = states;
                // countryNames and countryAdapter are shared fields also used for cities, so each
                // load replaces them.
                activity.countryNames = new ArrayList<>();
                for (int i = 0; i < AppConfig.getInstance().states.size(); i++) {
                    activity.countryNames.add("" + AppConfig.getInstance().states.get(i).text);
                }
                activity.countryAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, activity.countryNames);
                activity.countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                activity.stateSpinner.setAdapter(activity.countryAdapter);
            }
        } catch (JSONException je) {
            // A bad item aborts before AppConfig or the spinner change, so both keep their
            // previous contents.
            je.printStackTrace();
            ThemeColors.showToast(activity, Toast.LENGTH_SHORT, "Sever Problem");
        }
    }

    @Override
    public void onError(VolleyError error) {
        ThemeColors.showToast(activity, Toast.LENGTH_SHORT, "Sever Problem");
    }

    @Override
    public void onStart() {}
}
