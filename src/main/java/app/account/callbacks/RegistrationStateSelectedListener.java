/*
 * State spinner handler for registration. It recolors the displayed item, stores the state's label
 * as stateId and loads cities unless the Select entry was picked.
 */
package app.account.callbacks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_account.RegistrationActivity;

import app.theme.ThemeColors;
import app.ui.AppConfig;

/** Handles state spinner selection; fetches the cities for the chosen state. */
public final class RegistrationStateSelectedListener implements AdapterView.OnItemSelectedListener {

    public final RegistrationActivity activity;

    public RegistrationStateSelectedListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        TextView labelView = (TextView) adapterView.getChildAt(0);
        if (labelView != null) {
            labelView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
        }
        // stateId changes even for the placeholder; only the city fetch is skipped.
        activity.stateId = AppConfig.getInstance().states.get(position).label;
        // The placeholder is recognised by its text being "select", ignoring case.
        if (!AppConfig.getInstance().states.get(position).text.equalsIgnoreCase("select")) {
            activity.fetchCities(activity.stateId);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
