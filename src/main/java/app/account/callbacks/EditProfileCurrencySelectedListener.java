/*
 * Reacts to a currency being picked in the profile-edit spinner. It recolours the spinner's first
 * child with the theme colour and stores the chosen currency's code into the EditProfile given at
 * construction.
 */
package app.account.callbacks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.theme.ThemeColors;
import app.ui.AppConfig;
import com.evravan.jewelflowpro.feature_account.EditProfile;

public final class EditProfileCurrencySelectedListener implements AdapterView.OnItemSelectedListener {

    public final EditProfile profile;

    public EditProfileCurrencySelectedListener(final EditProfile profile) {

        this.profile = profile;
    }

    @Override
    public final void onItemSelected(
            final AdapterView<?> adapterView,
            final View view,
            final int position,
            final long l) {

        // This repeats on every selection so the shown item keeps the theme foreground colour. A
        // null first child is skipped, and a first child that is not a TextView would throw
        // ClassCastException.
        if ((TextView) adapterView.getChildAt(0) != null) {
            ((TextView) adapterView.getChildAt(0)).
                    setTextColor(ThemeColors.getColor("login_register_fg_color"));
        }

        // The position indexes currencies directly, so the spinner must list currencies in
        // the same order.
        final String value = AppConfig.getInstance().currencies.get(position).code;

        // The code is stored, not the label the spinner shows. onNothingSelected keeps the
        // previous code.
        profile.selectedCurrency = value;
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> adapterView) {
        // Not implemented
    }
}
