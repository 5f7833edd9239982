/*
 * Sends a changed quantity for one cart item and, when the server acknowledges it, replaces that
 * item's row with the returned cart data. run turns the requested quantity into a string and
 * passes it to CartFragment.updateCartItem under the field name "quantity", along with a callback.
 * The callback applies any cart_total before it checks the ack, then shows either the "msg" or the
 * "error" text.
 */
package app.cart4;

import android.widget.Toast;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.ThemeColors;
import app.account.callbacks.SwitchTask;
import app.totals.CartTotals;
import com.evravan.jewelflowpro.common.models.CartItem;
import app.cart4.model.CartUpdateRequest;

public final class QuantityUpdater implements Runnable {
    public final CartFragment fragment;
    public final CartUpdateRequest request;

    public QuantityUpdater(CartFragment cartFragment, CartUpdateRequest req) {
        this.fragment = cartFragment;
        this.request = req;
    }

    @Override
    public void run() {
        CartItem cartItem = this.request.item;
        String str = cartItem.id;

        // The quantity becomes text through SwitchTask.appendAndBuild with an empty suffix,
        // because updateCartItem takes string values.
        String str2 = SwitchTask.appendAndBuild(new StringBuilder(), this.request.quantity, "");

        // Gives the anonymous callback a named way back to this runnable's fragment and request.
        QuantityUpdater quantityUpdater = this;

        ApiClient.ApiCallback cb = new ApiClient.ApiCallback() {
            @Override // app.network.ApiClient.ApiCallback
            public void onStart() {
            }

            @Override // app.network.ApiClient.ApiCallback
            public void onSuccess(String response) {
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    if (jSONObject.has("cart_total")) {
                        CartTotals.update(jSONObject.getJSONObject("cart_total"));
                    }
                    if (jSONObject.has("ack") && jSONObject.getString("ack").equalsIgnoreCase("1")) {
                        ThemeColors.showToast(quantityUpdater.fragment.getActivity(), Toast.LENGTH_LONG, jSONObject.getString("msg"));
                        // replaceProduct gets the item as it was before the request, together with
                        // the server's "cart_data" array, and the return skips the error toast
                        // below.
                        quantityUpdater.fragment.replaceProduct(request.item, jSONObject.getJSONArray("cart_data"));
                        return;
                    }
                    // Reached when "ack" is missing or is not "1". A reply without "error" throws
                    // here and is only logged.
                    ThemeColors.showToast(quantityUpdater.fragment.getActivity(), Toast.LENGTH_LONG, jSONObject.getString("error"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override // app.network.ApiClient.ApiCallback
            public void onError(VolleyError volleyError) {
            }
        };
        String str3 = "quantity";
         // "quantity" names the item field to change, and the remark dialog uses the same helper
         // with "remark".
         CartFragment.updateCartItem(this.fragment, str, str3, str2, cb);


    }
}
