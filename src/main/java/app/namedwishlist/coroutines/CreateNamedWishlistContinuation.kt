/*
 * Creates a named wishlist and emits the refreshed list. execute moves to the IO dispatcher and
 * hands the work to a private step. That step calls the repository, updates the view model's
 * cached wishlists on success and emits the outcome.
 */
package app.namedwishlist.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import app.util.replaceContents
import app.wishlist.NamedWishlist
import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CreateNamedWishlistContinuation(
    private val viewModel: NamedWishlistViewModel,
    private val name: String
) {
    suspend fun execute(scope: LiveDataScope<Result<List<NamedWishlist>>>) {
        withContext(Dispatchers.IO) { CreateNamedWishlistStep(scope, viewModel, name).execute() }
    }

    private class CreateNamedWishlistStep(
        private val collector: LiveDataScope<Result<List<NamedWishlist>>>,
        private val viewModel: NamedWishlistViewModel,
        private val name: String
    ) {
        suspend fun execute() {
            val response = viewModel.repository.createNamedWishlist(name)
            // Both branches rebuild the Result for the list type; an error keeps its message and
            // apiErrorCode.
            val mapped = when (response) {
                is Result.Success -> {
                    val data = response.data
                    // The server returns the full list, which replaces the cached one
                    viewModel.wishlists.replaceContents(data)
                    // toList emits a copy, so later edits to the cached list do not change the
                    // value observers already hold.
                    Result.Success(viewModel.wishlists.toList(), response.message)
                }
                is Result.Error -> Result.Error(response.message, response.apiErrorCode)
            }
            collector.emit(mapped)
        }
    }
}
