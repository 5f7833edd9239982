/*
 * City spinner handler for registration: recolors the displayed item and stores the chosen city's
 * label as cityId.
 */
package app.account.callbacks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_account.RegistrationActivity;

import app.theme.ThemeColors;
import app.ui.AppConfig;

/** Handles city spinner selection in the registration form. */
public final class RegistrationOptionSelectedListener implements AdapterView.OnItemSelectedListener {

    public final RegistrationActivity activity;

    public RegistrationOptionSelectedListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        TextView labelView = (TextView) adapterView.getChildAt(0);
        if (labelView != null) {
            labelView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
        }
        // The position indexes AppConfig cities. In a list built by CityResponseListener, position
        // 0 is the Select placeholder, whose label is "0".
        activity.cityId = AppConfig.getInstance().cities.get(position).label;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
