/*
 * Empties a named wishlist and emits the updated cache. As a LiveDataJob it can be turned into
 * LiveData by LiveDataBuilder, which runs execute once the LiveData is observed. The repository
 * call runs on the IO dispatcher in a private step, and an error keeps the server's message and
 * apiErrorCode.
 */
package app.namedwishlist.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import app.util.mapMatching
import app.util.replaceContents
import app.wishlist.NamedWishlist
import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EmptyNamedWishlistContinuation(
    private val viewModel: NamedWishlistViewModel,
    private val name: String
) : app.lifecycle.LiveDataJob<Result<List<NamedWishlist>>> {
    override suspend fun execute(scope: LiveDataScope<Result<List<NamedWishlist>>>) {
        withContext(Dispatchers.IO) { EmptyNamedWishlistStep(scope, viewModel, name).execute() }
    }

    private class EmptyNamedWishlistStep(
        private val collector: LiveDataScope<Result<List<NamedWishlist>>>,
        private val viewModel: NamedWishlistViewModel,
        private val name: String
    ) {
        suspend fun execute() {
            val wishlists = viewModel.repository.emptyWishlist(name)
            val mapped = when (wishlists) {
                is Result.Success -> {
                    val data = wishlists.data
                    // Updates the emptied wishlist in place within the cached list
                    val list = viewModel.wishlists.mapMatching({ it.wishlistId == name }, { it.copy(productCount = 0) })
                    viewModel.wishlists.replaceContents(list)
                    Result.Success(viewModel.wishlists.toList(), wishlists.message)
                }
                is Result.Error -> Result.Error(wishlists.message, wishlists.apiErrorCode)
            }
            collector.emit(mapped)
        }
    }
}
