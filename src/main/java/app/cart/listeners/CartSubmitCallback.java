/*
 * An alert button listener: the positive button serialises the JSON array of cart entries it was
 * built with and passes the string to the fragment's submitCartItems, while the negative button
 * does nothing.
 */
package app.cart.listeners;

import app.theme.AlertBuilder;

import org.json.JSONArray;

public final class CartSubmitCallback implements AlertBuilder.ButtonListener {
    public final CatalogueFragment fragment;
    public final JSONArray items;

    public CartSubmitCallback(CatalogueFragment fragment, JSONArray items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void onPositive() {
        String itemsJson = items.toString();
        fragment.submitCartItems(itemsJson);
    }

    @Override
    public final void onNegative() {}
}
