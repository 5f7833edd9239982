/*
 * Applies a reload reply to a CartShortListFragment. Totals are updated whenever cart_total is
 * present. On ack "1" the server msg is toasted, the cart store is reloaded from the reply, and
 * the fragment finishes through onDone.
 */
package app.cart4;

import android.widget.Toast;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient.ApiCallback;
import app.theme.ThemeColors;
import app.totals.CartTotals;
import app.ui.CartStore;

public final class ReloadResponseListener implements ApiCallback {
    public final CartShortListFragment fragment;

    public ReloadResponseListener(CartShortListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("cart_total")) {
                CartTotals.update(json.getJSONObject("cart_total"));
            }
            if (json.getString("ack").equals("1")) {
                // msg is required on success; without it getString throws before the store is
                // reloaded, and the exception is only logged.
                String str = json.getString("msg");
                ThemeColors.showToast(this.fragment.getContext(), Toast.LENGTH_LONG, str);
                CartStore.loadCartFromJson(json);
                if (json.getString("ack").equals("1")) {
                    this.fragment.onDone();
                } else if (json.has("error")) {
                    ThemeColors.showToast(this.fragment.getActivity(), Toast.LENGTH_LONG, json.getString("error"));
                }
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
