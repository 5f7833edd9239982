package app.cart4;

import app.listeners.NoopAction;

/**
 * Holds only its owner and adds no behaviour of its own.
 */
public final class NoopListener implements NoopAction {
    
    public final CartListCallback owner ;
    
    public NoopListener(CartListCallback owner) {
        this.owner = owner ;
    }
    
}
