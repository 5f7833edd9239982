/*
 * Receives the Session_Master/addToSession reply for the account screen, keeping the screen and
 * the user id it was sent for. Only onSuccess acts; onStart and onError are empty, so a failed
 * request leaves the screen unchanged.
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
 * Answer of Session_Master/addToSession from the account screen: on ack "1" the new session is
 * confirmed and the session list is fetched again for the user.
 */
public final class AddSessionResponseListener implements ApiClient.ApiCallback {
    public final MyAccountActivityNew activity;
    public final String userId;

    public AddSessionResponseListener(MyAccountActivityNew activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            // getString throws when ack is missing, which lands in the catch; any other ack, such
            // as "0", passes silently with no toast.
            if (new JSONObject(response).getString("ack").equals("1")) {
                ThemeColors.showToast(activity, Toast.LENGTH_LONG, activity.getString(com.evravan.jewelflowpro.R.string.session_added_successfully));
                // The reload is done for the same userId this listener was built with.
                MyAccountActivityNew.loadSessions(activity, userId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
