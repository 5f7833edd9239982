/*
 * Handles the server reply after a cart item option is changed. It parses the JSON and, when
 * cart_total is present, refreshes the totals and the bottom bar. On ack "1" it shows the message
 * and updates the item from cart_data; otherwise it shows the error text. The fragment, option and
 * item all come from the OptionSelectListener that created it.
 */
package app.cart3;

import android.widget.Toast;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.ThemeColors;
import app.totals.CartTotals;

public final class CartItemCallback implements ApiClient.ApiCallback {

    public final OptionSelectListener holder;

    public CartItemCallback(OptionSelectListener holder) {
        this.holder = holder;
    }

    @Override
    public void onStart() {
        // loadingDialog must be set when the request starts, because it is dereferenced here.
        holder.fragment.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.has("cart_total")) {
                var cartTotal = jsonResponse.getJSONObject("cart_total");
                CartTotals.update(cartTotal);
                CartShortlistFragment.updateBottomBar(holder.fragment);
            }
            // ack is compared case-insensitively; a missing ack counts as failure, and then a
            // missing error key throws a JSONException that is only printed.
            if (jsonResponse.has("ack") && jsonResponse.getString("ack").equalsIgnoreCase("1")) {
                ThemeColors.showToast(holder.fragment.getActivity(), Toast.LENGTH_LONG, jsonResponse.getString("msg"));
                holder.fragment.updateCartItem(holder.option, holder.item, jsonResponse.getJSONArray("cart_data"));
            } else {
                ThemeColors.showToast(holder.fragment.getActivity(), Toast.LENGTH_LONG, jsonResponse.getString("error"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(VolleyError error) {

    }
}
