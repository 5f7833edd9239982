/*
 * Reacts to a country chosen in the edit profile spinner. It recolors the displayed item, records
 * the country id on the activity and asks the activity to fetch that country's states.
 */
package app.account.callbacks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_account.EditProfile;

import app.theme.ThemeColors;
import app.ui.AppConfig;

/**
 * OnItemSelectedListener for the country spinner in the edit profile form.
 */
public final class EditProfileCountrySelectedListener implements AdapterView.OnItemSelectedListener {

    public final EditProfile profileActivity;

    public EditProfileCountrySelectedListener(EditProfile activity) {
        this.profileActivity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Child 0 is the view showing the selected item; it can be null before the spinner has
        // laid out, hence the check.
        TextView selectedTextView = (TextView) parent.getChildAt(0);
        if (selectedTextView != null) {
            selectedTextView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
        }
        // The position indexes AppConfig customFields directly, so the spinner's items must be in
        // the same order as that list.
        profileActivity.selectedCountry = AppConfig.getInstance().customFields.get(position).id;
        profileActivity.fetchStates(profileActivity.selectedCountry);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
