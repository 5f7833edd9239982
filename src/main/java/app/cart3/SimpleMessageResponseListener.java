/*
 * Handles a reply whose only visible effect is a toast for CartShortlistFragment: on ack "1" it
 * shows the reply's error field. Other ack values do nothing. A missing ack, or a missing error
 * field when ack is "1", raises a JSONException that is only logged.
 */
package app.cart3;

import android.widget.Toast;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient.ApiCallback;
import app.theme.ThemeColors;

/**
 * Listens for a simple ack response from a cart API call and shows
 * a toast on success.
 */
public final class SimpleMessageResponseListener implements ApiCallback {
    public final CartShortlistFragment fragment;

    public SimpleMessageResponseListener(CartShortlistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }



    @Override
    public void onError(VolleyError volleyError) {
    }

    @Override
    public void onSuccess(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.getString("ack").equals("1")) {
                ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, jSONObject.getString("error"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
