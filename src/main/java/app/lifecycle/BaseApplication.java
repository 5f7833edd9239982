/*
 * Application base that owns the Hilt application component. The manager asks the supplier for a
 * new ApplicationComponent bound to this application. onCreate fetches that component once per
 * instance and checks its types before the platform's onCreate runs.
 */
package app.lifecycle;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

import com.evravan.jewelflowpro.App;

public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {
    public boolean injected = false;
    public final ApplicationComponentManager injector = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return new ApplicationComponent(new ApplicationContextModule(BaseApplication.this));
        }
    });

    @Override
    public final Object generatedComponent() {
        return injector.generatedComponent();
    }

    @Override
    public void onCreate() {
        // The flag limits the check to the first onCreate on this instance.
        if (!injected) {
            injected = true;
            // the casts and the null check fail fast on a wrong component or application type
            AppInjector appInjector = (AppInjector) generatedComponent();
            App app = (App) this;
            appInjector.getClass();
        }
        super.onCreate();
    }
}
