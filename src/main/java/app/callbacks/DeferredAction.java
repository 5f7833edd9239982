package app.callbacks;

import media.Player;

import runtime.SyncContext;
import runtime.SyncContextImpl;

import sync.SyncGuard;

import util.ListenerSet;

/**
 * Two separate uses share the fields: a position discontinuity event, where first and second are
 * positions, and a guarded retry, where first is the graph and second the context.
 */
public final class DeferredAction implements SyncGuard.IntCallback, ListenerSet.Event {
    public final int value;
    public final Object first;
    public final Object second;

    public DeferredAction(int i, Player.PositionInfo firstPosition, Player.PositionInfo secondPosition) {
        this.value = i;
        this.first = firstPosition;
        this.second = secondPosition;
    }

    @Override // util.ListenerSet.Event
    public void invoke(Object obj) {
        int i = this.value;
        Player.PositionInfo secondPosition = (Player.PositionInfo) this.second;
        Player.PositionInfo firstPosition = (Player.PositionInfo) this.first;
        ((Player.Listener) obj).onPositionDiscontinuity(i, firstPosition, secondPosition);
    }

    @Override // sync.SyncGuard.IntCallback
    public Object execute() {
        int i = this.value;
        AppGraph appGraph = (AppGraph) this.first;
        appGraph.retryScheduler.notifyRetry((SyncContext) this.second, i + 1);
        return null;
    }

    public DeferredAction(AppGraph appGraph, SyncContextImpl context, int i) {
        this.first = appGraph;
        this.second = context;
        this.value = i;
    }
}
