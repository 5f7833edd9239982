package app.lanlanex.coroutines

import app.theme.AlertBuilder
import app.ui.extensions.setWakeLock
import app.wishlist.LanlaNex
import com.evravan.jewelflowpro.feature_named_wishlist.ui.LanlaNexActivity

/**
 * Confirm-dialog listener that deletes the given wishlist on the positive button.
 */
class WishlistLoadCallback(
    val activity: LanlaNexActivity,
    val wishlist: LanlaNex
) : AlertBuilder.ButtonListener {

    override fun onNegative() {}

    // Confirmed: run the request and hand the result back to the activity
    override fun onPositive() {
        // Wake lock is set before the request; releasing it is left to onWishlistDeleted.
        activity.setWakeLock(true)
        activity.viewModel.deleteLanlaNex(wishlist.wishlistId)
            .observe(activity, activity::onWishlistDeleted)
    }
}
