/*
 * Consumes a Result from observed LiveData for the wishlist activity, with the reaction chosen by
 * kind. Every kind first releases the wake lock. Kind 0 toasts the returned string, and kind 1
 * redraws the wishlists from the returned list. Kinds 2 and above show the success message and
 * then redraw the list. An Error shows its message in every kind, and any other Result type
 * throws.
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

public final class WishlistStateHandler implements Function1 {

    public final int kind;
    public final NamedWishlistActivity activity;

    /**
     * Every kind value above 2 takes the default branch, which behaves exactly like kind 2.
     */
    public WishlistStateHandler(NamedWishlistActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        NamedWishlistActivity host = this.activity;
        int kind = this.kind;
        Result result = (Result) obj;
        switch (kind) {
            // AddRandomToCartHandler uses this kind after a random add to cart; the Success data
            // must be a String, or the cast fails.
            case 0: {
                int defaultSelection = NamedWishlistActivity.defaultSelection;
                // The wake lock is cleared before branching, so it is released on both success and
                // error.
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
            // Kind 1 redraws without showing the success message.
            case 1: {
                int defaultSelection = NamedWishlistActivity.defaultSelection;
                ViewExtensionsKt.setWakeLock(host, false);
                if (result instanceof Result.Success) {
                    // The Success data must be a List, or the cast fails.
                    host.showWishlists((List) ((Result.Success) result).getData());
                } else {
                    if (!(result instanceof Result.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    ViewExtensionsKt.showSuccessMessage(host, ((Result.Error) result).getMessage());
                }
                return Unit.INSTANCE;
            }
            case 2: {
                int defaultSelection = NamedWishlistActivity.defaultSelection;
                ViewExtensionsKt.setWakeLock(host, false);
                if (result instanceof Result.Success) {
                    Result.Success success = (Result.Success) result;
                    ViewExtensionsKt.showSuccessMessage(host, success.getMessage());
                    host.showWishlists((List) success.getData());
                } else {
                    // A Result that is neither Success nor Error throws
                    // NoWhenBranchMatchedException, as an exhaustive Kotlin when would.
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
                    Result.Success success = (Result.Success) result;
                    // For example, a Success carrying a message and three wishlists shows that
                    // message and then a list of three.
                    ViewExtensionsKt.showSuccessMessage(host, success.getMessage());
                    host.showWishlists((List) success.getData());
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
