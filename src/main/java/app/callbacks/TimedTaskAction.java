/*
 * Records, as a guarded critical section, the next time this transport context may be called: the
 * graph's clock reading plus delay, so 1000 plus 500 gives 1500.
 */
package app.callbacks;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class TimedTaskAction implements SynchronizationGuard.CriticalSection<Object> {

    public final AppGraph graph;
    public final TransportContext task;
    public final long delay;

    public TimedTaskAction(AppGraph graph, TransportContext task, long delay) {
        this.graph = graph;
        this.task = task;
        this.delay = delay;
    }

    /**
     * Returns null because the critical section must yield a value.
     */
    @Override
    public final Object execute() {
        final AppGraph appGraph = graph;
        EventStore dataStore = appGraph.dataStore;

        long time = appGraph.clock.getTime() + delay;

        final TransportContext taskContext = task;

        dataStore.recordNextCallTime(taskContext, time);

        return null;
    }
}
