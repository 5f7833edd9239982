/*
 * Handles the server reply to a cart add request made from a catalogue fragment. onSuccess parses
 * the JSON and stores ack on the fragment. It then shows a toast with msg, error or a fallback
 * string, checked in that order. Only when msg is present does it refresh the cart badge and
 * notify the parent fragment. onError and onStart do nothing.
 */
package app.cart.listeners;

import android.os.Bundle;
import android.widget.Toast;

import app.totals.CartTotals;
import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.UiHelper;
import app.ui.UserSession;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class CartAddResponseListener implements ApiClient.ApiCallback {
    public final CatalogueFragment fragment;

    public CartAddResponseListener(CatalogueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String response) {
        CatalogueFragment fragment = this.fragment;
        try {
            JSONObject obj = new JSONObject(response);
            // ack is required: if it is missing, getString throws into the catch below, and no
            // toast, badge update or notification happens.
            fragment.ack = obj.getString("ack");
            if (obj.has("msg")) {
                String msg = obj.getString("msg");
                ThemeColors.showToast(fragment.activity, Toast.LENGTH_LONG, msg);
                // When the reply carries cart_total, the totals come from it directly; otherwise
                // the count is fetched again.
                if (obj.has("cart_total")) {
                    CartTotals.update(obj.getJSONObject("cart_total"));
                    // Ensures UiHelper's cached instance exists before the badge is updated.
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    // The full-screen cart badge shows the cartCount held in AppConfig at this
                    // point.
                    UiHelper.updateHighlightLayer(FullScreenActivity.cartBadgeDrawable, "" + AppConfig.getInstance().cartCount);
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    Long shortlistCount = AppConfig.getInstance().shortlistCount;
                } else {
                    // Without cart_total, a fresh count is requested for the stored user id and
                    // applied to the full-screen badge.
                    CatalogueFragment.fetchCartCount(fragment, UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"), FullScreenActivity.cartBadgeDrawable);
                }
                // Set on the fragment by its owner; when set, an empty bundle is published under
                // onProductAddedUpdate to listeners on the parent fragment manager.
                if (fragment.notifyParentOnProductAdded) {
                    fragment.getParentFragmentManager().setFragmentResult("onProductAddedUpdate", new Bundle());
                }
            } else if (obj.has("error")) {
                String error = obj.getString("error");
                ThemeColors.showToast(fragment.activity, Toast.LENGTH_LONG, error);
            } else {
                // A reply with neither msg nor error still gets a toast, taken from a string
                // resource.
                ThemeColors.showToast(fragment.activity, Toast.LENGTH_LONG, fragment.getString(2131952872));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {}

    @Override
    public final void onStart() {}
}
