/*
 * Reports the reply to the summary e-mail request by toasting its "error" text when ack is "1".
 * Other replies are ignored, and parse failures are only logged.
 */
package app.cart4;

import android.widget.Toast;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient.ApiCallback;
import app.theme.ThemeColors;

public final class ErrorResponseListener implements ApiCallback {
    public final CartShortListFragment fragment;

    public ErrorResponseListener(CartShortListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("ack").equals("1")) {
                // With ack "1" the reply must also contain "error"; otherwise getString throws and
                // the exception is only logged.
                ThemeColors.showToast(this.fragment.getActivity(), Toast.LENGTH_LONG, json.getString("error"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onError(VolleyError err) {
    }
}
