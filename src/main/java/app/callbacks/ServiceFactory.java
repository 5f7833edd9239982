/*
 * Provider that builds a new object on every get() and picks what to build by kind. The
 * four-provider constructor sets kind 0 and yields an ExecutorBundle. The three-provider
 * constructor sets kind 1 and yields a TaskScheduler.
 */
package app.callbacks;

import android.content.Context;

import java.util.concurrent.Executor;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory;

import javax.inject.Provider;

public final class ServiceFactory implements Provider {
    public final int kind;
    public final Provider first;
    public final Provider second;
    public final Provider third;
    public final Provider fourth;

    /**
     * The third provider must produce a StatusListener and the fourth a SynchronizationGuard, to
     * match the casts in get().
     */
    public ServiceFactory(Provider first, Provider second, ServiceFactory serviceFactory, Provider fourth) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.third = serviceFactory;
        this.fourth = fourth;
    }

    public ServiceFactory(Provider first, Provider second, Provider third) {
        this.kind = 1;
        // Kind 1 always uses the runtime's uptime clock provider as the fourth provider.
        Provider clockProvider = TimeModule_UptimeClockFactory.create();
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = clockProvider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // Each call asks every provider again; this class caches nothing, so whether
                // instances repeat depends on the providers.
                return new ExecutorBundle((Executor) this.first.get(), (EventStore) this.second.get(), (StatusListener) this.third.get(), (SynchronizationGuard) this.fourth.get());
            default: {
                // Kind 1 expects a Context, an EventStore and a SchedulerConfig from its first
                // three providers, in that order.
                Context context = (Context) this.first.get();
                EventStore store = (EventStore) this.second.get();
                SchedulerConfig config = (SchedulerConfig) this.third.get();
                Clock clock = (Clock) this.fourth.get();
                return new TaskScheduler(context, store, config);
            }
        }
    }
}
