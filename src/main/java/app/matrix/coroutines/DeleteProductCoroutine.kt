/*
 * Deletes a product from a catalogue on the IO dispatcher and emits the repository's result into a
 * LiveDataScope. The class is itself a suspend function of that scope, so invoke receives the
 * scope and hands it to the nested worker.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteProductCoroutine(
    private val model: MatrixViewModel,
    private val productId: String,
    private val catalogueId: String
) : suspend (LiveDataScope<Result<String>>) -> Unit {

    override suspend fun invoke(scope: LiveDataScope<Result<String>>) {
        withContext(Dispatchers.IO) {
            DeleteProductWorker(scope, model, productId, catalogueId).run()
        }
    }

    class DeleteProductWorker(
        private val resultLiveData: LiveDataScope<Result<String>>,
        private val model: MatrixViewModel,
        private val productId: String,
        private val catalogueId: String
    ) {
        suspend fun run() {
            val key =model.matrixRepository.deleteProductFromCatalogue(productId, catalogueId)
            // The repository's result goes to the scope's observers unchanged.
            resultLiveData.emit(key)
        }
    }
}
