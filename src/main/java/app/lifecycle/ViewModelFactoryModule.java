/*
 * View-model component that maps two view-model class names to providers. Each ViewModelProvider
 * builds a new view model on every get(), drawing repositories and preferences from the
 * application component's cached providers. View models are therefore fresh on each call while the
 * objects they share are not.
 */
package app.lifecycle;

import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.Objects;

import javax.inject.Provider;

import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel;
import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistViewModel;

public final class ViewModelFactoryModule extends ViewModelFactoryModuleBase {

    public final ViewModelProvider<MatrixViewModel> matrixProvider;
    public final ViewModelProvider<NamedWishlistViewModel> wishlistProvider;

    /**
     * The session component is accepted but not stored; index 0 builds MatrixViewModel and index 1
     * builds NamedWishlistViewModel, matching get().
     */
    public ViewModelFactoryModule(ApplicationComponent app, SessionComponent session) {
        this.matrixProvider = new ViewModelProvider<>(app, 0);
        this.wishlistProvider = new ViewModelProvider<>(app, 1);
    }

    // view-model class name mapped to its provider
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        ViewModelProvider<MatrixViewModel> matrix = matrixProvider;
        ViewModelProvider<NamedWishlistViewModel> wishlist = wishlistProvider;
        // Each null check names the view-model class in its message.
        Objects.requireNonNull(matrix, "com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel");
        Objects.requireNonNull(wishlist, "com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistViewModel");
        // The array alternates class name and provider; the names must equal those in
        // ActivityComponent.getHiltInternalFactoryFactory().
        return ImmutableMap.<String, Provider<ViewModel>>of("com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel", (Provider) matrix,
                        "com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistViewModel", (Provider) wishlist);
    }

    /**
     * Keeps the application component, not the repositories, so repositories are requested only
     * when a view model is built.
     */
    public static final class ViewModelProvider<T> implements Provider<T> {

        public final ApplicationComponent app;

        /**
         * Selects the view model in get(); values other than 0 and 1 end in AssertionError.
         */
        public final int index;

        public ViewModelProvider(ApplicationComponent app, int index) {
            this.app = app;
            this.index = index;
        }

        /**
         * Builds a new view model on each call. The matrix view model needs all three application
         * providers, the wishlist one only namedWishlistRepositoryProvider. A null application context surfaces here
         * as NullPointerException.
         */
        @SuppressWarnings("unchecked")
        @Override
        public final T get() {
            switch (this.index) {
                case 0:
                    return (T) new MatrixViewModel(
                            app.matrixRepositoryProvider.get(),
                            app.namedWishlistRepositoryProvider.get(),
                            app.preferencesProvider.get());
                case 1:
                    // Both view models receive the same NamedWishlistRepository instance, since
                    // that provider is cached in the application component.
                    return (T) new NamedWishlistViewModel(
                            app.namedWishlistRepositoryProvider.get());
                default:
                    throw new AssertionError(this.index);
            }
        }
    }
}
