/*
 * Runs an add-to-cart of one product in a given quantity on Dispatchers.IO. It delegates to
 * AddRandomToCartWorker, so the repository's Result is emitted through the LiveDataScope the
 * caller supplies.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddRandomToCartJob(
    private var viewModel: MatrixViewModel,
    private var productId: String,
    private var quantity: Int,
) : suspend (LiveDataScope<Result<String>>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Result<String>>) {
        withContext(Dispatchers.IO) {
            AddRandomToCartWorker(scope, viewModel, productId, quantity).run()
        }
    }
}
