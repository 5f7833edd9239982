package app.lanlanex.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import app.wishlist.LanlaNex
import com.evravan.jewelflowpro.feature_named_wishlist.ui.LanlaNexViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deletes a wishlist by id and emits the cached list with that entry dropped.
 */
class DeleteLanlaNexContinuation(
    private val viewModel: LanlaNexViewModel,
    private val name: String
) {
    suspend fun execute(scope: LiveDataScope<Result<List<LanlaNex>>>) {
        withContext(Dispatchers.IO) { DeleteLanlaNexStep(scope, viewModel, name).execute() }
    }

    private class DeleteLanlaNexStep(
        private val collector: LiveDataScope<Result<List<LanlaNex>>>,
        private val viewModel: LanlaNexViewModel,
        private val name: String
    ) {
        suspend fun execute() {
            val response = viewModel.repository.deleteWishlist(name)
            val mapped = when (response) {
                is Result.Success -> {
                    val data = response.data
                    // Removes only the first entry whose id matches; if none matches, the cache is
                    // left as is and still emitted as success.
                    viewModel.wishlists.find { it.wishlistId == name }?.let {
                        viewModel.wishlists.remove(it)
                    }
                    // The emitted list is a copy of the cache taken after removal, not the
                    // server's data.
                    Result.Success(viewModel.wishlists.toList(), response.message)
                }
                is Result.Error -> Result.Error(response.message, response.apiErrorCode)
            }
            collector.emit(mapped)
        }
    }
}
