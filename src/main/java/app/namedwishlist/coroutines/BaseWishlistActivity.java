/*
 * Base activity that registers a context-ready listener in its constructor and runs a one-time
 * inject step, which looks up the generated component as a named-wishlist injector.
 */
package app.namedwishlist.coroutines;

import app.base.BaseActivity;
import app.matrix.coroutines.ContextReadyListener;
import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistActivity;

public abstract class BaseWishlistActivity extends BaseActivity {
    public boolean injected = false;

    public BaseWishlistActivity() {
        this.addOnContextAvailableListener(new ContextReadyListener(this, 1));
    }

    @Override
    public final void inject() {
        // The flag makes every call after the first do nothing.
        if (!this.injected) {
            this.injected = true;
            namedwishlist.NamedWishlistActivityInjector injector = (namedwishlist.NamedWishlistActivityInjector) this.generatedComponent();
            NamedWishlistActivity namedWishlistActivity = (NamedWishlistActivity) this;
            injector.getClass();
        }
    }
}
