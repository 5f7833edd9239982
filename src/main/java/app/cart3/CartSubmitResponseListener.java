/*
 * Handles the server reply to a cart request made from CartShortlistFragment. The body is parsed
 * as JSON. An optional cart_total object is pushed into CartTotals and the fragment's bottom bar.
 * The ack field then chooses between a success path and an error toast. The success path shows a
 * toast, reloads CartStore from the same JSON and calls the fragment's onDone.
 */
package app.cart3;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient.ApiCallback;
import app.theme.ThemeColors;
import app.totals.CartTotals;
import app.ui.CartStore;

/**
 * Listens for a cart API response that may carry cart totals.
 * On ack="1" shows a toast and applies the response to CartStore.
 */
public final class CartSubmitResponseListener implements ApiCallback {
    public final CartShortlistFragment fragment;

    public CartSubmitResponseListener(CartShortlistFragment fragment) {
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
            // Totals are applied before ack is checked, so they refresh even when the reply
            // reports a failure.
            if (jSONObject.has("cart_total")) {
                CartTotals.update(jSONObject.getJSONObject("cart_total"));
                CartShortlistFragment.updateBottomBar(fragment);
            }
            // getString throws when ack is absent. The JSONException is only logged, after any
            // totals were already applied.
            if (jSONObject.getString("ack").equals("1")) {
                String string = jSONObject.getString("msg");
                Context requireContext = fragment.getContext();
                ThemeColors.showToast(requireContext, Toast.LENGTH_LONG, string);
                CartStore.loadCartFromJson(jSONObject);
                fragment.onDone();
            } else if (jSONObject.has("error")) {
                ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, jSONObject.getString("error"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
