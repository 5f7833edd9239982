package lifecycle;

import app.account.callbacks.ClickAction;

import Fc.l_2;

import androidx.lifecycle.Observer;

/**
 * Adapts a LiveData Observer to a ClickAction, passing each changed value to it unchanged.
 */
public final class LifecycleCallbackObserver implements Observer {
    public final l_2 callback;

    public LifecycleCallbackObserver(ClickAction clickAction) {
        this.callback = clickAction;
    }

    @Override
    public final void onChanged(Object obj) {
        this.callback.invoke(obj);
    }
}
