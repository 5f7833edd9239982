/*
 * Handles the server reply to a password change made on the ChangePassword screen. onSuccess
 * parses the body as JSON. An "ack" key saves the password given to the constructor in local
 * preferences, shows the "msg" text and closes the screen. An "error" key shows that text. Any
 * other reply, or a body that will not parse, shows a generic failure message.
 */
package app.account.callbacks;

import android.widget.Toast;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.ChangePassword;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.PreferenceStore;
import app.network.ApiClient;
import prefs.AppPreferences;
import app.theme.ThemeColors;

public final class ChangePasswordResponseListener implements ApiClient.ApiCallback {
    public final ChangePassword activity;
    public final String password;

    public ChangePasswordResponseListener(ChangePassword changePassword, String str) {
        this.activity = changePassword;
        this.password = str;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String str) {
        ChangePassword changePassword = this.activity;
        try {
            JSONObject jSONObject = new JSONObject(str);
            boolean has = jSONObject.has("ack");
            // Only the presence of "ack" picks this branch; its value is not read here.
            if (has) {
                // If "msg" is absent, getString throws before anything is saved, and the catch
                // below shows the generic message instead.
                String string = jSONObject.getString("msg");
                PreferenceStore preferences = new AppPreferences(changePassword, "valvaro");
                String str3 = this.password;
                preferences.putString("pass", str3);
                preferences.putString("0", "1");
                ThemeColors.showToast(changePassword.getApplicationContext(), Toast.LENGTH_LONG, string);
                // The toast uses the application context, so it stays on screen after finish()
                // closes this activity.
                changePassword.finish();
            } else if (jSONObject.has("error")) {
                String string2 = jSONObject.getString("error");
                ThemeColors.showToast(changePassword.getApplicationContext(), Toast.LENGTH_LONG, string2);
            } else {
                ThemeColors.showToast(changePassword.getApplicationContext(), Toast.LENGTH_LONG, changePassword.getString(R.string.title_something_went_wrong));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ThemeColors.showToast(changePassword.getApplicationContext(), Toast.LENGTH_LONG, changePassword.getString(R.string.title_something_went_wrong));
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
    }
}
