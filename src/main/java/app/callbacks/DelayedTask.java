package app.callbacks;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Each constructor stores different types in the same fields. schedule() works only after the executor
 * constructor, and execute() only after the AppGraph one.
 */
public final class DelayedTask implements SynchronizationGuard.CriticalSection<Object> {

    public final Object target;
    public final Object action;
    public final Object unit;
    public final long delay;

    public DelayedTask(AppGraph target, Iterable action, TransportContext unit, long delay) {
        this.target = target;
        this.action = action;
        this.unit = unit;
        this.delay = delay;
    }

    // target is the delegating executor: its scheduler (first) waits, its executor (second) runs.
    public DelayedTask(Object[] target, Runnable action, long delay, TimeUnit unit) {
        this.target = target;
        this.action = action;
        this.delay = delay;
        this.unit = unit;
    }

    public final ScheduledFuture schedule(CallbackToFutureAdapter.Completer<Object> completer) {
        Object[] executor = (Object[]) target;
        ScheduledExecutorService scheduler = (ScheduledExecutorService) executor[0];
        Executor delegate = (Executor) executor[1];

        // The delay is counted in the given TimeUnit, and the completer goes into the scheduled
        // wrapper: it is set when the action ends, or fails with the action's exception.
        return scheduler.schedule(() -> delegate.execute(() -> {
            try {
                ((Runnable) action).run();
                completer.set(null);
            } catch (Exception e) {
                completer.setException(e);
            }
        }), delay, (TimeUnit) unit);
    }

    @Override
    public final Object execute() {
        final AppGraph appGraph = (AppGraph) target;

        EventStore store = appGraph.dataStore;

        store.recordFailure((Iterable) action);
        // The time is the current clock reading plus delay, so 1000 plus 500 gives 1500. The
        // failure is recorded before this call.
        store.recordNextCallTime((TransportContext) unit, appGraph.clock.getTime() + delay);
        return null;
    }
}
