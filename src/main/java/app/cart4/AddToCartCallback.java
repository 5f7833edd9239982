/*
 * Handles the server reply to moving one item between the cart table and the wishlist table. Which
 * way the item moves depends on the table the host fragment shows. When the reply's ack is "1", it
 * toasts "msg", flags the list the item is moving into for refresh in
 * ProductCartShortlistV3Activity, moves the item in CartStore, and removes its row through
 * CartFragment.handleItemDeleted. Any other reply toasts "error". Totals from "cart_total" are
 * applied before the ack check, so they update even when the move is refused.
 */
package app.cart4;

import android.widget.Toast;
import com.evravan.jewelflowpro.common.models.CartItem;
import app.totals.CartTotals;
import app.network.ApiClient.ApiCallback;
import app.theme.ThemeColors;
import app.ui.CartStore;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_cart_v3.ProductCartShortlistV3Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server response after a cart item was moved between the cart and the wishlist.
 */
public final class AddToCartCallback implements ApiCallback {

    public final CartUpdateDispatcher host;
    public final CartItem item;
    /**
     * Adapter row index passed to handleItemDeleted, so it must still point at this item when the
     * reply arrives.
     */
    public final int position;

    public AddToCartCallback(CartUpdateDispatcher host, CartItem item, int position) {
        this.host = host;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        CartItem item = this.item;
        JSONObject json;
        boolean hasAck;
        // A reply that is not a JSON object returns here, before any toast, refresh flag or store
        // change.
        try {
            json = new JSONObject(response);
            if (json.has("cart_total")) {
                CartTotals.update(json.getJSONObject("cart_total"));
            }
            hasAck = json.has("ack");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        CartUpdateDispatcher host = this.host;

        try {
            // Ack is compared as the string "1", ignoring case. A missing ack or any other value
            // falls to the error toast below; if "error" is also absent, the JSONException is
            // caught and only logged.
            if (hasAck && json.getString("ack").equalsIgnoreCase("1")) {
                CartFragment fragment = host.fragment;
                ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, json.getString("msg"));
                // The flag goes to the destination list: any table other than "temp_wishlist"
                // marks the shortlist, and "temp_wishlist" marks the cart.
                if (!fragment.table.equalsIgnoreCase("temp_wishlist")) {
                    ProductCartShortlistV3Activity.refreshShortlistOnResume = true;
                } else {
                    ProductCartShortlistV3Activity.refreshCartOnResume = true;
                }
                String productId = item.productId;
                String variantId = item.variantId;
                // Only "temp_cart" takes the cart-to-wishlist path; any other table name is
                // treated as the wishlist and moves the item to the cart.
                if (fragment.table.equalsIgnoreCase("temp_cart")) {
                    CartStore.moveCartItemToWishlist(productId, variantId);
                } else {
                    CartStore.moveWishlistItemToCart(productId, variantId);
                }
                // Row removal comes after the CartStore update, so the local store already
                // reflects the move when the list changes.
                CartFragment.handleItemDeleted(fragment, position, json);
                return;
            }

            ThemeColors.showToast(host.fragment.getActivity(), Toast.LENGTH_LONG, json.getString("error"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Network failures leave the UI and the stores unchanged.
     */
    @Override
    public void onError(VolleyError error) {
    }
}
