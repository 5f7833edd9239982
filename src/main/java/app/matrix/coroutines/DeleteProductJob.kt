/*
 * Deletes one product by id off the main thread. withContext(Dispatchers.IO) runs
 * DeleteProductWorker, which emits the repository's Result into the scope the caller supplies.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteProductJob(
    private var viewModel: MatrixViewModel,
    private var productId: String,
) : suspend (LiveDataScope<Result<String>>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Result<String>>) {
        withContext(Dispatchers.IO) {
            DeleteProductWorker(scope, viewModel, productId).run()
        }
    }
}
