/*
 * Handles the registration server's JSON reply. It first stores any mobile_key and email_key in
 * the shared AppConfig, then either toasts the server's error or opens a verification dialog on
 * the activity with the saved request code. A reply that is not valid JSON and any network error
 * both show the registration-failed toast.
 */
package app.account.callbacks;

import android.widget.Toast;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.RegistrationActivity;

import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegistrationResponseListener implements ApiClient.ApiCallback {
    public final RegistrationActivity activity;
    public final int requestCode;

    public RegistrationResponseListener(RegistrationActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Keys are stored before the error check, so they are kept even when the same reply
            // carries an error.
            if (json.has("mobile_key")) {
                AppConfig appConfig = AppConfig.getInstance();
                appConfig.mobileKey = json.getString("mobile_key");
            }
            if (json.has("email_key")) {
                AppConfig appConfig = AppConfig.getInstance();
                appConfig.emailKey = json.getString("email_key");
            }

            if (json.has("error")) {
                String error = json.getString("error");
                ThemeColors.showToast(activity.getApplicationContext(), Toast.LENGTH_LONG, error);
                return;
            }

            // A mobile key, with or without an email key, opens the PIN dialog. An email key alone
            // opens the OTP dialog. A reply with neither shows a toast.
            if (json.has("mobile_key") && json.has("email_key")) {
                RegistrationActivity.showPinVerificationDialog(activity, requestCode);
            } else if (json.has("mobile_key")) {
                RegistrationActivity.showPinVerificationDialog(activity, requestCode);
            } else if (json.has("email_key")) {
                RegistrationActivity.showOtpDialog(activity, requestCode);
            } else {
                ThemeColors.showToast(activity, Toast.LENGTH_LONG, activity.getString(2131952912));
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
            ThemeColors.showToast(activity.getApplicationContext(), Toast.LENGTH_LONG, activity.getString(R.string.msg_registration_failed));
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        ThemeColors.showToast(activity.getApplicationContext(), Toast.LENGTH_LONG, activity.getString(R.string.msg_registration_failed));
    }
}
