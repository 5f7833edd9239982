/*
 * Alert button callback whose positive button turns the held JSON array into a string and passes
 * it to the fragment's postCart, and whose negative button dismisses the loading dialog on the
 * fragment's host activity.
 */
package app.cart.listeners;

import app.theme.LoadingDialogManager;
import app.theme.AlertBuilder;

import org.json.JSONArray;

/**
 * Confirms cart add and handles negative.
 */
public final class CartAddSessionCallback implements AlertBuilder.ButtonListener {
    public final CatalogueFragment fragment;
    public final JSONArray cartJson;
    public CartAddSessionCallback(CatalogueFragment fragment, JSONArray cartJson) { this.fragment = fragment; this.cartJson = cartJson; }
    @Override public final void onNegative() { LoadingDialogManager.getInstance().dismiss(fragment.hostActivity); }
    @Override public final void onPositive() {
        String cart = cartJson.toString();
        fragment.postCart(cart);
    }
}
