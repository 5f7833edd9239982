/*
 * Turns the city list returned for a chosen state into the city spinner's items. The parsed
 * ValuePair list, with a "Select" entry first, is stored in AppConfig's shared cities list.
 * CitySpinnerListener later reads that same list by spinner position, so the list and the spinner
 * items must stay in the same order.
 */
package app.addlead.callbacks;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.AppConfig;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.ValuePair;
import com.evravan.jewelflowpro.feature_lead.AddLead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CitiesLoadCallback implements ApiClient.ApiCallback {
    public final AddLead activity;

    public CitiesLoadCallback(AddLead activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        try {
            JSONArray jArray = new JSONArray(s);
            // An empty array leaves the previous cities and spinner adapter as they were.
            if (jArray.length() > 0) {
                ArrayList<ValuePair> cities = new ArrayList<>();
                ValuePair vp = new ValuePair();
                // The placeholder at index 0 has label "0". CitySpinnerListener skips the area
                // fetch when an entry's text is "Select".
                vp.label = "0";
                vp.text = "Select";
                cities.add(vp);
                for (int i = 0; i < jArray.length(); i++) {
                    // A missing id or name throws before the adapter is replaced, so the spinner
                    // keeps its old items.
                    JSONObject json = jArray.getJSONObject(i);
                    ValuePair p = new ValuePair();
                    p.label = json.getString("id");
                    p.text = json.getString("name");
                    cities.add(p);
                }
                AppConfig.getInstance().cities = cities;
                // countryNames and countryAdapter are shared activity fields that are reused here
                // for cities and replaced on each load.
                activity.countryNames = new ArrayList<>();
                for (int i = 0; i < AppConfig.getInstance().cities.size(); i++) {
                    activity.countryNames.add("" + AppConfig.getInstance().cities.get(i).text);
                }
                activity.countryAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, activity.countryNames);
                activity.countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                activity.citySpinner.setAdapter(activity.countryAdapter);
            }
        } catch (JSONException je) { je.printStackTrace(); }
    }

    @Override
    public void onError(VolleyError error) {
        ThemeColors.showToast(activity, Toast.LENGTH_SHORT, "Sever Problem");
    }

    @Override
    public void onStart() {}
}
