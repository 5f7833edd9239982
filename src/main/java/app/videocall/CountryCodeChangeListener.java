package app.videocall;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.feature_video_calling.VideoCallingList;

/**
 * Stores the newly picked country's dialing code in selectedCountryCode, which JoinRoomClickListener later
 * sends as country_code.
 */
public final class CountryCodeChangeListener implements CountryCodePicker.OnCountryChangeListener {
    public final VideoCallingList activity;
    public final CountryCodePicker countryPicker;

    public CountryCodeChangeListener(VideoCallingList videoCallingList, CountryCodePicker countryCodePicker) {
        this.activity = videoCallingList;
        this.countryPicker = countryCodePicker;
    }

    @Override
    public final void onCountrySelected() {
        this.activity.selectedCountryCode = this.countryPicker.getSelectedCountryCode();
    }
}
