/*
 * Confirmation handler that, on a positive answer, sends a Cart/DeleteFromCart request for one
 * item and applies the reply to the fragment. onPositive first builds an inline ApiCallback. It
 * then assembles the URL and form parameters from four sources: the fragment's API client, the
 * session user, the company code and the current grouping. Both go to ApiClient.request. After a
 * successful reply the item is removed from the local cart or wishlist store, chosen by
 * cartGroupTag, and then from the fragment's list at the stored position.
 */
package app.cart3;

import android.widget.Toast;

import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.theme.AlertBuilder;
import app.theme.ThemeColors;
import app.totals.CartTotals;
import app.ui.AppConfig;
import app.ui.CartStore;
import app.ui.UserSession;

import com.evravan.jewelflowpro.common.models.SelectionState;

public final class DeleteFromCartCallback implements AlertBuilder.ButtonListener {

    public final SelectionState item;
    /**
     * Index of the item in the fragment's list, used only after a successful delete to remove that
     * row.
     */
    public final int position;

    public final CartShortlistFragment fragment;

    public DeleteFromCartCallback(CartShortlistFragment fragment, SelectionState item, int position) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }


    @Override
    public void onPositive() {


        // The SKU is sent as the id parameter naming the entry to delete.
        String sku = item.product.sku;

        var callback = new ApiClient.ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    if (jsonResponse.has("cart_total")) {
                        var cartTotal = jsonResponse.getJSONObject("cart_total");
                        CartTotals.update(cartTotal);
                        CartShortlistFragment.updateBottomBar(fragment);
                    }
                    // Totals are refreshed before ack is checked, so they update even when the
                    // delete is refused.
                    if (jsonResponse.has("ack") && jsonResponse.getString("ack").equalsIgnoreCase("1")) {
                        var product = item.product;
                        String name = product.name;
                        String metal = product.metal;
                        // A tag of temp_cart in any case means the cart store; every other tag is
                        // treated as the wishlist.
                        if (fragment.cartGroupTag.equalsIgnoreCase("temp_cart")) {
                            CartStore.removeFromCart(name, metal);
                        } else {
                            CartStore.removeFromWishlist(name, metal);
                        }
                        ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, jsonResponse.getString("msg"));
                        // The local store is cleaned before the list row is removed, and the full
                        // response is passed along too.
                        CartShortlistFragment.removeProductFromCart(fragment, position, item, jsonResponse);
                    } else {
                        ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, jsonResponse.getString("error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError error) {

            }
        };

        // The URL joins baseUrl, apiPath and the fixed path without adding any separators.
        String apiUrl = fragment.apiClient.baseUrl + fragment.apiClient.apiPath + "Cart/DeleteFromCart";
        HashMap<String, String> params = new HashMap<>();
        // table carries the same cartGroupTag that chooses between the cart and wishlist stores on
        // success.
        params.put("table", fragment.cartGroupTag);
        params.put("id", sku);
        params.put("user_id", UserSession.prefs.getUserId());
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        String groupBy = AppConfig.getInstance().settings.get("cart_group_based_on");
        // The selected grouping overrides the configured default
        if (fragment.selectedGroupIndex >= 0 && fragment.groupByItems != null && fragment.groupByItems.size() > fragment.selectedGroupIndex) {
            groupBy = fragment.groupByItems.get(fragment.selectedGroupIndex).code;
        }
        params.put("type", groupBy);
        // The reply arrives in the callback built above; onNegative does nothing, so a cancelled
        // confirmation sends no request.
        ApiClient.request(fragment.getActivity(), apiUrl, params, true, "Cart", "DeleteFromCart", callback);

    }

    @Override
    public void onNegative() {

    }
}
