/*
 * Holds the dependencies of an upload pass and runs one pass per call to send. Each call wraps
 * retryScheduler in a WorkScheduler adapter, builds a new Uploader from the stored fields and
 * returns the response of its logAndUpdateState. Nothing is kept between calls apart from what the
 * stores themselves hold, so one graph can serve any number of sends.
 */
package app.callbacks;

import android.content.Context;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.BackendResponse;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.concurrent.Executor;

/**
 * The uploader's graph (built by AppGraphFactory): the stored events of a transport context are
 * sent through its backend under the guard, and a failed or deferred send is rescheduled through
 * retryScheduler. The sending itself is the transport runtime's Uploader.
 */
public final class AppGraph {
    public final Context context;
    public final BackendRegistry backendRegistry;
    public final EventStore dataStore;
    /**
     * Receives every reschedule the Uploader asks for, through the adapter built in send.
     */
    public final StatusListener retryScheduler;
    public final Executor executor;
    public final SynchronizationGuard syncGuard;
    public final Clock clock;
    /**
     * Passed to the Uploader right after clock, so the order of the two clock arguments at
     * construction decides which one the runtime reads as uptime.
     */
    public final Clock uptimeClock;
    public final ClientHealthMetricsStore metricsStore;

    public AppGraph(Context context, BackendRegistry backendRegistry, EventStore dataStore, StatusListener retryScheduler,
                    Executor executor, SynchronizationGuard syncGuard, Clock clock, Clock uptimeClock, ClientHealthMetricsStore metricsStore) {
        this.context = context;
        this.backendRegistry = backendRegistry;
        this.dataStore = dataStore;
        this.retryScheduler = retryScheduler;
        this.executor = executor;
        this.syncGuard = syncGuard;
        this.clock = clock;
        this.uptimeClock = uptimeClock;
        this.metricsStore = metricsStore;
    }

    /** Sends the stored events of the context; attempt counts the tries so far. */
    public BackendResponse send(TransportContext transportContext, int attempt) {
        // Maps the two-argument schedule to notifyRetry and the one with force to notifyStatus, so
        // StatusListener implementations see the same split as the runtime.
        WorkScheduler scheduler = new WorkScheduler() {
            @Override
            public void schedule(TransportContext c, int attemptNumber) {
                retryScheduler.notifyRetry(c, attemptNumber);
            }

            @Override
            public void schedule(TransportContext c, int attemptNumber, boolean force) {
                retryScheduler.notifyStatus(c, attemptNumber, force);
            }
        };
        // A fresh Uploader per call; the argument order must match the runtime constructor's.
        return new Uploader(context, backendRegistry, dataStore, scheduler, executor, syncGuard, clock, uptimeClock, metricsStore)
                .logAndUpdateState(transportContext, attempt);
    }
}
