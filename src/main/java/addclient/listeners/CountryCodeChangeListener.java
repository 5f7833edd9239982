/*
 * Copies the country picker's selection onto AddClient's shared fields whenever the user picks a
 * country, and shows the dialing code in the given TextView.
 */
package addclient.listeners;

import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.feature_client.AddClient;

public final class CountryCodeChangeListener implements CountryCodePicker.OnCountryChangeListener {

    private final AddClient addClient;
    private final TextView countryCodeText;

    public CountryCodeChangeListener(AddClient addClient, TextView countryCodeText) {
        this.addClient = addClient;
        this.countryCodeText = countryCodeText;
    }

    @Override
    public void onCountrySelected() {
        addClient.countryCode = addClient.countryCodePicker.getSelectedCountryCode();
        addClient.selectedCountryNameCode = addClient.countryCodePicker.getSelectedCountryNameCode();
        // The text is set once per entry in mFormFilterModels, so with an empty model list the
        // TextView keeps its old text.
        for (int i = 0; i < addClient.mFormFilterModels.size(); i++) {
            countryCodeText.setText(addClient.countryCode);
        }
    }
}
