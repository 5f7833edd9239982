/*
 * Callback for the login OTP request. When the call starts, it begins listening for an incoming
 * SMS. When the response arrives, it takes one of three paths: it sends an unregistered number to
 * registration, shows a server error, or stores the returned OTP and opens the OTP dialog. mobile
 * and otpMode come from the caller and are only passed on.
 */
package com.evravan.jewelflowpro.feature_account;

import android.content.Intent;
import android.widget.Toast;

import app.account.callbacks.LoginOtpSuccessListener;
import app.theme.ThemeColors;

import com.evravan.jewelflowpro.R;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;

import app.work.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/** Starts the SMS retriever and handles the login OTP API response on the login screen. */
public final class LoginOtpCallback implements app.network.ApiClient.ApiCallback {

    public final LoginActivity loginActivity;
    public final String mobile;
    public final int otpMode;

    public LoginOtpCallback(LoginActivity loginActivity, String mobile, int otpMode) {
        this.loginActivity = loginActivity;
        this.mobile = mobile;
        this.otpMode = otpMode;
    }

    @Override
    public final void onStart() {
        LoginActivity activity = this.loginActivity;
        SmsRetrieverClient client = SmsRetriever.getClient(activity);
        Task<Void> smsTask = client.startSmsRetriever();
        // Both listeners are bound to the activity, so the Tasks API drops them when the activity
        // stops. Success goes to LoginOtpSuccessListener; failure is only logged.
        smsTask.addOnSuccessListener(activity, new LoginOtpSuccessListener(activity));
        smsTask.addOnFailureListener(activity, e -> Logger.log("SmsRetriever", String.valueOf(e.getMessage())));
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("ack")) {
                String ack = json.getString("ack");
                // An ack of "3" opens registration with the mobile, the typed password and the
                // country code; any other ack value does nothing.
                if (ack.equals("3")) {
                    Intent intent = new Intent(this.loginActivity, RegistrationActivity.class);
                    intent.putExtra("mobile", this.mobile);
                    intent.putExtra("password", this.loginActivity.passwordField.getText().toString());
                    intent.putExtra("countrycode", this.loginActivity.countryNameCode);
                    this.loginActivity.startActivity(intent);
                }
            } else if (json.has("error")) {
                ThemeColors.showToast(this.loginActivity, Toast.LENGTH_LONG, json.getString("error"));
            } else {
                // The OTP under login_otp is kept in mpin, or an empty string if the key is
                // absent, before the dialog opens in the given otpMode.
                this.loginActivity.mpin = json.optString("login_otp");
                LoginActivity.showOtpDialog(this.loginActivity, this.otpMode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A response that is not valid JSON falls back to a generic error toast.
            ThemeColors.showToast(this.loginActivity, Toast.LENGTH_LONG, this.loginActivity.getString(R.string.something_wrong));
        }
    }

    @Override
    public final void onError(com.android.volley.VolleyError volleyError) {
    }
}
