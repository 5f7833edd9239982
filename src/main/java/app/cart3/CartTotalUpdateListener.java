/*
 * Reacts to the server reply after a cart or shortlist request from CartShortlistFragment. Any
 * cart_total block is applied first. An ack of "1" shows the message, refreshes a tab of the
 * hosting activity and raises a static refresh flag on ProductCartShortlistV2Activity. It then
 * zeroes a local sync stamp and clears local session data. Two separate group values steer it: the
 * passed cartType decides whether the badge is zeroed, while the fragment's cartGroupTag picks the
 * tab and the local store that is cleared.
 */
package app.cart3;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_cart_v2.ProductCartShortlistV2Activity;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient.ApiCallback;
import app.tabbar.BottomBar;
import app.theme.ThemeColors;
import app.totals.CartTotals;
import app.ui.AppConfig;
import app.ui.CartStore;

/**
 * Listens for a cart/shortlist total-update response. Shows a toast with
 * the response message, refreshes the cart activity's tab, resets the
 * cart summary badge and clears the local cart or shortlist.
 */
public final class CartTotalUpdateListener implements ApiCallback {
    public final CartShortlistFragment fragment;
    /**
     * Group code supplied by the caller. It is only compared against "temp_cart" to decide whether
     * the summary badge resets.
     */
    public final String cartType;

    public CartTotalUpdateListener(CartShortlistFragment fragment, String str) {
        this.fragment = fragment;
        this.cartType = str;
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
            if (jSONObject.has("cart_total")) {
                CartTotals.update(jSONObject.getJSONObject("cart_total"));
                CartShortlistFragment.updateBottomBar(fragment);
            }
            if (jSONObject.getString("ack").equals("1")) {
                String string = jSONObject.getString("msg");
                Context requireContext = fragment.getContext();
                ThemeColors.showToast(requireContext, Toast.LENGTH_LONG, string);
                // Tab index is 1 for the "temp_wishlist" group and 0 for anything else, including
                // "temp_cart".
                int target = fragment.cartGroupTag.equalsIgnoreCase("temp_wishlist") ? 1 : 0;
                fragment.cartActivity.refreshTab(target);
                if (target == 0) {
                    ProductCartShortlistV2Activity.refreshShortlistPending = true;
                } else {
                    ProductCartShortlistV2Activity.refreshCartPending = true;
                }
                if (cartType.equalsIgnoreCase("temp_cart")) {
                    BottomBar cartSummaryView = fragment.cartActivity.cartSummary;
                    // The badge is only touched when the activity has a cartSummary view. Without
                    // that view, BottomBar's static count is not reset either.
                    if (cartSummaryView != null) {
                        cartSummaryView.updateBadgeTotals("0", "0.00");
                        BottomBar.onCartCountChanged("0");
                    }
                }
                // Any group other than "temp_cart" takes the wishlist branch, which zeroes
                // lastShortlistSync and drops the session stored under AppConfig's selectedId.
                if (fragment.cartGroupTag.equalsIgnoreCase("temp_cart")) {
                    AppConfig.getInstance().lastCartSync = 0L;
                    CartStore.clearCurrentCartSession();
                } else {
                    AppConfig.getInstance().lastShortlistSync = 0L;
                    CartStore.removeWishlistSession(AppConfig.getInstance().selectedId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
