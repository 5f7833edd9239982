/*
 * Emits the Result<Int> of matrixRepository.addToCartWishlist for the given product, catalogue,
 * variant and user into the LiveDataScope.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel

class AddToCartWishlistWorker(
    private var result: LiveDataScope<Result<Int>>,
    private var viewModel: MatrixViewModel,
    private var productCode: String,
    private var catalogueId: String,
    private var variantId: String,
    private var userId: String,
) {
    suspend fun run() {
        result.emit(
            viewModel.matrixRepository.addToCartWishlist(
                productCode, catalogueId, variantId, userId, "with_subproduct"
            )
        )
    }
}
