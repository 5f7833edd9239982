package app.lifecycle;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class SessionComponent extends SessionComponentBase {

    public final ApplicationComponent appComponent;
    public final SessionComponent self = this;
    public final Provider<ActivityRetainedLifecycle> sessionProvider;

    public SessionComponent(ApplicationComponent appComponent) {
        this.appComponent = appComponent;
        // The factory makes a new RetainedLifecycleImpl on every get(); DoubleCheck.provider returns whatever the wrapped provider
        // yields.
        this.sessionProvider = DoubleCheck.provider(new SessionFactory<ActivityRetainedLifecycle>());
    }

    @Override
    public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return this.sessionProvider.get();
    }

    @Override
    public final ComponentPair activityComponentBuilder() {
        // A new pair on each call, always holding this session.
        return new ComponentPair(appComponent, self);
    }

    public static final class SessionFactory<T> implements Provider<T> {

        @SuppressWarnings("unchecked")
        @Override
        public final T get() {
            // Unchecked cast: if T is not a type RetainedLifecycleImpl satisfies, the ClassCastException surfaces
            // at the caller.
            return (T) new RetainedLifecycleImpl();
        }
    }
}
