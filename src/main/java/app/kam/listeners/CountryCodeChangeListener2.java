/*
 * Country picker callback that rebuilds the activity's phoneCode from a "+" prefix and the
 * picker's current country, then shows it in the given text view.
 */
package app.kam.listeners;

import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.feature_kam.generalorder.AddGeneralOrderFieldsActivity;

import app.util.MapUtils;

/**
 * Listens for country selection changes and updates the phone code.
 */
public final class CountryCodeChangeListener2 implements CountryCodePicker.OnCountryChangeListener {

    private final AddGeneralOrderFieldsActivity activity;
    private final TextView countryTextView;

    public CountryCodeChangeListener2(AddGeneralOrderFieldsActivity activity, TextView countryTextView) {
        this.activity = activity;
        this.countryTextView = countryTextView;
    }

    @Override
    public void onCountrySelected() {
        StringBuilder temp1 = new StringBuilder("+");
        // phoneCode is shared activity state and is replaced on every country change.
        activity.phoneCode = MapUtils.appendCountryCode(activity.countryCodePicker, temp1);
        activity.countryCodePicker.getSelectedCountryNameCode();
        // The text view is updated only when fieldModels holds at least one entry; with an empty
        // list it keeps its previous text.
        for (int i = 0; i < activity.fieldModels.size(); i++) {
            countryTextView.setText(activity.phoneCode);
        }
    }
}
