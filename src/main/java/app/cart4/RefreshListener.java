/*
 * Forwards a CartFragment change notice to the owning fragment's onDone, which fetches the grouped
 * list again.
 */
package app.cart4;

import app.cartcallbacks.CartActionCallbacks;

public final class RefreshListener implements CartActionCallbacks {
    
    public final CartListCallback owner ;
    
    @Override
    public final void onChanged() {
        owner.fragment.onDone();
    }
    
    public RefreshListener(CartListCallback owner) {
        this.owner = owner ;
    }
    
}
