/*
 * Runs one upload attempt for a transport context. Under the sync guard it first cleans the event
 * store. It then sends the job at this attempt when the device has a connected network, or
 * schedules a retry at attempt + 1 under the guard when it does not. A SynchronizationException
 * also reschedules at attempt + 1, and onDone runs afterward in every case, including when an
 * unchecked exception escapes.
 */
package app.callbacks;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class RetryingSyncTask implements Runnable {
    public final AppGraph scheduler;
    public final TransportContext job;
    public final int attempt;
    public final Runnable onDone;

    public RetryingSyncTask(
            AppGraph scheduler, TransportContext job, int attempt, Runnable onDone) {
        this.scheduler = scheduler;
        this.job = job;
        this.attempt = attempt;
        this.onDone = onDone;
    }

    @Override
    public final void run() {
        TransportContext job = this.job;
        int attempt = this.attempt;
        Runnable onDone = this.onDone;
        AppGraph scheduler = this.scheduler;
        SynchronizationGuard syncManager = scheduler.syncGuard;
        try {
            EventStore store = scheduler.dataStore;
            // getClass() fails fast with NullPointerException when the store is null; that escapes
            // the catch, though the finally block still runs onDone.
            store.getClass();
            // The store step runs under the guard first, on every run, whether or not a network is
            // up.
            // ActivityTask kind 0 cleans up the store.
            syncManager.runCriticalSection(new ActivityTask(store, 0));
            ConnectivityManager cm = (ConnectivityManager) scheduler.context.getSystemService("connectivity");
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // A null NetworkInfo, meaning no active network, takes the retry path just like a
            // network that is present but not connected.
            if (networkInfo != null && networkInfo.isConnected()) {
                scheduler.send(job, attempt);
            } else {
                syncManager.runCriticalSection(new DeferredAction(scheduler, job, attempt));
            }
        } catch (SynchronizationException e) {
            scheduler.retryScheduler.notifyRetry(job, attempt + 1);
        } finally {
            onDone.run();
        }
    }
}
