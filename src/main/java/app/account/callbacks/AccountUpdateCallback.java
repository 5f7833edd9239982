/*
 * Handles the server reply to an account request made from the account screen. When the reply's
 * JSON ack is "1", it shows the reply's msg as a short toast and logs the user out. Any other
 * reply, a parse failure or a network error leaves the screen as it was.
 */
package app.account.callbacks;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;

public final class AccountUpdateCallback implements ApiClient.ApiCallback {
    public final MyAccountActivityNew activity;

    public AccountUpdateCallback(MyAccountActivityNew myAccountActivityNew) {
        this.activity = myAccountActivityNew;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String str) {
        MyAccountActivityNew myAccountActivityNew = this.activity;
        try {
            JSONObject jSONObject = new JSONObject(str);
            // A missing ack field counts as "0", so only an explicit "1" leads to the logout.
            if ((jSONObject.has("ack") ? jSONObject.getString("ack") : "0").equals("1")) {
                Toast.makeText(myAccountActivityNew.activity, jSONObject.getString("msg"), Toast.LENGTH_SHORT).show();
                MyAccountActivityNew.logout(myAccountActivityNew);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
    }
}
