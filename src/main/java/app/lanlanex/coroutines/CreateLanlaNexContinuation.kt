package app.lanlanex.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import app.util.replaceContents
import app.wishlist.LanlaNex
import com.evravan.jewelflowpro.feature_named_wishlist.ui.LanlaNexViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Creates a named wishlist and emits the refreshed cached list rather than the raw response.
 */
class CreateLanlaNexContinuation(
    private val viewModel: LanlaNexViewModel,
    private val name: String
) {
    suspend fun execute(scope: LiveDataScope<Result<List<LanlaNex>>>) {
        withContext(Dispatchers.IO) { CreateLanlaNexStep(scope, viewModel, name).execute() }
    }

    private class CreateLanlaNexStep(
        private val collector: LiveDataScope<Result<List<LanlaNex>>>,
        private val viewModel: LanlaNexViewModel,
        private val name: String
    ) {
        suspend fun execute() {
            val response = viewModel.repository.createLanlaNex(name)
            val mapped = when (response) {
                is Result.Success -> {
                    val data = response.data
                    // The server returns the full list, which replaces the cached one
                    viewModel.wishlists.replaceContents(data)
                    // Emits a snapshot copy so observers never hold the live cached list that
                    // later steps mutate.
                    Result.Success(viewModel.wishlists.toList(), response.message)
                }
                is Result.Error -> Result.Error(response.message, response.apiErrorCode)
            }
            collector.emit(mapped)
        }
    }
}
