/*
 * When the user picks a country, stores the code that MapUtils.appendCountryCode builds from the
 * picker and a builder seeded with "+" in the activity's selectedCountryCode, and shows that same
 * text in the given code view.
 */
package app.category.ui2;

import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.feature_kam.category.AddDropdownItemActivity;

import app.util.MapUtils;

public final class CountryCodeChangeListener2 implements CountryCodePicker.OnCountryChangeListener
{
    public final AddDropdownItemActivity activity;
    public final TextView codeView;

    public CountryCodeChangeListener2(AddDropdownItemActivity activity, TextView code)
    {
        this.activity = activity;
        this.codeView = code;
    }

    @Override
    public final void onCountrySelected() {
        activity.selectedCountryCode = MapUtils.appendCountryCode(activity.countryCodePicker, new StringBuilder("+"));
        activity.countryCodePicker.getSelectedCountryNameCode();
        // The code view gets the same value on every pass, once for each entry in activity.fields;
        // with no fields it is not updated.
        for (int k = 0; k < activity.fields.size(); k++) {
            String phone_code = activity.selectedCountryCode;
            codeView.setText(phone_code);
        }
    }
}
