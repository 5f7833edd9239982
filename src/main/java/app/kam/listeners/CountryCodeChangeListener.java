/*
 * When a country is picked, rebuilds the selected dialing code with a leading plus sign and shows
 * it in the code label.
 */
package app.kam.listeners;

import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.feature_kam.generalorder.AddDropdownItemGeneralActivity;

import app.util.MapUtils;

public final class CountryCodeChangeListener implements CountryCodePicker.OnCountryChangeListener {

    public final AddDropdownItemGeneralActivity activity;
    public final TextView codeTextView;

    public CountryCodeChangeListener(AddDropdownItemGeneralActivity activity, TextView codeTextView) {
        this.activity = activity;
        this.codeTextView = codeTextView;
    }

    @Override
    public void onCountrySelected() {
        // MapUtils appends to a builder that already holds "+", and the result is stored on the
        // activity for later use.
        activity.selectedCountryCode = MapUtils.appendCountryCode(activity.countryCodePicker, new StringBuilder("+"));
        activity.countryCodePicker.getSelectedCountryNameCode();
        // The label is set once per loaded field, so if fields is empty the label keeps its old
        // text.
        for (int i = 0; i < activity.fields.size(); i++) {
            codeTextView.setText(activity.selectedCountryCode);
        }
    }
}
