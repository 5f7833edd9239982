/*
 * Handles the count chosen for a random add to cart from a wishlist. It turns on the wake lock,
 * starts the viewmodel's random add-to-cart work as LiveData, and observes that on the activity. A
 * WishlistStateHandler of kind 0 then releases the wake lock and shows the result.
 */
package app.namedwishlist.coroutines;

import androidx.lifecycle.LiveData;

import app.lifecycle.LiveDataBuilder;
import app.ui.extensions.ViewExtensionsKt;

import com.evravan.jewelflowpro.feature_named_wishlist.ui.CallbackObserver;
import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class AddRandomToCartHandler implements Function2 {

    public final NamedWishlistActivity activity;

    public AddRandomToCartHandler(NamedWishlistActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        String namedWishlistId = (String) obj;
        // The second argument must be an Integer; any other type fails the cast.
        int count = ((Integer) obj2).intValue();
        int defaultSelection = NamedWishlistActivity.defaultSelection;
        Intrinsics.checkNotNullParameter(namedWishlistId, "namedWishlistId");
        NamedWishlistActivity host = this.activity;
        ViewExtensionsKt.setWakeLock(host, true);
        LiveData result = LiveDataBuilder.toLiveData(new AddToCartRandomContinuation(host.getViewModel(), namedWishlistId, count));
        result.observe(host, new CallbackObserver(new WishlistStateHandler(host, 0)));
        return Unit.INSTANCE;
    }
}
