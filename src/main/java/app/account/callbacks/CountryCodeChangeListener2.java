/*
 * When the country code picker changes, stores the new dial code and country name code on the edit
 * profile activity and writes the dial code into the phone view.
 */
package app.account.callbacks;

import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.feature_account.EditProfile;

import app.util.MapUtils;

/**
 * Listener fired when the country code changes for the phone field.
 */
public final class CountryCodeChangeListener2 implements CountryCodePicker.OnCountryChangeListener {

    public final EditProfile profileActivity;
    public final TextView phoneView;

    public CountryCodeChangeListener2(EditProfile activity, TextView phoneView) {
        this.profileActivity = activity;
        this.phoneView = phoneView;
    }

    @Override
    public void onCountrySelected() {
        // The dial code is built by MapUtils.appendCountryCode, starting from a "+" prefix.
        profileActivity.dialCode = MapUtils.appendCountryCode(profileActivity.countryPicker,
                new StringBuilder("+"));
        profileActivity.countryNameCode = profileActivity.countryPicker.getSelectedCountryNameCode();
        // The same text is set once per form field, so the result is just the dial code; with no
        // form fields loaded, the phone view keeps its old text.
        for (int i = 0; i < profileActivity.formFields.size(); i++) {
            String dialCode = profileActivity.dialCode;
            phoneView.setText(dialCode);
        }
    }
}
