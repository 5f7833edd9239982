/*
 * Loads the named wishlists for a user and position id, refreshes the view model's cache with them
 * on success and emits a copy; an error is emitted again with its message and apiErrorCode.
 */
package app.namedwishlist.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import app.wishlist.NamedWishlist
import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.work.Logger

suspend fun LiveDataScope<Result<List<NamedWishlist>>>.getNamedWishlistListCoroutine(
    viewModel: NamedWishlistViewModel,
    userId: String,
    positionUniqueId: String,
) {
    // The repository call runs on the IO dispatcher; LiveDataScope.emit may be called from there.
    withContext(Dispatchers.IO) {
        when (val response =
            viewModel.repository.getNamedWishlistList(userId, positionUniqueId)) {
            is Result.Success -> {
                // Replace the cached wishlists with the fetched ones and emit a copy
                Logger.replaceContents(viewModel.wishlists, response.data)
                emit(Result.Success(viewModel.wishlists.toList(), response.message))
            }

            is Result.Error -> {
                emit(Result.Error(response.message,response.apiErrorCode))
            }
        }
    }

}
