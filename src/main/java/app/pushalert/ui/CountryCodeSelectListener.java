/*
 * Copies the picker's selected country code into the activity's countryCode field on every
 * selection change. The room-code submit listener later passes that field to joinVideoRoom, so
 * until a selection fires, whatever value the activity already holds is used.
 */
package app.pushalert.ui;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

public final class CountryCodeSelectListener implements CountryCodePicker.OnCountryChangeListener {
    
    public final PushAlertActivity activity;
    public final CountryCodePicker countryCodePicker;
    
    public CountryCodeSelectListener(PushAlertActivity activity, CountryCodePicker countryCodePicker) {
        this.activity = activity;
        this.countryCodePicker = countryCodePicker;
    }
    
    @Override
    public void onCountrySelected() {
        String selectedCountryCode = countryCodePicker.getSelectedCountryCode();
        activity.countryCode = selectedCountryCode;
    }
}
