/*
 * Saves the text typed in a remark dialog as the remark of one cart item. On click it reads the
 * EditText and sends the value through CartFragment.updateCartItem under the field name "remark".
 * The dialog is dismissed in onStart, so it closes as the request begins, whatever the result. On
 * an acknowledged reply the item's row is replaced with the returned cart_data. Otherwise the
 * server's "error" text is shown, and a cart_total in the reply updates the totals in either case.
 */
package app.cart4;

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
import com.evravan.jewelflowpro.common.models.CartItem;

public final class RemarkClickListener implements View.OnClickListener {

    public final CartFragment fragment;
    public final CartItem item;
    public final EditText remarkInput;
    public final AlertDialog dialog;

    public RemarkClickListener(CartFragment cf, CartItem item, EditText remarkInput, AlertDialog dialog) {
        this.fragment = cf;
        this.item = item;
        this.remarkInput = remarkInput;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        String itemValue = this.item.id;
        // The text is read at click time and sent as typed, so an empty field sends an empty
        // remark.
        String remarkValue = this.remarkInput.getText().toString();


        RemarkClickListener remarkClickListener = this;

        ApiClient.ApiCallback callback = new ApiClient.ApiCallback() {
            @Override // app.network.ApiClient.ApiCallback
            public void onSuccess(String response) {
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    if (jSONObject.has("cart_total")) {
                        CartTotals.update(jSONObject.getJSONObject("cart_total"));
                    }
                    // Only an "ack" of "1", ignoring case, counts as success, and anything else
                    // falls through to the error toast.
                    if (jSONObject.has("ack") && jSONObject.getString("ack").equalsIgnoreCase("1")) {
                        ThemeColors.showToast(remarkClickListener.fragment.getActivity(), Toast.LENGTH_LONG, jSONObject.getString("msg"));
                        // update UI row
                        remarkClickListener.fragment.replaceProduct(remarkClickListener.item, jSONObject.getJSONArray("cart_data"));
                        return;
                    }
                    // A reply without "error" throws here and is only logged, and because the
                    // dialog is already closed the user sees no message.
                    ThemeColors.showToast(remarkClickListener.fragment.getActivity(), Toast.LENGTH_LONG, jSONObject.getString("error"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override // app.network.ApiClient.ApiCallback
            public void onError(VolleyError error) {
            }

            @Override // app.network.ApiClient.ApiCallback
            public void onStart() {

                // Closing here rather than in onSuccess means a failed or silent request cannot
                // leave the dialog open.
                remarkClickListener.dialog.dismiss();
            }
        };
        CartFragment.updateCartItem(this.fragment, itemValue, "remark", remarkValue, callback);
    }
}
