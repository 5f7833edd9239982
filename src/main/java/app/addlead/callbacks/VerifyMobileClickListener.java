/*
 * Handles the mobile verify button. It checks that the mobile_no field has text and is a valid
 * number for the picker's selected country. It then posts the number, its country code and the
 * company code to CRM_lead/verify_mobile, and passes the button and field to VerifyCallback for
 * the reply.
 */
package app.addlead.callbacks;

import android.view.View;
import android.widget.Button;

import app.async.FormValueWriter;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import dates.DateFormatter;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.common.models.CountryPhoneField;
import com.evravan.jewelflowpro.feature_lead.AddLead;

import java.util.HashMap;

public final class VerifyMobileClickListener implements View.OnClickListener {
    public final AddLead activity;
    public final CountryCodePicker countryPicker;
    public final Button button;

    public VerifyMobileClickListener(AddLead activity, CountryCodePicker countryPicker, Button button) {
        this.activity = activity;
        this.countryPicker = countryPicker;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        CountryPhoneField model = activity.phoneFields.get("mobile_no");
        // The field must be registered under mobile_no in phoneFields. If the input is empty, an
        // error is shown on it and it takes focus instead of a request being sent.
        if (model.phoneInput.getText().toString() != null && !model.phoneInput.getText().toString().equals("")) {
            // Validation uses this listener's countryPicker, while the request reads the country
            // code from the field's own picker.
            boolean valid = DateFormatter.isValidNumber(model.phoneInput.getText().toString(), countryPicker.getSelectedCountryNameCode());
            if (!valid) {
                model.phoneInput.setError("Please enter valid number");
                model.phoneInput.requestFocus();
                return;
            }
            CountryPhoneField cm = activity.phoneFields.get("mobile_no");
            String url = SwitchCallback.appendPair(new StringBuilder().append(activity.apiConfig.baseUrl), activity.apiConfig.apiPath, "CRM_lead/verify_mobile");
            HashMap<String, String> map = new HashMap<>();
            FormValueWriter.writeValue(cm.phoneInput, map, "mobile_no");
            map.put("country_code", cm.countryPicker.getSelectedCountryCode());
            map.put("company_code", CompanyCodeProvider.getCompanyCode());
            // This call passes true for the flag, while the spinner requests all pass false.
            ApiClient.request(activity, url, map, true, "AddLead", "CRM_lead/verify_mobile", new VerifyCallback(activity, this.button, cm));
        } else {
            model.phoneInput.setError("Please enter mobile no");
            model.phoneInput.requestFocus();
        }
    }
}
