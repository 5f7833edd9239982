/*
 * Emits the Result of namedWishlistRepository.addToCartAll for the catalogue into the
 * LiveDataScope. It does no thread switching itself, so AddAllToCartJob supplies the IO context.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel

class AddAllToCartWorker(
    private var result: LiveDataScope<Result<String>>,
    private var viewModel: MatrixViewModel,
    private var catalogueId: String,
) {
    suspend fun run() {
        result.emit(
            viewModel.namedWishlistRepository.addToCartAll(catalogueId)
        )
    }
}
