/*
 * When the country picker changes, stores the new dial code and country name code on the activity.
 * It then rechecks the number already typed for this field against the new country.
 */
package app.handlers;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import dates.DateFormatter;

public final class PhoneCountryCodeListener implements CountryCodePicker.OnCountryChangeListener {
    private final FinalizeOrderActivity activity;
    private final FilterParams field;

    public PhoneCountryCodeListener(FinalizeOrderActivity activity, FilterParams field) {
        this.activity = activity;
        this.field = field;
    }

    @Override public final void onCountrySelected() {
        activity.dialCode = activity.countryCodePicker.getSelectedCountryCode();
        activity.countryNameCode = activity.countryCodePicker.getSelectedCountryNameCode();
        if (activity.textFieldViews.containsKey(field.areaId)) {
            String textMobile = activity.textFieldViews.get(field.areaId).getText().toString();
            // An invalid number is cleared, flagged with the mobile error text and focused so it
            // is re-entered for the new country. If this field has no registered text view, only
            // the codes are updated.
            if (!DateFormatter.isValidNumber(textMobile, activity.countryNameCode)) {
                activity.textFieldViews.get(field.areaId).setText("");
                activity.textFieldViews.get(field.areaId).setError(activity.getString(R.string.mobilenoerr));
                activity.textFieldViews.get(field.areaId).requestFocus();
            }
        }
    }
}
