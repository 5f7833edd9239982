/*
 * Processes a reply that carries cart contents and totals for a CartShortListFragment. When a
 * cart_total object is present, the shared totals are updated first. The cart count, total and
 * wishlist count from AppConfig are then pushed to the bottom bar. The cart store is reloaded from
 * the whole reply. On ack "1" the fragment selects the product_status group and finishes through
 * onDone; otherwise any server error is shown as a toast.
 */
package app.cart4;

import android.widget.Toast;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient.ApiCallback;
import app.tabbar.BottomBar;
import app.theme.ThemeColors;
import app.totals.CartTotals;
import app.ui.AppConfig;
import app.ui.CartStore;

public final class CartTotalResponseListener implements ApiCallback {
    public final CartShortListFragment fragment;

    public CartTotalResponseListener(CartShortListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("cart_total")) {
                CartTotals.update(json.getJSONObject("cart_total"));
                if (this.fragment.activity.cartController != null) {
                    // The badge reads cartCount and cartTotal from AppConfig after
                    // CartTotals.update has run on the reply.
                    this.fragment.activity.cartController.updateBadgeTotals("" + AppConfig.getInstance().cartCount, AppConfig.getInstance().cartTotal);
                    BottomBar bottomBar = this.fragment.activity.cartController;
                    String str = "" + AppConfig.getInstance().wishlistCount;
                    bottomBar.getClass();
                    BottomBar.onCartCountChanged(str);
                }
            }
            // The store is loaded before ack is read, so a reply with any ack value updates it. A
            // missing ack then throws JSONException.
            CartStore.loadCartFromJson(json);
            if (json.getString("ack").equals("1")) {
                CartShortListFragment cartShortListFragment = this.fragment;
                if (cartShortListFragment.groupList != null) {
                    // Selects the first group whose code matches product_status, ignoring case; if
                    // none matches, the index stays unchanged.
                    for (int i = 0; i < this.fragment.groupList.size(); i++) {
                        if (this.fragment.groupList.get(i).code.equalsIgnoreCase("product_status")) {
                            this.fragment.selectedGroup = i;
                            break;
                        }
                    }
                }
                this.fragment.onDone();
                return;
            } else if (json.has("error")) {
                ThemeColors.showToast(this.fragment.getActivity(), Toast.LENGTH_LONG, json.getString("error"));
                return;
            } else {
                return;
            }
        } catch (JSONException e) {
            // Parse failures are only logged; no message reaches the user.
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
