/*
 * Handles a country pick. It recolours the shown item, stores the id from AppConfig's customFields
 * at the same position, and starts the state load for that country through AddLead.fetchStates.
 */
package app.addlead.callbacks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.theme.ThemeColors;
import app.ui.AppConfig;

import com.evravan.jewelflowpro.feature_lead.AddLead;

public final class CountrySpinnerListener implements AdapterView.OnItemSelectedListener {
    public final AddLead activity;

    public CountrySpinnerListener(AddLead activity) {
        this.activity = activity;
    }

    @Override public void onItemSelected(android.widget.AdapterView<?> parent, View view, int i, long id) {
        if (parent.getChildAt(0) != null) {
            ((TextView)parent.getChildAt(0)).setTextColor(ThemeColors.getColor("login_register_fg_color"));
        }
        // Unlike the state and city spinners, there is no "Select" check here, so fetchStates runs
        // for every position, including the first.
        String txt = AppConfig.getInstance().customFields.get(i).id;
        activity.selectedCountryId = txt;
        activity.fetchStates(activity.selectedCountryId);
    }
    @Override public void onNothingSelected(android.widget.AdapterView<?> parent) {}
}
