/*
 * Forwards userId, wishlistId, productId and variationId, in that order, to the repository's
 * manageWishlistProduct on the IO dispatcher and emits its Result unchanged, error included.
 */
package app.namedwishlist.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LiveDataScope<Result<String>>.manageNamedWishlistCoroutine(
    viewModel: NamedWishlistViewModel,
    userId: String,
    wishlistId: String,
    productId: String,
    variationId: String,
) {
    withContext(Dispatchers.IO) {
        emit(viewModel.repository.manageWishlistProduct(userId, wishlistId, productId, variationId))
    }
}
