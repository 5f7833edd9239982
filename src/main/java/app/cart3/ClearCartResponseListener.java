/*
 * Processes the server reply to a clear request for the fragment's current group. The JSON is
 * checked in three tiers: an ack field, then an error field, then neither. Ack "1" zeroes the
 * group's sync stamp and badge counters, empties the matching CartStore data and hides the
 * fragment's list. Ack "0", error replies and unrecognised replies only show a toast. The error
 * and unrecognised tiers also zero both sync stamps. Parse failures are logged and toasted.
 */
package app.cart3;

import android.widget.Toast;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient.ApiCallback;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.CartStore;
import app.totals.CartTotals;
import app.tabbar.BottomBar;

/**
 * Listens for a clear-cart / clear-shortlist API response.
 * On ack="1" resets UI state, updates totals headers, and updates
 * local caches. Shows an error toast on ack="0".
 */
public final class ClearCartResponseListener implements ApiCallback {
    public final CartShortlistFragment fragment;

    public ClearCartResponseListener(CartShortlistFragment fragment) {
        this.fragment = fragment;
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
            // An ack other than "1" or "0" matches neither inner branch, giving no toast and no
            // state change.
            if (jSONObject.has("ack")) {
                String string = jSONObject.getString("ack");
                if (string.equals("1")) {
                    ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, fragment.getString(2131952721));
                    // For "temp_cart" the badge text is reset only if cartSummary exists, but
                    // CartTotals' count is set to "0" regardless.
                    if (fragment.cartGroupTag.equalsIgnoreCase("temp_cart")) {
                        AppConfig.getInstance().lastCartSync = 0L;
                        BottomBar subtitleView = fragment.cartActivity.cartSummary;
                        if (subtitleView != null) {
                            subtitleView.updateBadgeTotals("0", "0.00");
                        }
                        CartTotals.setCartCount("0");
                    } else {
                        // Every non-cart group lands here. The badge text is left alone, and
                        // BottomBar's static count changes only when cartSummary is present.
                        AppConfig.getInstance().lastShortlistSync = 0L;
                        if (fragment.cartActivity.cartSummary != null) {
                            BottomBar.onCartCountChanged("0");
                        }
                    }
                    // The same group test is repeated so the local store is cleared after the
                    // counters. A named wishlist is dropped by selectedId.
                    if (fragment.cartGroupTag.equalsIgnoreCase("temp_cart")) {
                        CartStore.clearCurrentCartSession();
                    } else {
                        CartStore.removeWishlistSession(AppConfig.getInstance().selectedId);
                    }
                    fragment.hideCartContents();
                } else if (string.equals("0")) {
                    ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, fragment.getString(2131952872));
                }
            } else if (jSONObject.has("error")) {
                String string2 = jSONObject.getString("error");
                ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, string2);
                // The failing group is not examined on this path, and both stamps are zeroed.
                AppConfig.getInstance().lastCartSync = 0L;
                AppConfig.getInstance().lastShortlistSync = 0L;
            } else {
                ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, fragment.getString(2131952872));
                AppConfig.getInstance().lastCartSync = 0L;
                AppConfig.getInstance().lastShortlistSync = 0L;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, fragment.getString(2131952872));
        }
    }
}
