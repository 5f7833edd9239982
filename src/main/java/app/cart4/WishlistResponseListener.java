/*
 * Handles a reply that affects the fragment's cart or wishlist table. Totals are updated whenever
 * cart_total is present. On ack "1" it toasts msg, refreshes the host activity's page and flags
 * the other list's screen to refresh on resume. It zeroes the badge when the cart type is
 * temp_cart, and it resets the count and stored session of the fragment's own table.
 */
package app.cart4;

import android.widget.Toast;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_cart_v3.ProductCartShortlistV3Activity;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient.ApiCallback;
import app.tabbar.BottomBar;
import app.theme.ThemeColors;
import app.totals.CartTotals;
import app.ui.AppConfig;
import app.ui.CartStore;

public final class WishlistResponseListener implements ApiCallback {
    public final String cartType;
    public final CartShortListFragment fragment;

    public WishlistResponseListener(CartShortListFragment fragment, String str) {
        this.fragment = fragment;
        this.cartType = str;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("cart_total")) {
                CartTotals.update(json.getJSONObject("cart_total"));
            }
            if (json.getString("ack").equals("1")) {
                String str = json.getString("msg");
                ThemeColors.showToast(this.fragment.getContext(), Toast.LENGTH_LONG, str);
                // refreshPage receives 1 for a temp_wishlist table and 0 for any other table.
                boolean _refresh = this.fragment.tableName.equalsIgnoreCase("temp_wishlist");
                this.fragment.activity.refreshPage(_refresh ? 1 : 0);
                // A non-wishlist table sets refreshShortlistOnResume; a wishlist table sets
                // refreshCartOnResume.
                if (!_refresh) {
                    ProductCartShortlistV3Activity.refreshShortlistOnResume = true;
                } else {
                    ProductCartShortlistV3Activity.refreshCartOnResume = true;
                }
                // The caller's cartType decides the badge reset, while tableName decides which
                // store is cleared below; the two need not match.
                if (this.cartType.equalsIgnoreCase("temp_cart") && this.fragment.activity.cartController != null) {
                    this.fragment.activity.cartController.updateBadgeTotals("0", "0.00");
                    this.fragment.activity.cartController.getClass();
                    BottomBar.onCartCountChanged("0");
                }
                if (this.fragment.tableName.equalsIgnoreCase("temp_cart")) {
                    AppConfig.getInstance().cartCount = (long) 0;
                    CartStore.clearCurrentCartSession();
                } else {
                    AppConfig.getInstance().wishlistCount = (long) 0;
                    CartStore.removeWishlistSession(AppConfig.getInstance().selectedId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onError(VolleyError err) {
    }
}
