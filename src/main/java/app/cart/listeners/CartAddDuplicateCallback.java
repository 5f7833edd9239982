/*
 * Button callback for the duplicate-entry alert: the positive button serialises the prepared JSON
 * array and posts it through the fragment anyway, and the negative button does nothing.
 */
package app.cart.listeners;

import app.theme.AlertBuilder;

import org.json.JSONArray;

/**
 * Confirms duplicate cart add.
 */
public final class CartAddDuplicateCallback implements AlertBuilder.ButtonListener {
    public final CatalogueFragment fragment;
    public final JSONArray cartJson;
    public CartAddDuplicateCallback(CatalogueFragment fragment, JSONArray cartJson) { this.fragment = fragment; this.cartJson = cartJson; }
    @Override public final void onNegative() {  }
    @Override public final void onPositive() {
        String cart = cartJson.toString();
        fragment.postCart(cart);
    }
}
