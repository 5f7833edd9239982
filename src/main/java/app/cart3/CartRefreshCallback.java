/*
 * Handles the reply that reloads the cart list. When cart_total is present, it updates the totals
 * and the bottom bar. It then reloads CartStore from the whole response. On ack "1" it selects the
 * product_status grouping if the fragment offers one and calls onDone; otherwise it toasts the
 * error when an error key exists.
 */
package app.cart3;

import android.widget.Toast;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.ThemeColors;
import app.totals.CartTotals;
import app.ui.CartStore;

public final class CartRefreshCallback implements ApiClient.ApiCallback {
    public final CartShortlistFragment fragment;

    public CartRefreshCallback(CartShortlistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("cart_total")) {
                var cartTotal = json.getJSONObject("cart_total");
                CartTotals.update(cartTotal);
                CartShortlistFragment.updateBottomBar(fragment);
            }
            // The store is reloaded before ack is checked, so this also runs on a failed reply.
            CartStore.loadCartFromJson(json);
            // ack is read without a has check and compared case-sensitively; a missing ack throws
            // a JSONException, which is only printed.
            if (json.getString("ack").equals("1")) {
                if (fragment.groupByItems != null) {
                    // Only the first group whose code matches product_status in any case is
                    // chosen; with no match, selectedGroupIndex keeps its previous value.
                    for (int i = 0; i < fragment.groupByItems.size(); i++) {
                        if (fragment.groupByItems.get(i).code
                                .equalsIgnoreCase("product_status")) {
                            fragment.selectedGroupIndex = i;
                            break;
                        }
                    }
                }
                fragment.onDone();
            } else if (json.has("error")) {
                ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, json.getString("error"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(VolleyError error) {

    }
}
