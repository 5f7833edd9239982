/*
 * Turns the Login/delete_account reply into feedback on the account screen. onSuccess reads the
 * JSON with opt lookups and branches on ack, onError shows the generic failure text, and onStart
 * does nothing.
 */
package callbacks;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.ThemeColors;

/**
 * Answer of Login/delete_account: on ack "1" the server's message is shown and the user is logged
 * out; otherwise the server's error is shown.
 */
public final class DeleteAccountResponseListener implements ApiClient.ApiCallback {
    public final MyAccountActivityNew activity;

    public DeleteAccountResponseListener(MyAccountActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // optString gives an empty string for a missing ack, so a reply without ack takes the
            // error branch instead of throwing.
            if (json.optString("ack").equals("1")) {
                ThemeColors.showToast(activity, Toast.LENGTH_LONG, json.optString("msg", "Account deleted"));
                // Logout follows only an ack of 1, after the toast, which falls back to the text
                // Account deleted when msg is absent.
                MyAccountActivityNew.logout(activity);
            } else {
                ThemeColors.showToast(activity, Toast.LENGTH_LONG, json.optString("error", activity.getString(com.evravan.jewelflowpro.R.string.something_went_wrong)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        ThemeColors.showToast(activity, Toast.LENGTH_LONG, activity.getString(com.evravan.jewelflowpro.R.string.something_went_wrong));
    }
}
