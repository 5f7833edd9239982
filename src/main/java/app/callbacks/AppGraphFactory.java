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
    public final Provider<SynchronizationGuard> analyticsProvider;
    public final Provider<ClientHealthMetricsStore> cacheProvider;
    public final Provider<Context> contextProvider;
    public final Provider<EventStore> dataProvider;
    public final Provider<BackendRegistry> eventProvider;
    public final Provider<Executor> executorProvider;
    public final Provider<Clock> ioDispatcherProvider;
    public final Provider<Clock> mainDispatcherProvider;
    public final Provider<StatusListener> sessionProvider;

    /**
     * Both dispatcher providers are fixed values and are not parameters. Note the parameter order
     * differs from the field order.
     */
    public AppGraphFactory(Provider contextProvider, Provider eventProvider, Provider dataProvider, ServiceFactory sessionProvider, Provider executorProvider, Provider analyticsProvider, Provider cacheProvider) {
        // The wall clock and the uptime clock of the transport runtime.
        Provider<Clock> ioDispatcherProvider = TimeModule_EventClockFactory.create();
        Provider<Clock> mainDispatcherProvider = TimeModule_UptimeClockFactory.create();

        this.contextProvider = contextProvider;
        this.eventProvider = eventProvider;
        this.dataProvider = dataProvider;
        this.sessionProvider = (Provider) sessionProvider;
        this.executorProvider = executorProvider;
        this.analyticsProvider = analyticsProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
        this.cacheProvider = cacheProvider;

    }

    @Override
    public final AppGraph get() {
        // Each get() asks every provider again and builds a new AppGraph; nothing is cached here.
        Context context = (Context) contextProvider.get();
        BackendRegistry eventStore = eventProvider.get();
        EventStore dataStore = dataProvider.get();
        StatusListener session = sessionProvider.get();
        Executor executor = executorProvider.get();
        SynchronizationGuard analytics = analyticsProvider.get();
        Clock ioDispatcher = ioDispatcherProvider.get();
        Clock mainDispatcher = mainDispatcherProvider.get();
        ClientHealthMetricsStore metricsStore = cacheProvider.get();
        // The argument order must match the AppGraph constructor, and the cache provider's value
        // goes last as the metrics store.
        return new AppGraph(context, eventStore, dataStore, session, executor, analytics, ioDispatcher, mainDispatcher, metricsStore);
    }

}
