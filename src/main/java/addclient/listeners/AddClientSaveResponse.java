/*
 * Handles the server's reply to the add-client save. A JSON reply with ack "1" and a data object
 * returns the company name, user name and user id to the caller as RESULT_OK and closes the
 * activity. Any other ack shows the reply's error text. Malformed JSON, missing keys and network
 * failures show the generic server error message.
 */
package addclient.listeners;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_client.AddClient;

import app.network.ApiClient;
import app.theme.ThemeColors;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddClientSaveResponse implements ApiClient.ApiCallback {
    private final AddClient client;

    public AddClientSaveResponse(AddClient client) {
        this.client = client;
    }

    @Override
    public void onStart() {
        // nothing
    }

    @Override
    public void onSuccess(String response) {
        Intent resultIntent;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // An ack of "1" with no data object does nothing: no toast, no result and the activity
            // stays open.
            if (jsonObject.getString("ack").equals("1")) {
                if (jsonObject.has("data")) {
                    JSONObject user_detail = jsonObject.getJSONObject("data");
                    resultIntent = new Intent();
                    resultIntent.putExtra("company_name", user_detail.getString("company_name"));
                    // The user name travels under the key "usernane", so receivers must read that
                    // exact key.
                    resultIntent.putExtra("usernane", user_detail.getString("user_name"));
                    resultIntent.putExtra("client_user_id", user_detail.getString("user_id"));
                    client.setResult(Activity.RESULT_OK, resultIntent);
                    client.finish();
                }

            } else {
                // If "error" is absent, getString throws and the catch shows the generic message
                // instead.
                String msg = jsonObject.getString("error");
                // 1 has the value of Toast.LENGTH_LONG and 0 has the value of Toast.LENGTH_SHORT,
                // the constants used elsewhere in this position.
                ThemeColors.showToast(
                        client.getApplicationContext(),
                        1,
                        msg);
            }
        } catch (JSONException e) {
            ThemeColors.showToast(client, Toast.LENGTH_SHORT, client.getString( R.string.server_error_msg));
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        volleyError.printStackTrace();

        ThemeColors.showToast(
                client,
                0,
                client.getString( R.string.server_error_msg));
    }
}
