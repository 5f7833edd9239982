/*
 * Emits the Result of matrixRepository.deleteProduct for productId. run is a suspend function, and
 * DeleteProductJob calls it on the IO dispatcher.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel

class DeleteProductWorker(
    private var result: LiveDataScope<Result<String>>,
    private var viewModel: MatrixViewModel,
    private var productId: String,
) {
    suspend fun run() {
        result.emit(
            viewModel.matrixRepository.deleteProduct(productId)
        )
    }
}
