/*
 * Alert dismissal callback that passes the product captured at construction to the fragment's
 * refreshProduct once the alert closes.
 */
package app.cart.listeners;

import app.theme.AlertBuilder;
import app.product.Product;

/**
 * Alert dismissal listener.
 */
public final class RefreshOnDismissListener implements AlertBuilder.DismissListener {
    public final CatalogueFragment fragment;
    public final Product product;
    public RefreshOnDismissListener(CatalogueFragment fragment, Product product) { this.fragment = fragment; this.product = product; }
    @Override public final void onDismiss() { fragment.refreshProduct(product); }
}
