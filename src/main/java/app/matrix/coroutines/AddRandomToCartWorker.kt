/*
 * Forwards productId and quantity to namedWishlistRepository.addToCartRandom and emits its Result.
 * Quantity is not checked here, so zero or negative values reach the repository as given.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel

class AddRandomToCartWorker(
    private var result: LiveDataScope<Result<String>>,
    private var viewModel: MatrixViewModel,
    private var productId: String,
    private var quantity: Int,
) {
    suspend fun run() {
        result.emit(
            viewModel.namedWishlistRepository.addToCartRandom(productId, quantity)
        )
    }
}
