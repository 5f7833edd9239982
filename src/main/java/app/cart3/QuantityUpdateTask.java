/*
 * Runs once on the main-thread handler after the debounce delay. It sends the row's sku with
 * quantity set to text built from endIndex through CartShortlistFragment.updateCartParams. The
 * reply refreshes totals and the bottom bar when it carries cart_total. On ack "1" it shows msg
 * and passes startIndex, the row and cart_data to updateCartItem; any other reply shows error.
 */
package app.cart3;

import android.widget.Toast;
import app.network.ApiClient;
import app.theme.ThemeColors;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.SlotSelection;

import app.totals.CartTotals;
import app.account.callbacks.SwitchTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a quantity change for a cart item.
 *
 * It is posted with a short delay, and a newer change replaces a pending one,
 * so only the last quantity is sent as "quantity".
 */
public final class QuantityUpdateTask implements Runnable {

    public final CartShortlistFragment cartFragment;
    /**
     * startIndex is the row position used when applying the reply; endIndex is the quantity sent;
     * slot supplies the sku.
     */
    public final SlotSelection params;

    public QuantityUpdateTask(CartShortlistFragment fragment, SlotSelection slot) {
        this.cartFragment = fragment;
        this.params = slot;
    }

    @Override
    public final void run() {
        SlotSelection slotParams = this.params;
        String sku = slotParams.slot.product.sku;
        String quantityText = SwitchTask.appendAndBuild(new StringBuilder(), slotParams.endIndex, "");
        ApiClient.ApiCallback callback = new ApiClient.ApiCallback() {

            @Override
            public final void onStart() {
            }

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
                QuantityUpdateTask task = QuantityUpdateTask.this;
                try {
                    if (has) {
                        CartTotals.update(object.getJSONObject("cart_total"));
                        CartShortlistFragment.updateBottomBar(task.cartFragment);
                    }
                    if (object.has("ack") && object.getString("ack").equalsIgnoreCase("1")) {
                        ThemeColors.showToast(task.cartFragment.getActivity(), Toast.LENGTH_LONG, object.getString("msg"));
                        CartShortlistFragment fragment = task.cartFragment;
                        SlotSelection selection = task.params;
                        // A success reply without cart_data throws JSONException after the toast
                        // has shown; it is caught below and only printed.
                        fragment.updateCartItem(selection.startIndex, selection.slot, object.getJSONArray("cart_data"));
                    } else {
                        ThemeColors.showToast(task.cartFragment.getActivity(), Toast.LENGTH_LONG, object.getString("error"));
                    }
                } catch (JSONException ex2) {
                    error = ex2;
                    error.printStackTrace();
                }
            }

            @Override
            public final void onError(VolleyError error) {
            }
        };
        CartShortlistFragment.updateCartParams(cartFragment, sku, "quantity", quantityText, callback);
    }
}
