package app.callbacks;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Provides AppGraph instances.
 */
public final class AppGraphFactory implements qc.a_2 {
    public final qc.a_2<C2.a_2> analyticsProvider;
    public final qc.a_2<B2.c_2> cacheProvider;
    public final qc.a_2<Context> contextProvider;
    public final qc.a_2<B2.d_2> dataProvider;
    public final qc.a_2<v2.e_2> eventProvider;
    public final qc.a_2<Executor> executorProvider;
    public final qc.a_2<D2.a_2> ioDispatcherProvider;
    public final qc.a_2<D2.a_2> mainDispatcherProvider;
    public final qc.a_2<UserPrefsHolder> sessionProvider;

    /**
     * Both dispatcher providers are fixed values and are not parameters. Note the parameter order
     * differs from the field order.
     */
    public AppGraphFactory(w2.b_2 contextProvider, qc.a_2 eventProvider, qc.a_2 dataProvider, ServiceFactory sessionProvider, qc.a_2 executorProvider, qc.a_2 analyticsProvider, qc.a_2 cacheProvider) {
        D2.b_2 ioDispatcherProvider = D2.b_2.a_2.a;
        D2.c_2 mainDispatcherProvider = D2.c_2.a_2.a;

        this.contextProvider = contextProvider;
        this.eventProvider = eventProvider;
        this.dataProvider = dataProvider;
        this.sessionProvider = sessionProvider;
        this.executorProvider = executorProvider;
        this.analyticsProvider = analyticsProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
        this.cacheProvider = cacheProvider;

    }

    @Override
    public final Object get() {
        // Each get() asks every provider again and builds a new AppGraph; nothing is cached here.
        Context context = (Context) contextProvider.get();
        v2.e_2 eventStore = (v2.e_2) eventProvider.get();
        B2.d_2 dataStore = (B2.d_2) dataProvider.get();
        UserPrefsHolder session = (UserPrefsHolder) sessionProvider.get();
        Executor executor = (Executor) executorProvider.get();
        C2.a_2 analytics = (C2.a_2) analyticsProvider.get();
        D2.a_2 ioDispatcher = (D2.a_2) ioDispatcherProvider.get();
        D2.a_2 mainDispatcher = (D2.a_2) mainDispatcherProvider.get();
        B2.c_2 metricsStore = (B2.c_2) cacheProvider.get();
        // The argument order must match the AppGraph constructor, and the cache provider's value
        // goes last as the metrics store.
        return new AppGraph(context, eventStore, dataStore, session, executor, analytics, ioDispatcher, mainDispatcher, metricsStore);
    }

}
