/*
 * Responds to a country change by storing "+" plus the picker's selected calling code in
 * activity.phoneCode and writing that code into one label.
 */
package app.category.ui2;

import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.feature_kam.category.AddOrderFieldActivity;

public final class CountryCodeChangeListener3 implements CountryCodePicker.OnCountryChangeListener {
    public final AddOrderFieldActivity activity;
    public final TextView codeLabel;

    public CountryCodeChangeListener3(AddOrderFieldActivity activity, TextView codeLabel) {
        this.activity = activity;
        this.codeLabel = codeLabel;
    }

    @Override
    public final void onCountrySelected() {
        // For a selected code of "91", the stored value is "+91".
        final StringBuilder sb = new StringBuilder("+");
        final AddOrderFieldActivity activity = this.activity;
        final CountryCodePicker ccp = activity.countryCodePicker;
        sb.append(ccp.getSelectedCountryCode());
        activity.phoneCode = sb.toString();

        activity.countryCodePicker.getSelectedCountryNameCode();

        // Each pass writes the same text to the same label, once per entry in fieldModels. With no
        // entries the label keeps its old text, while phoneCode is still updated.
        for (int i = 0; i < activity.fieldModels.size(); i++) {
            final String phCode = activity.phoneCode;
            codeLabel.setText(phCode);
        }
    }
}
