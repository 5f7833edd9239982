package listeners;

import java.util.HashSet;
import java.util.Set;

/**
 * Names of a listener set: its listeners are kept in holders, and an event is sent to every holder
 * that is not released (app.tasks.DispatchRunnable runs one such pass).
 */
public final class ListenerSet {

    private ListenerSet() {
    }

    /** An event sent to one listener. */
    public interface Event {
        void invoke(Object listener);
    }

    /** One listener with what it was sent since its last iteration. */
    public static final class ListenerHolder {
        public final Object listener;
        /** The flags of the events sent to the listener. */
        public final Set<Integer> flags = new HashSet<>();
        /** Whether an event reached the listener. */
        public boolean notified;
        /** Whether the listener was removed; a released holder gets no more events. */
        public boolean released;

        public ListenerHolder(Object listener) {
            this.listener = listener;
        }
    }
}
