/*
 * Handles the reset-password reply. A reply with ack always toasts its msg; unless ack is 0, the
 * new password is saved to preferences when the flow came from the app lock screen, and the
 * activity finishes. A reply without ack toasts its error or a generic message. Network errors
 * show the generic message.
 */
package app.account.callbacks;

import android.widget.Toast;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.ForgotPasswordActivity;

import app.network.ApiClient;
import app.theme.ThemeColors;
import app.base.PreferenceStore;
import prefs.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResetPasswordResponseListener implements ApiClient.ApiCallback {
    public final ForgotPasswordActivity activity;

    public final String password;

    public ResetPasswordResponseListener(ForgotPasswordActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("ack")) {
                // getString throws when msg is missing, which falls into the JSONException catch
                // and shows no toast at all.
                String message = json.getString("msg");
                ThemeColors.showToast(activity.getApplicationContext(), Toast.LENGTH_LONG, message);
                // optInt also returns 0 when ack is not a number, so such a reply stops here after
                // the toast, without finishing.
                if (json.optInt("ack") == 0) {
                    return;
                }

                // The password is written to the preferences only when sourceScreen is appLock,
                // compared case-insensitively.
                if (activity.sourceScreen.equalsIgnoreCase("appLock")) {
                    PreferenceStore preferences = new AppPreferences(activity, "valvaro");
                    preferences.putString("pass", password);
                }

                activity.finish();

            } else if (json.has("error")) {
                String error = json.getString("error");
                ThemeColors.showToast(activity.getApplicationContext(), Toast.LENGTH_LONG, error);
            } else {
                ThemeColors.showToast(activity.getApplicationContext(), Toast.LENGTH_LONG, activity.getString(R.string.msg_something_went_wrong));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onError(VolleyError volleyError) {
        ThemeColors.showToast(activity.getApplicationContext(), Toast.LENGTH_LONG, activity.getString(R.string.msg_something_went_wrong));
    }
}
