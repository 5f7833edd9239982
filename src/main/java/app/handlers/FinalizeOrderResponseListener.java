/*
 * Handles the server reply to a FinalizeOrderActivity request. It parses the JSON, and on an ack
 * of "1" it only writes the card paths and the visitingCardMap to the debug log. Any other ack
 * shows the server's error as a long toast.
 */
package app.handlers;

import android.util.Log;
import android.widget.Toast;

import app.network.ApiClient;
import app.theme.ThemeColors;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class FinalizeOrderResponseListener implements ApiClient.ApiCallback {

    public final FinalizeOrderActivity activity;

    public FinalizeOrderResponseListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.getString("ack").equals("1")) {
                Log.d("pathcard", activity.frontCardPath + activity.backCardPath);
                Log.d("imageurl", "" + activity.visitingCardMap.toString());

            } else {
                // A non-success reply without an error field throws here and is caught below, so
                // the user sees the generic message instead.
                String error = obj.getString("error");
                ThemeColors.showToast(activity.getApplicationContext(), Toast.LENGTH_LONG, error);
            }
        } catch (JSONException e) {
            // Also reached when ack itself is missing or the body is not JSON.
            ThemeColors.showToast(activity, Toast.LENGTH_SHORT, activity.getString(R.string.unexpected_err));
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Network failures are printed and reported with the same generic unexpected-error string.
        error.printStackTrace();
        ThemeColors.showToast(activity, Toast.LENGTH_SHORT, activity.getString(R.string.unexpected_err));
    }
}
