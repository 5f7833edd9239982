/*
 * Handles the reply to a forgot password request on ForgotPasswordActivity. A reply that carries
 * "ack" and no "error" stores the mobile key, shows the server's message and opens the forgot
 * password dialog. A reply with an "error" field shows that text as a toast. Anything else,
 * including unparsable JSON, shows a generic check-connection message, and network errors are
 * ignored.
 */
package app.account.callbacks;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.ForgotPasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.ThemeColors;

/**
 * ApiCallback for fetching forgot password response.
 */
public final class ForgotPasswordResponseListener implements ApiClient.ApiCallback {

    public final ForgotPasswordActivity activity;

    public ForgotPasswordResponseListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject responseObj = new JSONObject(response);
            // Success is signalled by "ack" without an "error" field; "msg" and
            // "mobile_key" must then exist or a generic message is shown.
            if (responseObj.has("ack") && !responseObj.has("error")) {
                // Only the presence of "ack" is tested, not its value.
                String msg = responseObj.getString("msg");
                // Stored before the dialog opens, so logValue is already set when
                // showForgotPasswordDialog runs.
                activity.logValue = responseObj.getString("mobile_key");
                ThemeColors.showToast(activity.getApplicationContext(), Toast.LENGTH_LONG, msg);
                ForgotPasswordActivity.showForgotPasswordDialog(activity);
            } else if (responseObj.has("error")) {
                String errorMsg = responseObj.getString("error");
                ThemeColors.showToast(activity.getApplicationContext(), Toast.LENGTH_LONG, errorMsg);
            } else {
                ThemeColors.showToast(activity.getApplicationContext(), Toast.LENGTH_LONG,
                        activity.getString(R.string.checkInternetAndLoginAgain));
            }
        } catch (JSONException e) {
            // A parse failure shows the same message as an unrecognised reply.
            e.printStackTrace();
            ThemeColors.showToast(activity.getApplicationContext(), Toast.LENGTH_LONG,
                    activity.getString(R.string.checkInternetAndLoginAgain));
        }
    }

    /**
     * A network error shows nothing at all.
     */
    @Override
    public void onError(VolleyError error) {
    }
}
