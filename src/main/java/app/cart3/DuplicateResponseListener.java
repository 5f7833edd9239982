/*
 * Parses the DuplicateProduct reply for CartActionHandler and updates its fragment. When
 * cart_total is present, the totals and bottom bar are refreshed before the ack check. Then ack
 * "1" shows msg and calls onDone, and any other reply shows error.
 */
package app.cart3;

import android.widget.Toast;
import app.network.ApiClient;
import app.theme.ThemeColors;
import app.totals.CartTotals;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the duplicate-product API response for the cart.
 * On success it applies updated cart totals and reloads the fragment via onDone().
 */
public final class DuplicateResponseListener implements ApiClient.ApiCallback {

    public final CartActionHandler owner;

    public DuplicateResponseListener(CartActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onStart() {}

    @Override
    public final void onSuccess(String response) {
        JSONObject object;
        boolean has;
        Throwable error;
        try {
            object = new JSONObject(response);
            has = object.has("cart_total");
        } catch (JSONException ex) {
            error = ex;
            error.printStackTrace();
            return;
        }
        CartActionHandler handler = owner;
        try {
            if (has) {
                CartTotals.update(object.getJSONObject("cart_total"));
                CartShortlistFragment.updateBottomBar(handler.cartFragment);
            }
            if (object.has("ack") && object.getString("ack").equalsIgnoreCase("1")) {
                ThemeColors.showToast(handler.cartFragment.getActivity(), Toast.LENGTH_LONG, object.getString("msg"));
                handler.cartFragment.onDone();
            } else {
                // A missing error key throws JSONException, which is caught below and printed.
                ThemeColors.showToast(handler.cartFragment.getActivity(), Toast.LENGTH_LONG, object.getString("error"));
            }
        } catch (JSONException ex2) {
            error = ex2;
            error.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {}
}
