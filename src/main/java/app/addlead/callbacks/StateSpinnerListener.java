/*
 * Handles a state pick. It recolours the shown item and stores the state's id from AppConfig's
 * states list at the same position. For any real state it then requests that state's cities
 * through UserRegistration/get_loc_data, and CitiesLoadCallback uses the reply to refill the city
 * spinner.
 */
package app.addlead.callbacks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.style.SwitchCallback;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.util.MapUtils;

import com.evravan.jewelflowpro.feature_lead.AddLead;

import java.util.HashMap;

public final class StateSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final AddLead activity;

    public StateSpinnerListener(AddLead activity) {
        this.activity = activity;
    }

    @Override public void onItemSelected(android.widget.AdapterView<?> parent, View view, int i, long id) {
        if (parent.getChildAt(0) != null) {
            ((TextView)parent.getChildAt(0)).setTextColor(ThemeColors.getColor("login_register_fg_color"));
        }
        // AppConfig states must match the spinner's items; StatesLoadCallback builds both from the
        // same list.
        String txt = AppConfig.getInstance().states.get(i).label;
        activity.selectedStateId = txt;
        // The "Select" placeholder (label "1") still sets selectedStateId but fetches no cities.
        if (!AppConfig.getInstance().states.get(i).text.equalsIgnoreCase("select")) {
            String stateId = activity.selectedStateId;
            String url = SwitchCallback.appendPair(new StringBuilder().append(activity.apiConfig.baseUrl), activity.apiConfig.apiPath, "UserRegistration/get_loc_data");
            // The table parameter selects city rows, and id carries the state id.
            HashMap<String, String> map = MapUtils.mapOf("table", "cities");
            map.put("company_code", CompanyCodeProvider.getCompanyCode());
            map.put("id", stateId);
            ApiClient.request(activity, url, map, false, "AddLead", "fetchCity", new CitiesLoadCallback(activity));
        }
    }
    @Override public void onNothingSelected(android.widget.AdapterView<?> parent) {}
}
