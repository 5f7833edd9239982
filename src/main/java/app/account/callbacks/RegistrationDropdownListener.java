/*
 * Currency spinner handler for registration: recolors the displayed item and stores the currency
 * code of the chosen position.
 */
package app.account.callbacks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_account.RegistrationActivity;

import app.theme.ThemeColors;
import app.ui.AppConfig;

/** Handles currency spinner selection in the registration form. */
public final class RegistrationDropdownListener implements AdapterView.OnItemSelectedListener {

    public final RegistrationActivity activity;

    public RegistrationDropdownListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The displayed child is null until the spinner has laid out, hence the check.
        TextView labelView = (TextView) adapterView.getChildAt(0);
        if (labelView != null) {
            labelView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
        }
        // The position indexes AppConfig currencies, so the spinner must list currencies in that
        // same order.
        activity.currencyValue = AppConfig.getInstance().currencies.get(position).code;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
