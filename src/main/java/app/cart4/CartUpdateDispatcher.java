/*
 * Defers quantity changes for the cart fragment. Each call cancels the QuantityUpdater stored on
 * the fragment and posts a new one carrying the item and quantity. The Handler and the pending
 * updater live on the fragment, so they are shared by every call for that fragment.
 */
package app.cart4;

import android.os.Handler;
import android.os.Looper;

import com.evravan.jewelflowpro.common.models.CartItem;
import app.cart4.model.CartUpdateRequest;
import listeners.CartActionListener;

public final class CartUpdateDispatcher implements CartActionListener {

    public final CartFragment fragment;

    public CartUpdateDispatcher(CartFragment fragment) {
        this.fragment = fragment;
    }

    // Debounces item updates: only the last request within 300 ms is posted.
    public void scheduleUpdate(CartItem item, int quantity) {
        // A null item is ignored and any already pending update stays scheduled.
        if (item != null) {
            CartUpdateRequest request = new CartUpdateRequest();
            request.item = item;
            request.quantity = quantity;
            CartFragment fragment = this.fragment;
            if (fragment.handler == null) {
                // Created lazily on first use and bound to the main looper, so the updater runs on
                // the UI thread.
                fragment.handler = new Handler(Looper.getMainLooper());
            }

            QuantityUpdater pending = fragment.pendingUpdater;
            if (pending != null) {
                // Example: calls at 0 ms and 200 ms cancel the first updater, so only the second
                // runs, at about 500 ms.
                fragment.handler.removeCallbacks(pending);
            }

            QuantityUpdater updater = new QuantityUpdater(fragment, request);
            fragment.pendingUpdater = updater;
            fragment.handler.postDelayed(updater, 300L);
        }
    }
}
