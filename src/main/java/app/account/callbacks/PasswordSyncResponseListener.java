/*
 * Handles the reply to a password sync sent from MyAccountActivityNew. When the JSON "ack" is "1",
 * it shows a success toast and calls MyAccountActivityNew.loadSessions with the password given at
 * construction. Other ack values do nothing; a missing "ack" or a body that will not parse is only
 * logged.
 */
package app.account.callbacks;

import android.widget.Toast;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.ThemeColors;

public final class PasswordSyncResponseListener implements ApiClient.ApiCallback {
    public final MyAccountActivityNew activity;
    public final String password;

    public PasswordSyncResponseListener(MyAccountActivityNew myAccountActivityNew, String str) {
        this.activity = myAccountActivityNew;
        this.password = str;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String str) {
        MyAccountActivityNew myAccountActivityNew = this.activity;
        String str2 = this.password;
        try {
            JSONObject jSONObject = new JSONObject(str);
            // getString throws when "ack" is missing, so such a reply goes to the catch and is
            // only logged.
            if (jSONObject.getString("ack").equals("1")) {
                ThemeColors.showToast(myAccountActivityNew, Toast.LENGTH_LONG, myAccountActivityNew.getString(R.string.text_password_sync_success_msg));
                // loadSessions gets the password held by this listener, not anything read from the
                // reply.
                MyAccountActivityNew.loadSessions(myAccountActivityNew, str2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
    }
}
