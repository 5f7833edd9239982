/*
 * Confirmation-dialog listener: the positive button turns on the activity's wake lock, deletes the
 * wishlist, and passes the result, observed in the activity's lifecycle, to onWishlistDeleted.
 */
package app.namedwishlist.coroutines

import app.theme.AlertBuilder
import app.ui.extensions.setWakeLock
import app.wishlist.NamedWishlist
import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistActivity

class WishlistLoadCallback(
    val activity: NamedWishlistActivity,
    val wishlist: NamedWishlist
) : AlertBuilder.ButtonListener {

    override fun onNegative() {}

    // Confirmed: run the request and hand the result back to the activity
    override fun onPositive() {
        activity.setWakeLock(true)
        activity.viewModel.deleteNamedWishlist(wishlist.wishlistId)
            .observe(activity, activity::onWishlistDeleted)
    }
}
