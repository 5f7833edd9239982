package app.callbacks;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import o5.i_2.a;

/**
 * Each constructor stores different types in the same fields. a() works only after the executor
 * constructor, and h() only after the AppGraph one.
 */
public final class DelayedTask implements C2.a_2.a_3, o5.i_2.c_2 {

    public final Object target;
    public final Object action;
    public final Object unit;
    public final long delay;

    public DelayedTask(AppGraph target, Iterable action, u2.j_2 unit, long delay) {
        this.target = target;
        this.action = action;
        this.unit = unit;
        this.delay = delay;
    }

    public DelayedTask(o5.h_2 target, Runnable action, long delay, TimeUnit unit) {
        this.target = target;
        this.action = action;
        this.delay = delay;
        this.unit = unit;
    }

    @Override
    public final ScheduledFuture a(a completer) {
        o5.h_2 executor = (o5.h_2) target;

        // The delay is counted in the given TimeUnit, and the completer goes into the scheduled
        // wrapper.
        return executor.b.schedule(new H2.j_2(executor, (Runnable) action, completer, 3), delay, (TimeUnit) unit);
    }

    @Override
    public final Object h() {
        final AppGraph appGraph = (AppGraph) target;

        B2.d_2 store = appGraph.dataStore;

        store.n0((Iterable) action);
        // The time is the current clock reading plus delay, so 1000 plus 500 gives 1500. The write
        // via n0 runs before this call.
        store.N(appGraph.clock.a() + delay, (u2.j_2) (u2.s_2) unit);
        return null;
    }
}
