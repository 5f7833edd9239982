/*
 * On a country change, stores a new phone prefix on the activity and shows it in the given text
 * view.
 */
package app.category.ui2;

import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.feature_kam.category.AddCategoryActivity;

import app.util.MapUtils;

public final class CountryCodeChangeListener implements CountryCodePicker.OnCountryChangeListener {

    public final AddCategoryActivity activity;
    public final TextView countryText;

    public CountryCodeChangeListener(AddCategoryActivity activity, TextView countryText) {
        this.activity = activity;
        this.countryText = countryText;
    }

    @Override
    public void onCountrySelected() {
        // The builder passed in starts as "+", and phonePrefix takes whatever MapUtils returns.
        activity.phonePrefix = MapUtils.appendCountryCode(activity.countryPicker, new StringBuilder("+"));
        activity.countryPicker.getSelectedCountryNameCode();

        // With no field models the loop never runs, so the text view keeps its old text.
        for (int i = 0; i < activity.fieldModels.size(); i++) {
            countryText.setText(activity.phonePrefix);
        }
    }
}
