/*
 * Runs the add-all-to-cart call for one catalogue on Dispatchers.IO. It hands the caller's
 * LiveDataScope to AddAllToCartWorker, which emits the outcome, and its function type matches a
 * liveData builder block.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddAllToCartJob(
    private var viewModel: MatrixViewModel,
    private var catalogueId: String,
) : suspend (LiveDataScope<Result<String>>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Result<String>>) {
        withContext(Dispatchers.IO) {
            AddAllToCartWorker(scope, viewModel, catalogueId).run()
        }
    }
}
