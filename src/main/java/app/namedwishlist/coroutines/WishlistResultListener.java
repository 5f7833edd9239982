/*
 * Routes swipe-to-refresh and the options sheet's fragment result for the wishlist activity. A
 * refresh reloads the wishlists. A fragment result is decoded into a result code and an action
 * key, and the action is applied to the wishlist held in the activity's optionsSheet field. Code
 * 9001 runs the rename, add-to-cart, empty or delete flows, and code 9002 opens the matrix with
 * the design or inventory data. Long-running calls set the wake lock and hand their LiveData to a
 * handler that clears it.
 */
package app.namedwishlist.coroutines;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.LiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.action.WishlistActions;
import app.compat.ParcelableCompat;
import app.productmatrix.ActionHandler;
import app.lifecycle.LiveDataBuilder;
import prefs.AppPreferences;
import app.theme.AlertBuilder;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.extensions.ViewExtensionsKt;
import app.wishlist.NamedWishlist;

import com.evravan.jewelflowpro.common.models.LocationModel;
import com.evravan.jewelflowpro.feature_named_wishlist.ui.CallbackObserver;
import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistActivity;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class WishlistResultListener implements FragmentResultListener, SwipeRefreshLayout.OnRefreshListener {

    public final NamedWishlistActivity activity;

    public WishlistResultListener(NamedWishlistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        int defaultSelection = NamedWishlistActivity.defaultSelection;
        this.activity.refreshWishlists();
    }

    /**
     * Result code 9001 carries a wishlist action, 9002 the master to open.
     */
    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        int defaultSelection = NamedWishlistActivity.defaultSelection;
        Intrinsics.checkNotNullParameter(requestKey, "<unused var>");

        // A missing code reads as -1, which matches neither branch, so nothing happens.
        int resultCode = bundle.getInt("result_code", -1);
        // From API 33 the typed Parcelable lookup goes through a compat helper; older versions
        // read the selected_item key with the untyped getParcelable.
        LocationModel locationModel = (LocationModel) (Build.VERSION.SDK_INT >= 33
                ? (Parcelable) ParcelableCompat.getParcelableApi33(bundle)
                : bundle.getParcelable("selected_item"));
        // A missing item is replaced by a default LocationModel so that reading key cannot throw.
        String action = (locationModel == null ? new LocationModel(0, "", "") : locationModel).key;

        NamedWishlistActivity host = this.activity;

        if (resultCode != 9001) {
            if (resultCode == 9002) {
                // optionsSheet holds the wishlist this result applies to; when it is null, the
                // result is dropped.
                NamedWishlist wishlist = host.optionsSheet;
                if (wishlist != null) {
                    // Action names are compared ignoring case, so "Design_Master" also matches.
                    if (StringsKt.equals(action, "design_master", true)) {
                        host.openMatrix(wishlist.wishlistId, wishlist.wishlistName, wishlist.designData);
                    } else if (StringsKt.equals(action, "inventory_master", true)) {
                        host.openMatrix(wishlist.wishlistId, wishlist.wishlistName, wishlist.inventoryData);
                    }
                }
            }
        } else {
            NamedWishlist wishlist = host.optionsSheet;
            if (wishlist != null) {
                if (StringsKt.equals(action, "rename", true)) {
                    WishlistActions.showRenameDialog(host, true, wishlist.wishlistName, new ActionHandler(2, host, wishlist));
                } else if (StringsKt.equals(action, "add_to_cart_all", true)) {
                    // When the cart_operation_based_on_session setting is "Yes" and the stored
                    // session id is "0", the user is sent to the session list instead of the item
                    // being added to the cart.
                    if (Intrinsics.areEqual(AppConfig.getInstance().settings.get("cart_operation_based_on_session"), "Yes")
                            && new AppPreferences(host, "valvaro").getSessionId().equals("0")) {
                        host.startActivity(new Intent(host, CartSessionListActivity.class));
                    } else {
                        ViewExtensionsKt.setWakeLock(host, true);
                        // WishlistErrorHandler of kind 1 clears the wake lock and toasts the
                        // returned string.
                        LiveData result = LiveDataBuilder.toLiveData(new AddToCartAllCoroutine(host.getViewModel(), wishlist.wishlistId));
                        result.observe(host, new CallbackObserver(new WishlistErrorHandler(host, 1)));
                    }
                } else if (StringsKt.equals(action, "add_to_cart_random", true)) {
                    if (Intrinsics.areEqual(AppConfig.getInstance().settings.get("cart_operation_based_on_session"), "Yes")
                            && new AppPreferences(host, "valvaro").getSessionId().equals("0")) {
                        host.startActivity(new Intent(host, CartSessionListActivity.class));
                    } else {
                        // The product count is passed as a string; AddRandomToCartHandler is the
                        // callback that starts the actual add.
                        WishlistActions.addRandomToCart(host, wishlist.wishlistId, wishlist.wishlistName, String.valueOf(wishlist.productCount), new AddRandomToCartHandler(host));
                    }
                } else if (StringsKt.equals(action, "empty_wishlist", true)) {
                    ViewExtensionsKt.setWakeLock(host, true);
                    LiveData result = LiveDataBuilder.toLiveData(new EmptyNamedWishlistContinuation(host.getViewModel(), wishlist.wishlistId));
                    // Kind 0 clears the wake lock, shows the message and redraws the list from the
                    // returned wishlists.
                    result.observe(host, new CallbackObserver(new WishlistErrorHandler(host, 0)));
                } else if (StringsKt.equals(action, "delete_wishlist", true)) {
                    AlertBuilder alertBuilder = AlertBuilder.create(host);
                    alertBuilder.setMessage("Are You Sure?", true);
                    alertBuilder.setSubtitle("You want to delete \"" + wishlist.wishlistName + "\"", true);
                    alertBuilder.setPositiveButton("Yes");
                    alertBuilder.setNegativeButton("No", true);
                    alertBuilder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                    alertBuilder.iconType = 4;
                    // No deletion runs here; the dialog's buttons are handled by
                    // WishlistLoadCallback, which receives this wishlist.
                    alertBuilder.buttonListener = new WishlistLoadCallback(host, wishlist);
                    alertBuilder.show();
                }
            }
        }
    }
}
