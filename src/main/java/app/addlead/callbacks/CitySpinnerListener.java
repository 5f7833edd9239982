/*
 * Handles a city pick. It recolours the shown item and stores the city id from AppConfig's cities
 * list at the same position. Unless the pick is the "Select" placeholder, it then requests the
 * areas of that city, and AreasLoadCallback handles the reply.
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

import com.evravan.jewelflowpro.feature_lead.AddLead;

import java.util.HashMap;

public final class CitySpinnerListener implements AdapterView.OnItemSelectedListener {
    public final AddLead activity;

    public CitySpinnerListener(AddLead activity) {
        this.activity = activity;
    }

    @Override public void onItemSelected(android.widget.AdapterView<?> parent, View view, int i, long id) {
        // The first child is the visible selected view, and it may be absent before layout.
        if (parent.getChildAt(0) != null) {
            ((TextView)parent.getChildAt(0)).setTextColor(ThemeColors.getColor("login_register_fg_color"));
        }
        String txt = AppConfig.getInstance().cities.get(i).label;
        activity.selectedCityId = txt;
        // The placeholder still sets selectedCityId to its label "0" but sends no request.
        if (!AppConfig.getInstance().cities.get(i).text.equalsIgnoreCase("select")) {
            String city = activity.selectedCityId;
            String url = SwitchCallback.appendPair(new StringBuilder().append(activity.apiConfig.baseUrl), activity.apiConfig.apiPath, "CRM_lead/get_area");
            HashMap<String, String> map = new HashMap<>();
            map.put("company_code", CompanyCodeProvider.getCompanyCode());
            map.put("city_id", city);
            ApiClient.request(activity, url, map, false, "AddLead", "CRM_lead/get_area", new AreasLoadCallback(activity));
        }
    }
    @Override public void onNothingSelected(android.widget.AdapterView<?> parent) {}
}
