/*
 * Builds a new AppGraph on each get() by taking one value from each of nine providers. Seven
 * providers are passed in; the two clock providers come from the transport runtime's time module
 * and are created in the constructor. Nothing is cached here, so whether get() returns shared or
 * fresh dependencies depends on each provider's own scoping. The retry scheduler arrives as a
 * ServiceFactory and is stored as a provider of StatusListener through a raw cast, so its element
 * type is checked only when get() assigns the value.
 */
package app.callbacks;

import android.content.Context;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory;
import com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Provides AppGraph instances.
 */
public final class AppGraphFactory implements Provider<AppGraph> {
    public final Provider<SynchronizationGuard> syncGuardProvider;
    public final Provider<ClientHealthMetricsStore> metricsStoreProvider;
    public final Provider<Context> contextProvider;
    public final Provider<EventStore> eventStoreProvider;
    public final Provider<BackendRegistry> backendRegistryProvider;
    public final Provider<Executor> executorProvider;
    public final Provider<Clock> clockProvider;
    /**
     * The uptime clock is kept apart from clockProvider, which reads event time; AppGraph receives
     * the two in that order, event clock first.
     */
    public final Provider<Clock> uptimeClockProvider;
    public final Provider<StatusListener> retrySchedulerProvider;

    /**
     * Both clock providers are fixed values and are not parameters. Note the parameter order
     * differs from the field order.
     */
    public AppGraphFactory(Provider contextProvider, Provider backendRegistryProvider, Provider eventStoreProvider, ServiceFactory retrySchedulerProvider, Provider executorProvider, Provider syncGuardProvider, Provider metricsStoreProvider) {
        // The wall clock and the uptime clock of the transport runtime.
        Provider<Clock> clockProvider = TimeModule_EventClockFactory.create();
        Provider<Clock> uptimeClockProvider = TimeModule_UptimeClockFactory.create();

        this.contextProvider = contextProvider;
        this.backendRegistryProvider = backendRegistryProvider;
        this.eventStoreProvider = eventStoreProvider;
        // The raw cast skips generic checks, so a wrong element type surfaces at the assignment in
        // get(), not here.
        this.retrySchedulerProvider = (Provider) retrySchedulerProvider;
        this.executorProvider = executorProvider;
        this.syncGuardProvider = syncGuardProvider;
        this.clockProvider = clockProvider;
        this.uptimeClockProvider = uptimeClockProvider;
        this.metricsStoreProvider = metricsStoreProvider;

    }

    @Override
    public final AppGraph get() {
        // Each call queries every provider again, in this order; if one throws, the build stops
        // and the later providers are not queried.
        Context context = contextProvider.get();
        BackendRegistry backendRegistry = backendRegistryProvider.get();
        EventStore eventStore = eventStoreProvider.get();
        StatusListener retryScheduler = retrySchedulerProvider.get();
        Executor executor = executorProvider.get();
        SynchronizationGuard syncGuard = syncGuardProvider.get();
        Clock clock = clockProvider.get();
        Clock uptimeClock = uptimeClockProvider.get();
        ClientHealthMetricsStore metricsStore = metricsStoreProvider.get();
        // The argument order must match the AppGraph constructor, and metricsStoreProvider's value
        // goes last as the metrics store.
        return new AppGraph(context, backendRegistry, eventStore, retryScheduler, executor, syncGuard, clock, uptimeClock, metricsStore);
    }

}
