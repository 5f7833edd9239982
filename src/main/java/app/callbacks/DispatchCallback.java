package app.callbacks;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Component factory selected by {@code kind}. Kind 7 wraps a named Firebase component's own
 * factory so each creation runs inside a trace section named after the component.
 */
@SuppressWarnings("rawtypes")
public final class DispatchCallback implements ComponentFactory {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object create(ComponentContainer container) {
        switch (kind) {
            case 7: {
                String name = (String) first;
                Component<Object> component = (Component<Object>) second;
                Trace.beginSection(name);
                try {
                    return component.getFactory().create(container);
                } finally {
                    Trace.endSection();
                }
            }
            default:
                throw new IllegalStateException("Unknown dispatch kind " + kind);
        }
    }
}
