/*
 * Turns the reply to a client or vendor save into what the user sees. onSuccess parses the reply
 * as JSON and reads its "ack" field. When ack is "1" it shows a toast, sets a RESULT_OK Intent and
 * finishes the activity. Any other ack, a JSON parse failure or a Volley error only shows a toast,
 * so the form stays open for another try.
 */
package vendor.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_vendor.AddClientVendorActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.ThemeColors;

/**
 * Reply to saving a client or vendor from AddClientVendorActivity. On success the server's
 * message is shown and the screen closes; when it was opened with "sendResultBack", the saved
 * record ("data": id and name) goes back to the opener. A failure shows the server's error.
 */
public final class AddClientSuccessCallback implements ApiClient.ApiCallback {
    public final AddClientVendorActivity activity;

    public AddClientSuccessCallback(AddClientVendorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // optString gives "" when "ack" is absent, so a reply without it takes the failure
            // branch.
            if (json.optString("ack").equals("1")) {
                // "msg" wins over "success". When neither is present no toast is shown, but the
                // screen still closes.
                if (json.has("msg")) {
                    ThemeColors.showToast(activity, Toast.LENGTH_LONG, json.getString("msg"));
                } else if (json.has("success")) {
                    ThemeColors.showToast(activity, Toast.LENGTH_LONG, json.getString("success"));
                }
                Intent result = new Intent();
                JSONObject data = json.optJSONObject("data");
                if (activity.sendResultBack && data != null) {
                    result.putExtra("id", data.optString("id"));
                    // Takes "company_name" when present, else "name", else "". A vendor reply
                    // {"id":"5","company_name":"Acme"} sends back id "5" and name "Acme".
                    result.putExtra("name", data.optString("company_name", data.optString("name")));
                }
                // Set whether or not sendResultBack is on, so the opener can always tell which
                // screen the result came from.
                result.putExtra("fromcome", activity.source);
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
            } else {
                // Shows the server's "error" text when present, else the generic server error
                // string.
                ThemeColors.showToast(activity, Toast.LENGTH_LONG, json.optString("error", activity.getString(R.string.server_error_msg)));
            }
        } catch (JSONException e) {
            // Reached when the reply is not valid JSON or getString meets a non-string value.
            e.printStackTrace();
            ThemeColors.showToast(activity, Toast.LENGTH_SHORT, activity.getString(R.string.server_error_msg));
        }
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
        ThemeColors.showToast(activity, Toast.LENGTH_SHORT, activity.getString(R.string.server_error_msg));
    }
}
