/*
 * Click handler that saves a remark typed for a cart item, sending the field text through
 * updateCartParams under the title remark. Its inline callback closes the remark dialog when the
 * request starts. When cart_total is returned, it refreshes the totals and the bottom bar. On ack
 * "1" it shows the message and updates the item at the stored position from cart_data; otherwise
 * it shows the error text.
 */
package app.cart3;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.ThemeColors;
import app.totals.CartTotals;

import com.evravan.jewelflowpro.common.models.SelectionState;

public final class RemarkSubmitListener implements View.OnClickListener {

    public final SelectionState item;

    public final EditText field;

    public final CartShortlistFragment fragment;

    public final AlertDialog dialog;

    /**
     * Passed unchanged to updateCartItem together with the item and the returned cart_data.
     */
    public final int position;

    public RemarkSubmitListener(CartShortlistFragment fragment, SelectionState item, EditText field, AlertDialog dialog, int position) {
        this.fragment = fragment;
        this.item = item;
        this.field = field;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String sku = item.product.sku;
        // The text is read at click time, so an empty field sends an empty remark.
        String remark = field.getText().toString();
        ApiClient.ApiCallback callback = new ApiClient.ApiCallback() {
            @Override
            public void onStart() {
                // The dialog closes as soon as the request starts, before any reply, so it is gone
                // even when the update fails.
                dialog.dismiss();
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // Totals and the bottom bar are refreshed whenever cart_total is present,
                    // whether or not ack reports success.
                    if (jsonResponse.has("cart_total")) {
                        var cartTotal = jsonResponse.getJSONObject("cart_total");
                        CartTotals.update(cartTotal);
                        CartShortlistFragment.updateBottomBar(fragment);
                    }
                    // A missing ack counts as failure; then a missing error key throws a
                    // JSONException that is only printed.
                    if (jsonResponse.has("ack") && jsonResponse.getString("ack").equalsIgnoreCase("1")) {
                        ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, jsonResponse.getString("msg"));
                        fragment.updateCartItem(position, item, jsonResponse.getJSONArray("cart_data"));
                    } else {
                        ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, jsonResponse.getString("error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError error) {

            }
        };
        CartShortlistFragment.updateCartParams(fragment, sku, "remark", remark, callback);
    }
}
