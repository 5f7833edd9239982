package listeners;

import com.evravan.jewelflowpro.common.models.CartItem;

/**
 * Receives the quantity changes made in a cart list row (see app.cart4.CartUpdateDispatcher).
 */
public interface CartActionListener {
    /** Schedules sending quantity as the new quantity of item. */
    void scheduleUpdate(CartItem item, int quantity);
}
