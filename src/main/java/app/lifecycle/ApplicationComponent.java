package app.lifecycle;

import a5.M_2;

import android.content.Context;

import builders.ChildComponentBuilder;
import datastore.AppDataStore;
import matrix.repository.MatrixRepository;
import app.wishlist.repository.LanlaNexRepository;

public final class ApplicationComponent extends ApplicationComponentBase {

    public final ApplicationComponent self = this;

    public final Pa.b_2 module;
    public final qc.a_2<MatrixRepository> storeProvider;
    public final qc.a_2<LanlaNexRepository> cacheProvider;
    public final qc.a_2<AppDataStore> databaseProvider;

    public ApplicationComponent(Pa.b_2 module) {
        this.module = module;
        // Each index selects its case in ApplicationProvider.get(). The casts there are unchecked,
        // so an index paired with the wrong field type fails only where the value is used.
        this.storeProvider = Ub.a_2.a(new ApplicationProvider<>(this, 0));
        this.cacheProvider = Ub.a_2.a(new ApplicationProvider<>(this, 1));
        this.databaseProvider = Ub.a_2.a(new ApplicationProvider<>(this, 2));
    }

    /**
     * Always returns the static M_2.j.
     */
    @Override
    public final M_2 a() {
        return M_2.j;
    }

    @Override
    public final ChildComponentBuilder b() {
        // A new builder on each call, tied to this component.
        return new ChildComponentBuilder(self);
    }

    public static final class ApplicationProvider<T> implements qc.a_2<T> {

        public final ApplicationComponent component;

        public final int index;

        public ApplicationProvider(ApplicationComponent component, int index) {
            this.component = component;
            this.index = index;
        }

        /**
         * A null module context throws NullPointerException when get() runs, not when the
         * component is built. Indexes outside 0 to 2 throw AssertionError.
         */
        @SuppressWarnings("unchecked")
        @Override
        public final T get() {
            switch (this.index) {
                case 0: {
                    Context context = component.module.a;
                    if (context == null) {
                        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                    }
                    return (T) new MatrixRepository(context);
                }
                case 1: {
                    Context context = component.module.a;
                    if (context == null) {
                        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                    }
                    return (T) new LanlaNexRepository(context);
                }
                case 2: {
                    Context context = component.module.a;
                    if (context == null) {
                        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                    }
                    return (T) new AppDataStore(context, "valvaro_App_data");
                }
                default:
                    throw new AssertionError(this.index);
            }
        }
    }
}
