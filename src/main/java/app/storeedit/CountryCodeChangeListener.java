/*
 * Reacts to a new country in a CountryCodePicker. It stores the dialling code, prefixed with a
 * plus sign, and the country's name code on StoreEdit, then shows the code in the given text view.
 */
package app.storeedit;

import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.feature_store.StoreEdit;

import app.util.MapUtils;

public final class CountryCodeChangeListener implements CountryCodePicker.OnCountryChangeListener {
    public final StoreEdit storeEdit;
    public final CountryCodePicker countryCodePicker;
    public final TextView codeView;

    public CountryCodeChangeListener(StoreEdit storeEdit, CountryCodePicker countryCodePicker, TextView textView) {
        this.storeEdit = storeEdit;
        this.countryCodePicker = countryCodePicker;
        this.codeView = textView;
    }

    @Override // com.hbb20.CountryCodePicker.OnCountryChangeListener
    public final void onCountrySelected() {
        StringBuilder builder = new StringBuilder("+");
        CountryCodePicker countryCodePicker = this.countryCodePicker;
        // The returned string becomes phoneCode, while the picker's name code is stored separately
        // as phoneCountryCode.
        String code = MapUtils.appendCountryCode(countryCodePicker, builder);
        StoreEdit storeEdit = this.storeEdit;
        storeEdit.phoneCode = code;
        storeEdit.phoneCountryCode = countryCodePicker.getSelectedCountryNameCode();
        // The text is set once for each entry in formFields, so with an empty formFields list the
        // view keeps its old code.
        for (int i = 0; i < storeEdit.formFields.size(); i++) {
            TextView textView = this.codeView;
            textView.setText(storeEdit.phoneCode);
        }
    }
}
