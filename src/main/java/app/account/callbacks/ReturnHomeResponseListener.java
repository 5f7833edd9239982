/*
 * Handles a reply to a server call from MyAccountActivityNew. When the JSON "ack" equals "1"
 * ignoring case, it opens home through MainActivity.startHomeCleared, closes the account screen
 * and shows the reply's "msg". A body that will not parse, or a missing key, shows a generic
 * failure toast. A network error shows a connection-problem toast, and any other ack value does
 * nothing.
 */
package app.account.callbacks;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.ThemeColors;

public final class ReturnHomeResponseListener implements ApiClient.ApiCallback {
    public final MyAccountActivityNew activity;

    public ReturnHomeResponseListener(MyAccountActivityNew myAccountActivityNew) {
        this.activity = myAccountActivityNew;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String str) {
        Activity activity = this.activity;
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.getString("ack").equalsIgnoreCase("1")) {
                MainActivity.startHomeCleared(activity);
                activity.finish();
                // If "msg" is missing, getString throws only after home has been started and this
                // screen finished, so the catch shows the generic toast on top of that.
                ThemeColors.showToast(activity, Toast.LENGTH_LONG, jSONObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ThemeColors.showToast(activity, Toast.LENGTH_LONG, activity.getString(R.string.title_something_went_wrong));
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
        ThemeColors.showToast(activity, Toast.LENGTH_LONG, activity.getString(R.string.problem_in_connection));
    }
}
