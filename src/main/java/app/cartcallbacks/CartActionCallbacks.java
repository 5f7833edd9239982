package app.cartcallbacks;

/**
 * Told when a cart group page (app.cart4.CartFragment) has changed the server's cart (item
 * deleted, inserted or replaced), so the owner can reload its own list and totals.
 */
public interface CartActionCallbacks {
    void onChanged();
}
