/*
 * Consumes a Result from observed LiveData for the wishlist activity, choosing its reaction by
 * kind. Both branches first release the wake lock that was taken before the work started. Kind 0
 * shows the success message and redraws the wishlists from the returned list; any other kind shows
 * the returned string as a short toast. An Error shows its message in both branches.
 */
package app.namedwishlist.coroutines;

import android.widget.Toast;
import app.ui.Result;
import app.ui.extensions.ViewExtensionsKt;

import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistActivity;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WishlistErrorHandler implements Function1 {

    public final int kind;
    public final NamedWishlistActivity activity;

    public WishlistErrorHandler(NamedWishlistActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        NamedWishlistActivity host = this.activity;
        int kind = this.kind;
        Result result = (Result) obj;
        // WishlistResultListener creates kind 0 after emptying a wishlist and kind 1 after adding
        // a whole wishlist to the cart.
        switch (kind) {
            case 0: {
                int defaultSelection = NamedWishlistActivity.defaultSelection;
                ViewExtensionsKt.setWakeLock(host, false);
                if (result instanceof Result.Success) {
                    Result.Success success = (Result.Success) result;
                    ViewExtensionsKt.showSuccessMessage(host, success.getMessage());
                    host.showWishlists((List) success.getData());
                } else {
                    // A Result that is neither Success nor Error throws, as an exhaustive Kotlin
                    // when would.
                    if (!(result instanceof Result.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    ViewExtensionsKt.showSuccessMessage(host, ((Result.Error) result).getMessage());
                }
                return Unit.INSTANCE;
            }
            default: {
                int defaultSelection = NamedWishlistActivity.defaultSelection;
                ViewExtensionsKt.setWakeLock(host, false);
                if (result instanceof Result.Success) {
                    ViewExtensionsKt.showToast(host, Toast.LENGTH_SHORT, (String) ((Result.Success) result).getData());
                } else {
                    if (!(result instanceof Result.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    ViewExtensionsKt.showSuccessMessage(host, ((Result.Error) result).getMessage());
                }
                return Unit.INSTANCE;
            }
        }
    }
}
