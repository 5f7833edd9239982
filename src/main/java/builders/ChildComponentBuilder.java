package builders;

import app.lifecycle.ApplicationComponent;
import app.lifecycle.SessionComponent;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;

/**
 * Builds the activity-retained (session) component under the application component; Hilt keeps
 * the built component for as long as the activity's view-model store lives.
 */
public final class ChildComponentBuilder implements ActivityRetainedComponentBuilder {

    public final ApplicationComponent appComponent;

    public ChildComponentBuilder(ApplicationComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public final SessionComponent build() {
        return new SessionComponent(appComponent);
    }
}
