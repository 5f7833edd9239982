package app.lifecycle;

import android.app.Activity;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

/**
 * Holds an application component and a session component together; both references are fixed at
 * construction.
 */
public final class ComponentPair implements ActivityComponentBuilder {

    public final ApplicationComponent component;
    public final SessionComponent session;

    public ComponentPair(ApplicationComponent component, SessionComponent session) {
        this.component = component;
        this.session = session;
    }

    /**
     * The activity itself is not kept: the activity component built here needs only the two
     * parent components.
     */
    @Override
    public final ComponentPair activity(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity");
        }
        return this;
    }

    @Override
    public final ActivityComponent build() {
        return new ActivityComponent(component, session);
    }
}
