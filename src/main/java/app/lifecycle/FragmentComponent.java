/*
 * Fragment-level component that keeps its activity component and passes view-model factory
 * requests to it, so fragments get a factory built the same way as their activity's.
 */
package app.lifecycle;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public final class FragmentComponent extends FragmentComponentBase {

    public final ActivityComponent activityComponent;

    public FragmentComponent(ActivityComponent activityComponent) {
        this.activityComponent = activityComponent;
    }

    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return activityComponent.getHiltInternalFactoryFactory();
    }
}
