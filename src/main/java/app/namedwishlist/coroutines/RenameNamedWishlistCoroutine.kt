/*
 * Asks the repository to rename a wishlist on the IO dispatcher. On success it updates the cached
 * entry in the view model and emits the whole cached list with the server's message. On failure it
 * emits the error message with its API error code.
 */
package app.namedwishlist.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import app.wishlist.NamedWishlist
import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.work.Logger

suspend fun LiveDataScope<Result<List<NamedWishlist>>>.renameNamedWishlistCoroutine(
    viewModel: NamedWishlistViewModel,
    userId: String,
    wishlistId: String,
) {
    withContext(Dispatchers.IO) {
        when (val response =
            viewModel.repository.renameNamedWishlist(userId, wishlistId)) {
            is Result.Success -> {
                val name = response.data
                // Update the matching cached entry locally with the new value
                val updatedList = Logger.updateMatching(viewModel.wishlists, { it.wishlistId == userId }, {
                    it.copy(wishlistName = wishlistId)
                })
                Logger.replaceContents(viewModel.wishlists, updatedList)
                // toList() emits a new list, so observers do not hold viewModel.wishlists itself.
                emit(Result.Success(viewModel.wishlists.toList(), response.message))
            }

            is Result.Error -> emit(Result.Error(response.message, response.apiErrorCode))
        }
    }
}
