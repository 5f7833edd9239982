/*
 * Deletes a named wishlist and emits what remains cached. The repository call runs on the IO
 * dispatcher through a private step. On success the cached wishlists lose the deleted entry and a
 * copy of them is emitted; an error keeps the server's message and apiErrorCode.
 */
package app.namedwishlist.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import app.wishlist.NamedWishlist
import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteNamedWishlistContinuation(
    private val viewModel: NamedWishlistViewModel,
    private val name: String
) {
    suspend fun execute(scope: LiveDataScope<Result<List<NamedWishlist>>>) {
        withContext(Dispatchers.IO) { DeleteNamedWishlistStep(scope, viewModel, name).execute() }
    }

    private class DeleteNamedWishlistStep(
        private val collector: LiveDataScope<Result<List<NamedWishlist>>>,
        private val viewModel: NamedWishlistViewModel,
        private val name: String
    ) {
        suspend fun execute() {
            val response = viewModel.repository.deleteWishlist(name)
            val mapped = when (response) {
                is Result.Success -> {
                    val data = response.data
                    // Only the first entry whose wishlistId equals name is removed; if none
                    // matches, the cache stays as it is and success is still emitted.
                    viewModel.wishlists.find { it.wishlistId == name }?.let {
                        viewModel.wishlists.remove(it)
                    }
                    Result.Success(viewModel.wishlists.toList(), response.message)
                }
                is Result.Error -> Result.Error(response.message, response.apiErrorCode)
            }
            collector.emit(mapped)
        }
    }
}
