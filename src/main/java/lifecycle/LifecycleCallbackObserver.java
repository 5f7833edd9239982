/*
 * Bridges a lifecycle Observer to a one-argument Kotlin function: each emitted value goes
 * unchanged to the stored callback, and its result is discarded.
 */
package lifecycle;

import app.account.callbacks.ClickAction;

import kotlin.jvm.functions.Function1;

import androidx.lifecycle.Observer;

public final class LifecycleCallbackObserver implements Observer {
    public final Function1 callback;

    public LifecycleCallbackObserver(ClickAction clickAction) {
        this.callback = clickAction;
    }

    @Override
    public final void onChanged(Object obj) {
        this.callback.invoke(obj);
    }
}
