/*
 * Country spinner handler for registration. It recolors the displayed item, records both the
 * position and the country id, then reconfigures the CIN field and loads that country's states.
 */
package app.account.callbacks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_account.RegistrationActivity;

import app.theme.ThemeColors;
import app.ui.AppConfig;

/** Handles country spinner selection; fetches the states for the chosen country. */
public final class RegistrationCountrySelectedListener implements AdapterView.OnItemSelectedListener {

    public final RegistrationActivity activity;

    public RegistrationCountrySelectedListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Child 0 is the displayed item and may be null before the spinner has laid out.
        TextView labelView = (TextView) adapterView.getChildAt(0);
        if (labelView != null) {
            labelView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
        }
        activity.selectedCountryIndex = position;
        // The position indexes AppConfig customFields, so the spinner's order must match that
        // list.
        activity.countryId = AppConfig.getInstance().customFields.get(position).id;
        // Runs after countryId and selectedCountryIndex are set, so it sees the new country.
        activity.setupCinField();
        activity.fetchStates(activity.countryId);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
