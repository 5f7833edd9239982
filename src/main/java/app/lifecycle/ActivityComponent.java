/*
 * Activity-level dependency component built from the application and session components. It
 * supplies the Hilt view-model factory, naming two view models and pairing the parent components,
 * and it creates fragment component builders that carry this component down to FragmentComponent.
 */
package app.lifecycle;

import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

public final class ActivityComponent extends ActivityComponentBase {

    public final ApplicationComponent appComponent;
    public final SessionComponent sessionComponent;
    public final ActivityComponent self = this;

    public ActivityComponent(ApplicationComponent appComponent, SessionComponent sessionComponent) {
        this.appComponent = appComponent;
        this.sessionComponent = sessionComponent;
    }

    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // These two view-model names match the keys ViewModelFactoryModule.getHiltViewModelMap() registers; add or
        // remove names in both places together.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ImmutableSet.of("com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel", "com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistViewModel"), new ViewModelComponentPair(appComponent, sessionComponent));
    }

    /**
     * Each call returns a new builder that keeps only this component; the application and session
     * arguments are not stored.
     */
    @Override
    public final VideoCallHelper fragmentComponentBuilder() {
        return new VideoCallHelper(appComponent, sessionComponent, self);
    }
}
