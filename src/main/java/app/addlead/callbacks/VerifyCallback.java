/*
 * Handles the phone-verification reply. When ack is "1", it relabels the verify button "Verified",
 * then locks the phone input, the country picker and the verify button. It also enables the
 * binding's subtitle button and shows the server message. Any other ack disables that button
 * instead.
 */
package app.addlead.callbacks;

import android.widget.Button;
import android.widget.Toast;

import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.UiHelper;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.CountryPhoneField;
import com.evravan.jewelflowpro.feature_lead.AddLead;

import org.json.JSONObject;

public final class VerifyCallback implements ApiClient.ApiCallback {

	public final AddLead addLead;
	public final Button verifyButton;
	public final CountryPhoneField phoneField;

	public VerifyCallback(AddLead lead, Button button, CountryPhoneField field) {
		this.addLead = lead;
		this.verifyButton = button;
		this.phoneField = field;
	}

	@Override public void onStart() {}

	@Override
	public void onSuccess(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);

			if (jsonObject.getString("ack").equals("1")) {
				verifyButton.setText("Verified");
				// UiHelper.cachedInstance is created before each helper call if it is still null.
				// The helper methods are called statically, so this check only makes sure the
				// instance exists.
				if (UiHelper.cachedInstance == null) {
					UiHelper.cachedInstance = new UiHelper();
				}
				UiHelper.setEditTextEnabled(phoneField.phoneInput, false);
				if (UiHelper.cachedInstance == null) {
					UiHelper.cachedInstance = new UiHelper();
				}
				UiHelper.setViewEnabled(phoneField.countryPicker, false);
				AddLead.setEnabledRecursive(phoneField.countryPicker, false);
				if (UiHelper.cachedInstance == null) {
					UiHelper.cachedInstance = new UiHelper();
				}
				UiHelper.setButtonEnabled(verifyButton, false);
				if (UiHelper.cachedInstance == null) {
					UiHelper.cachedInstance = new UiHelper();
				}
				// binding.subtitle is cast to Button. If it is not a Button, the cast throws, and
				// the catch below shows "something went wrong".
				UiHelper.setButtonEnabled((Button) addLead.binding.subtitle, true);
				ThemeColors.showToast(addLead, Toast.LENGTH_SHORT, jsonObject.getString("msg"));
			} else {
				if (UiHelper.cachedInstance == null) {
					UiHelper.cachedInstance = new UiHelper();
				}
				UiHelper.setButtonEnabled((Button) addLead.binding.subtitle, false);
				ThemeColors.showToast(addLead, Toast.LENGTH_SHORT, jsonObject.getString("msg"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ThemeColors.showToast(addLead, Toast.LENGTH_SHORT, "something went wrong");
		}
	}

	@Override
	public void onError(VolleyError error) {
		ThemeColors.showToast(addLead, Toast.LENGTH_SHORT, "something went wrong");
	}
}
