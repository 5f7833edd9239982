package app.callbacks;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import runtime.SyncContext;
import runtime.SyncContextImpl;

import storage.EventStore;

import sync.SyncGuard;

public final class RetryingSyncTask implements Runnable {
    public final AppGraph scheduler;
    public final SyncContext job;
    public final int attempt;
    public final Runnable onDone;

    public RetryingSyncTask(
            AppGraph scheduler, SyncContextImpl job, int attempt, Runnable onDone) {
        this.scheduler = scheduler;
        this.job = job;
        this.attempt = attempt;
        this.onDone = onDone;
    }

    @Override
    public final void run() {
        SyncContext job = this.job;
        int attempt = this.attempt;
        Runnable onDone = this.onDone;
        AppGraph scheduler = this.scheduler;
        SyncGuard syncManager = scheduler.syncGuard;
        // A SynchronizationException from either guarded step schedules attempt + 1. onDone runs
        // whatever the outcome.
        try {
            EventStore store = scheduler.eventStore;
            store.getClass();
            // The store step runs under the guard first, on every run, whether or not a network is
            // up.
            syncManager.runCritical(new CallbackDispatcher(store, 0));
            ConnectivityManager cm = (ConnectivityManager) scheduler.context.getSystemService("connectivity");
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                scheduler.send((SyncContextImpl) job, attempt);
            } else {
                syncManager.runCritical(new DeferredAction(scheduler, (SyncContextImpl) job, attempt));
            }
        } catch (SynchronizationException e) {
            scheduler.retryScheduler.notifyRetry(job, attempt + 1);
        } finally {
            onDone.run();
        }
    }
}
