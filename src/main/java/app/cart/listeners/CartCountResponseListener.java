/*
 * Takes the server's cart count reply and writes the figures into the shared AppConfig, then shows
 * the cart count on the badge drawable given at construction. count is required; shortlist_count
 * falls back to 0 and total_weight to "0.00" when absent. On error both counts are reset to zero.
 */
package app.cart.listeners;

import android.graphics.drawable.LayerDrawable;

import androidx.fragment.app.FragmentActivity;

import app.network.ApiClient;
import app.ui.AppConfig;
import app.ui.UiHelper;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class CartCountResponseListener implements ApiClient.ApiCallback {
    public final CatalogueFragment fragment;
    public final LayerDrawable cartBadge;

    public CartCountResponseListener(CatalogueFragment fragment, LayerDrawable cartBadge) {
        this.fragment = fragment;
        this.cartBadge = cartBadge;
    }

    @Override
    public final void onSuccess(String response) {
        CatalogueFragment fragment = this.fragment;
        try {
            JSONObject obj = new JSONObject(response);
            // count is read first, so if it is missing, getString throws before any of the three
            // AppConfig fields change.
            AppConfig.getInstance().cartCount = Long.parseLong(obj.getString("count"));
            AppConfig.getInstance().shortlistCount = Long.parseLong(obj.has("shortlist_count") ? obj.getString("shortlist_count") : "0");
            // total_weight is kept as text, not parsed, so its format is whatever the server
            // sends.
            AppConfig.getInstance().totalWeight = obj.has("total_weight") ? obj.getString("total_weight") : "0.00";
            if (UiHelper.cachedInstance == null) {
                UiHelper.cachedInstance = new UiHelper();
            }
            FragmentActivity activity = fragment.activity;
            // The badge passed in through the constructor is updated, not necessarily
            // FullScreenActivity's static badge; its text is the count just stored.
            UiHelper.updateHighlightLayer(cartBadge, "" + AppConfig.getInstance().cartCount);
            if (UiHelper.cachedInstance == null) {
                UiHelper.cachedInstance = new UiHelper();
            }
            LayerDrawable updateHighlightLayer = FullScreenActivity.cartBadgeDrawable;
            Long shortlistCount = AppConfig.getInstance().shortlistCount;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {
        // Failure zeroes only the two counts; totalWeight and the badge keep their previous
        // values.
        AppConfig.getInstance().cartCount = 0L;
        AppConfig.getInstance().shortlistCount = 0L;
    }

    @Override
    public final void onStart() {}
}
