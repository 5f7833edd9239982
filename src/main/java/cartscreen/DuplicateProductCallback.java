package cartscreen;

import android.widget.Toast;
import com.evravan.jewelflowpro.common.models.CartItem;
import app.cart4.CartFragment;
import app.cart4.CartUpdateDispatcher;
import app.totals.CartTotals;
import app.network.ApiClient.ApiCallback;
import app.theme.ThemeColors;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to Cart/DuplicateProduct: on ack "1" the copy the server made (its
 * "cart_data") is inserted into the cart group page next to the original item; otherwise the
 * server's "error" text is shown.
 */
public final class DuplicateProductCallback implements ApiCallback {

    public final CartUpdateDispatcher host;
    public final CartItem item;

    public DuplicateProductCallback(CartUpdateDispatcher host, CartItem item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        CartFragment fragment = host.fragment;
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("cart_total")) {
                CartTotals.update(json.getJSONObject("cart_total"));
            }
            if (json.has("ack") && json.getString("ack").equalsIgnoreCase("1")) {
                ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, json.optString("msg"));
                fragment.insertProduct(item, json.getJSONArray("cart_data"));
                return;
            }
            ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, json.optString("error"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
