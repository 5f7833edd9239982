/*
 * Checks a login-screen reply for ack "1". On a match it shows a long toast and starts fetching
 * sessions for the contact given at construction.
 */
package app.account.callbacks;

import android.widget.Toast;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_account.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.ThemeColors;

public final class LoginAckCallback implements ApiClient.ApiCallback {
    public final LoginActivity activity;

    public final String contact;

    public LoginAckCallback(LoginActivity loginActivity, String contact) {
        this.activity = loginActivity;
        this.contact = contact;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String str) {
        LoginActivity loginActivity = this.activity;
        try {
            // A reply with no ack field throws JSONException here, unlike the account callback's
            // default of "0", so it is only printed and nothing else happens.
            if (new JSONObject(str).getString("ack").equals("1")) {
                ThemeColors.showToast(loginActivity, Toast.LENGTH_LONG, loginActivity.getString(2131952550));
                LoginActivity.fetchSessions(loginActivity, this.contact);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
    }
}
