package app.lifecycle;

import android.app.Application;

import com.evravan.jewelflowpro.App;

public abstract class BaseApplication extends Application implements Tb.b_2 {
    /**
     * Limits the component check to the first onCreate call.
     */
    public boolean injected = false;
    public final Qb.d_2 injector = new Qb.d_2(new Qb.e_2() {

    });

    @Override
    public final Object t() {
        return injector.t();
    }

    @Override
    public void onCreate() {
        // The check runs before super.onCreate(), so a wrong component or application type fails
        // before the base Application setup.
        if (!injected) {
            injected = true;
            // the casts and the null check fail fast on a wrong component or application type
            AppInjector appInjector = (AppInjector) t();
            App app = (App) this;
            appInjector.getClass();
        }
        super.onCreate();
    }
}
