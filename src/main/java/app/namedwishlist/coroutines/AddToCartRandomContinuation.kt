/*
 * Runs one add-to-cart request for a name and quantity through the view model's repository on the
 * IO dispatcher, then emits its Result<String> into the LiveData scope that runs this job.
 */
package app.namedwishlist.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddToCartRandomContinuation(
    private val viewModel: NamedWishlistViewModel,
    private val name: String,
    private val quantity: Int
) : app.lifecycle.LiveDataJob<Result<String>> {
    override suspend fun execute(scope: LiveDataScope<Result<String>>) {
        // execute suspends until the inner step has called the repository and emitted its result.
        withContext(Dispatchers.IO) { AddToCartRandomStep(scope, viewModel, name, quantity).execute() }
    }

    private class AddToCartRandomStep(
        private val collector: LiveDataScope<Result<String>>,
        private val viewModel: NamedWishlistViewModel,
        private val name: String,
        private val quantity: Int
    ) {
        suspend fun execute() {
            val wishlists = viewModel.repository.addToCartRandom(name, quantity)
            // Each run emits one value; if the repository call throws, nothing is emitted.
            collector.emit(wishlists)
        }
    }
}
