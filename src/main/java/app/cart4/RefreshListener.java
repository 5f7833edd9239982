package app.cart4;

import app.listeners.ActionCallback;

public final class RefreshListener implements ActionCallback {
    
    public final CartListCallback owner ;
    
    @Override
    public final void onRefresh() {
        owner.fragment.onDone();
    }
    
    public RefreshListener(CartListCallback owner) {
        this.owner = owner ;
    }
    
}
