/*
 * Runs when the user picks a country in the picker. It builds the dial code with a leading '+' and
 * stores it, along with the picker's country name code, in the phone field model. It then shows
 * the dial code in the given label.
 */
package app.addlead.callbacks;

import android.widget.TextView;

import app.util.MapUtils;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.common.models.CountryPhoneField;
import com.evravan.jewelflowpro.feature_lead.AddLead;

public final class CountryCodeChangeListener implements CountryCodePicker.OnCountryChangeListener {
    public final AddLead activity;
    public final CountryCodePicker countryPicker;
    public final CountryPhoneField dataModel;
    public final TextView textView;

    public CountryCodeChangeListener(AddLead activity, CountryCodePicker countryPicker, CountryPhoneField dataModel, TextView textView) {
        this.activity = activity;
        this.countryPicker = countryPicker;
        this.dataModel = dataModel;
        this.textView = textView;
    }

    @Override
    public void onCountrySelected() {
        StringBuilder sb = new StringBuilder();
        sb.append('+');
        String dial = MapUtils.appendCountryCode(countryPicker, sb);
        dataModel.dialCode = dial;
        dataModel.number = countryPicker.getSelectedCountryNameCode();
        // The label is set once per form field with the same text, so it is only updated when
        // formFields is not empty.
        for (int i = 0; i < activity.formFields.size(); ++i) {
            textView.setText(dial);
        }
    }
}
