/*
 * Turns the session list response for the account screen into a SessionListDialog. A JSON array
 * becomes a list of maps, one per session, keyed session_id (taken from id), time_stamp and
 * session_name. A JSON object with an error key shows that message and still opens the dialog,
 * with a null list. An object without error does nothing. Parse failures are only printed.
 */
package com.evravan.jewelflowpro.feature_account;

import android.widget.Toast;
import app.theme.ThemeColors;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/** Parses the session list API response and opens the {@link MyAccountActivityNew.SessionListDialog}. */
public final class MyAccountSessionListResponseHandler implements app.network.ApiClient.ApiCallback {

    public final MyAccountActivityNew myAccountActivity;

    public MyAccountSessionListResponseHandler(MyAccountActivityNew myAccountActivity) {
        this.myAccountActivity = myAccountActivity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String response) {
        try {
            // JSONTokener reads the first value to tell an object from an array; the response is
            // then parsed again as the matching type.
            Object nextValue = new JSONTokener(response).nextValue();
            if (nextValue instanceof JSONObject) {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("error")) {
                    ThemeColors.showToast(this.myAccountActivity, Toast.LENGTH_LONG, jsonObject.getString("error"));
                    this.myAccountActivity.new SessionListDialog(this.myAccountActivity, null);
                }
                return;
            }
            if (nextValue instanceof JSONArray) {
                JSONArray jsonArray = new JSONArray(response);
                ArrayList<HashMap<String, String>> sessionList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    HashMap<String, String> sessionMap = new HashMap<>();
                    JSONObject sessionObj = jsonArray.getJSONObject(i);
                    // getString throws when a key is missing, so one incomplete entry aborts the
                    // whole list and no dialog opens.
                    sessionMap.put("session_id", sessionObj.getString("id"));
                    sessionMap.put("time_stamp", sessionObj.getString("time_stamp"));
                    sessionMap.put("session_name", sessionObj.getString("session_name"));
                    sessionList.add(sessionMap);
                }
                this.myAccountActivity.new SessionListDialog(this.myAccountActivity, sessionList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
    }
}
