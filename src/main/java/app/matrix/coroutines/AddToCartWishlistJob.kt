/*
 * Runs the wishlist add-to-cart request on Dispatchers.IO and relays the product code and the
 * catalogue, variant and user ids to AddToCartWishlistWorker. Unlike the other jobs here, its
 * scope carries Result<Int> rather than Result<String>.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddToCartWishlistJob(
    private var viewModel: MatrixViewModel,
    private var productCode: String,
    private var catalogueId: String,
    private var variantId: String,
    private var userId: String,
) : suspend (LiveDataScope<Result<Int>>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Result<Int>>) {
        withContext(Dispatchers.IO) {
            AddToCartWishlistWorker(
                scope, viewModel, productCode, catalogueId, variantId, userId
            ).run()
        }
    }
}
