/*
 * Parses a JSON array of locations into maps with the keys location, contact (taken from
 * contact_no) and mapurl, then opens a call-us dialog on the login screen that lists them. Parse
 * errors and network errors are swallowed, so the dialog appears only for a fully parsed reply.
 */
package app.account.callbacks;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_account.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cart.CallUsDialog;
import app.network.ApiClient;
import app.theme.ThemeColors;

public final class LoginLocationsCallback implements ApiClient.ApiCallback {
    public final LoginActivity activity;

    public LoginLocationsCallback(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String str) {
        try {
            ArrayList arrayList = new ArrayList();
            JSONArray jSONArray = new JSONArray(str);
            for (int index = 0; index < jSONArray.length(); index++) {
                HashMap hashMap = new HashMap(2);
                JSONObject jSONObject = jSONArray.getJSONObject(index);
                hashMap.put("location", jSONObject.getString("location"));
                hashMap.put("contact", jSONObject.getString("contact_no"));
                // Every entry gets an empty mapurl, because the reply carries no field for it.
                hashMap.put("mapurl", "");
                arrayList.add(hashMap);
            }
            LoginActivity loginActivity = this.activity;
            ThemeColors.getColor("nav_bar_foreground_color");
            ThemeColors.getColor("nav_bar_bg_color");
            // An empty array still opens the dialog with no rows, since nothing here checks the
            // list size.
            new CallUsDialog(loginActivity, arrayList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
    }
}
