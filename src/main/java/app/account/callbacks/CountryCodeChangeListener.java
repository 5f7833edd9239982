/*
 * Reacts to a new country being picked in the registration form's CountryCodePicker. It rebuilds
 * the dial code, stores it and the picker's country name code on RegistrationActivity, and shows
 * the code in the given TextView.
 */
package app.account.callbacks;

import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.feature_account.RegistrationActivity;

import app.util.MapUtils;

public final class CountryCodeChangeListener implements CountryCodePicker.OnCountryChangeListener {
    public final RegistrationActivity activity;
    public final TextView codeView;

    public CountryCodeChangeListener(RegistrationActivity registrationActivity, TextView textView) {
        this.activity = registrationActivity;
        this.codeView = textView;
    }

    @Override
    public final void onCountrySelected() {
        // The builder starts with "+" and is handed to appendCountryCode, whose result becomes
        // countryCode.
        StringBuilder sb = new StringBuilder("+");
        RegistrationActivity registrationActivity = this.activity;
        registrationActivity.countryCode = MapUtils.appendCountryCode(registrationActivity.countryCodePicker, sb);
        registrationActivity.countryNameCode = registrationActivity.countryCodePicker.getSelectedCountryNameCode();
        // The text is set once for each form field, so with an empty formFields list the view
        // keeps its old text.
        for (int i = 0; i < registrationActivity.formFields.size(); i++) {
            this.codeView.setText(registrationActivity.countryCode);
        }
    }
}
