/*
 * Carries one int and two objects for two unrelated uses, chosen by constructor. With two player
 * positions, invoke reports a position discontinuity to each listener, using the int as the
 * reason. With an AppGraph and a transport context, execute schedules that context's retry at the
 * int plus one. Calling the method that does not match the constructor used throws
 * ClassCastException.
 */
package app.callbacks;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

public final class DeferredAction implements SynchronizationGuard.CriticalSection<Object>, ListenerSet.Event<Object> {
    /**
     * invoke passes this as the discontinuity reason, and execute takes it as the current attempt.
     */
    public final int value;
    public final Object first;
    public final Object second;

    public DeferredAction(int i, Player.PositionInfo firstPosition, Player.PositionInfo secondPosition) {
        this.value = i;
        this.first = firstPosition;
        this.second = secondPosition;
    }

    @Override // ListenerSet.Event
    public void invoke(Object obj) {
        int i = this.value;
        Player.PositionInfo secondPosition = (Player.PositionInfo) this.second;
        Player.PositionInfo firstPosition = (Player.PositionInfo) this.first;
        ((Player.Listener) obj).onPositionDiscontinuity(firstPosition, secondPosition, i);
    }

    @Override // SynchronizationGuard.CriticalSection
    public Object execute() {
        int i = this.value;
        AppGraph appGraph = (AppGraph) this.first;
        appGraph.retryScheduler.notifyRetry((TransportContext) this.second, i + 1);
        return null;
    }

    /**
     * RetryingSyncTask builds this when no network is up, so the attempt it passes is raised to
     * attempt + 1 in execute.
     */
    public DeferredAction(AppGraph appGraph, TransportContext context, int i) {
        this.first = appGraph;
        this.second = context;
        this.value = i;
    }
}
