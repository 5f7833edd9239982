package app.callbacks;

import java.util.concurrent.Executor;

import storage.EventStore;
import sync.SyncGuard;

/**
 * Dependencies built together by ServiceFactory kind 0; DispatchRunnable kind 0 uses scheduler.
 */
public final class ExecutorBundle {
    public final StatusListener callback;
    public final EventStore config;
    public final Executor executor;
    public final SyncGuard scheduler;

    public ExecutorBundle(Executor executor, EventStore config, StatusListener callback, SyncGuard scheduler) {
        this.executor = executor;
        this.config = config;
        this.callback = callback;
        this.scheduler = scheduler;
    }
}
