/*
 * Holds one fixed value in two roles: as a Firebase component factory it returns that value
 * whatever container it gets, and as a listener event it calls onUpdate on the SessionListener
 * passed to it.
 */
package app.components;

import com.google.android.exoplayer2.util.ListenerSet;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ValueWrapper implements ListenerSet.Event<Object>, ComponentFactory<Object> {
    public final Object value;

    public ValueWrapper(Object obj) {
        this.value = obj;
    }

    /**
     * The dispatcher and time are not stored; only the value is kept.
     */
    public ValueWrapper(SessionListener.Dispatcher dispatcher, Object obj, long time) {
        this.value = obj;
    }

    @Override
    public final void invoke(Object obj) {
        ((SessionListener) obj).onUpdate();
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        return this.value;
    }
}
