/*
 * Handles the reply to an OTP request for a phone field. When ack is "1" and an "otp" value is
 * present, it opens the OTP dialog with the entered number, the returned code and the request
 * type. Any other ack shows the server's "msg" as a long toast.
 */
package app.addlead.callbacks;

import android.widget.Toast;
import app.work.Logger;
import app.network.ApiClient;
import app.theme.ThemeColors;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.CountryPhoneField;
import com.evravan.jewelflowpro.feature_lead.AddLead;

import org.json.JSONException;
import org.json.JSONObject;

public final class OtpCallback implements ApiClient.ApiCallback {

	public final AddLead addLead;
	public final CountryPhoneField phoneField;
	public final int requestType;

	public OtpCallback(AddLead lead, CountryPhoneField field, int type) {
		this.addLead = lead;
		this.phoneField = field;
		this.requestType = type;
	}

	@Override public void onStart() {}

	@Override
	public void onSuccess(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			Logger.log("xd", response);
			if (obj.getString("ack").equalsIgnoreCase("1")) {
				// An ack of "1" that has no "otp" key does nothing visible.
				if (obj.has("otp")) {
					String otp = obj.getString("otp");
					AddLead.showOtpDialog(addLead, phoneField.phoneInput.getText().toString(), otp, requestType);
				}
			} else {
				String message = obj.getString("msg");
				ThemeColors.showToast(addLead.getApplicationContext(), Toast.LENGTH_LONG, message);
			}
		} catch (JSONException e) {
			// Parse failures, including a missing "ack" or "msg" key, end in a generic long toast.
			e.printStackTrace();
			ThemeColors.showToast(addLead.getApplicationContext(), Toast.LENGTH_LONG, "Some error occurred, Please try after some time");
		}
	}

	@Override public void onError(VolleyError error) {}
}
