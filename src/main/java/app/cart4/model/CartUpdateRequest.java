package app.cart4.model;

import com.evravan.jewelflowpro.common.models.CartItem;

/**
 * A pending quantity change of one cart item, posted (debounced) by CartUpdateDispatcher and sent
 * to the server by QuantityUpdater.
 */
public final class CartUpdateRequest {
    public CartItem item;
    public int quantity;
}
