/*
 * Application-wide dependency component. The constructor wraps three indexed ApplicationProvider
 * instances in DoubleCheck, so the matrix repository, the named wishlist repository and the
 * preferences are each created on the first get() and then reused. Each is built from the
 * application context taken from the ApplicationContextModule. The component also hands out child
 * component builders for retained scopes.
 */
package app.lifecycle;

import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import java.util.Set;

import android.content.Context;

import builders.ChildComponentBuilder;
import prefs.AppPreferences;
import matrix.repository.MatrixRepository;
import app.wishlist.repository.NamedWishlistRepository;

public final class ApplicationComponent extends ApplicationComponentBase {

    public final ApplicationComponent self = this;

    /**
     * Source of the application context for every provider case.
     */
    public final ApplicationContextModule module;
    public final Provider<MatrixRepository> matrixRepositoryProvider;
    public final Provider<NamedWishlistRepository> namedWishlistRepositoryProvider;
    public final Provider<AppPreferences> preferencesProvider;

    /**
     * Indexes 0, 1 and 2 here must match the cases in ApplicationProvider.get().
     */
    public ApplicationComponent(ApplicationContextModule module) {
        this.module = module;
        this.matrixRepositoryProvider = DoubleCheck.provider(new ApplicationProvider<MatrixRepository>(this, 0));
        this.namedWishlistRepositoryProvider = DoubleCheck.provider(new ApplicationProvider<NamedWishlistRepository>(this, 1));
        this.preferencesProvider = DoubleCheck.provider(new ApplicationProvider<AppPreferences>(this, 2));
    }

    /**
     * Always returns the empty ImmutableSet.
     */
    @Override
    public final Set<Boolean> getDisableFragmentGetContextFix() {
        return ImmutableSet.of();
    }

    /**
     * Returns a new builder on each call, holding this component.
     */
    @Override
    public final ChildComponentBuilder retainedComponentBuilder() {
        return new ChildComponentBuilder(self);
    }

    /**
     * One provider class serves all three bindings; index picks which object get() builds.
     */
    public static final class ApplicationProvider<T> implements Provider<T> {

        public final ApplicationComponent component;

        public final int index;

        public ApplicationProvider(ApplicationComponent component, int index) {
            this.component = component;
            this.index = index;
        }

        @SuppressWarnings("unchecked")
        @Override
        public final T get() {
            // Example: the provider made with index 1 returns a new NamedWishlistRepository for
            // the application context; wrapped in DoubleCheck, that happens once.
            switch (this.index) {
                case 0: {
                    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(component.module);
                    // A null context fails here with a NullPointerException rather than reaching a
                    // repository constructor.
                    if (context == null) {
                        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                    }
                    return (T) new MatrixRepository(context);
                }
                case 1: {
                    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(component.module);
                    if (context == null) {
                        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                    }
                    return (T) new NamedWishlistRepository(context);
                }
                case 2: {
                    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(component.module);
                    if (context == null) {
                        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                    }
                    // AppPreferences receives a fixed name string alongside the context.
                    return (T) new AppPreferences(context, "valvaro_App_data");
                }
                default:
                    // Any index other than 0, 1 or 2 is a wiring error and fails with the index as
                    // the message.
                    throw new AssertionError(this.index);
            }
        }
    }
}
