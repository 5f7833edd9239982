/*
 * Handles the server reply to a clear request for a CartShortListFragment's cart or wishlist. A
 * reply without "ack" zeroes both the cart and wishlist counts and shows the server error or a
 * generic message. An ack of "1" resets only the count, badge and stored session for the
 * fragment's own table, then shows the empty view. An ack of "0" only shows a message. The start
 * and error callbacks do nothing.
 */
package app.cart4;

import android.widget.Toast;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient.ApiCallback;
import app.theme.ThemeColors;
import app.tabbar.BottomBar;
import app.totals.CartTotals;
import app.ui.AppConfig;
import app.ui.CartStore;

public final class CartClearResponseListener implements ApiCallback {
    public final CartShortListFragment fragment;

    public CartClearResponseListener(CartShortListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Without ack, both counters are zeroed whether or not an error text is present.
            if (!json.has("ack")) {
                if (!json.has("error")) {
                    ThemeColors.showToast(this.fragment.getActivity(), Toast.LENGTH_LONG, this.fragment.getString(2131952872));
                    AppConfig.getInstance().cartCount = (long) 0;
                    AppConfig.getInstance().wishlistCount = (long) 0;
                    return;
                }
                String errorMessage = json.getString("error");
                ThemeColors.showToast(this.fragment.getActivity(), Toast.LENGTH_LONG, errorMessage);
                AppConfig.getInstance().cartCount = (long) 0;
                AppConfig.getInstance().wishlistCount = (long) 0;
                return;
            }
            String ack = json.getString("ack");
            if (ack.equals("1")) {
                ThemeColors.showToast(this.fragment.getActivity(), Toast.LENGTH_LONG, this.fragment.getString(2131952721));
                // Any table name other than temp_cart is treated as the wishlist.
                if (this.fragment.tableName.equalsIgnoreCase("temp_cart")) {
                    AppConfig.getInstance().cartCount = (long) 0;
                    if (this.fragment.activity.cartController != null) {
                        this.fragment.activity.cartController.updateBadgeTotals("0", "0.00");
                    }
                    CartTotals.setCartCount("0");
                } else {
                    AppConfig.getInstance().wishlistCount = (long) 0;
                    if (this.fragment.activity.cartController != null) {
                        // onCartCountChanged is static; the cartController check only gates the
                        // call and does not route it through the controller.
                        BottomBar.onCartCountChanged("0");
                    }
                }
                if (this.fragment.tableName.equalsIgnoreCase("temp_cart")) {
                    CartStore.clearCurrentCartSession();
                } else {
                    CartStore.removeWishlistSession(AppConfig.getInstance().selectedId);
                }
                CartShortListFragment.showEmptyCart(this.fragment);
                return;
            } else if (ack.equals("0")) {
                ThemeColors.showToast(this.fragment.getActivity(), Toast.LENGTH_LONG, this.fragment.getString(2131952872));
                return;
            } else {
                // Any other ack value is ignored without feedback.
                return;
            }
        } catch (JSONException e) {
            // A body that is not valid JSON gets the same generic message as a failed ack.
            e.printStackTrace();
            ThemeColors.showToast(this.fragment.getActivity(), Toast.LENGTH_LONG, this.fragment.getString(2131952872));
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onError(VolleyError err) {
    }
}
