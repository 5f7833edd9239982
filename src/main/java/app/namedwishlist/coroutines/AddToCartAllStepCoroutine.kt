/*
 * Emits the repository's add-all-to-cart result for one shortlist into the LiveData scope that the
 * builder block runs in.
 */
package app.namedwishlist.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistViewModel

suspend fun LiveDataScope<Result<String>>.addToCartAllStepCoroutine(
    viewModel: NamedWishlistViewModel,
    shortlistId: String
) {
    emit(viewModel.repository.addToCartAll(shortlistId))
}
