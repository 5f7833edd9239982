/*
 * Holds the four collaborators that one task needs, an executor, an event store, a status listener
 * and a synchronization guard, all fixed at construction.
 */
package app.callbacks;

import java.util.concurrent.Executor;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class ExecutorBundle {
    public final StatusListener callback;
    public final EventStore eventStore;
    public final Executor executor;
    /**
     * DispatchRunnable kind 0 runs its work through this guard.
     */
    public final SynchronizationGuard scheduler;

    public ExecutorBundle(Executor executor, EventStore eventStore, StatusListener callback, SynchronizationGuard scheduler) {
        this.executor = executor;
        this.eventStore = eventStore;
        this.callback = callback;
        this.scheduler = scheduler;
    }
}
