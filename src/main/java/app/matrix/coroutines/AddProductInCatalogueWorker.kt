/*
 * Passes code, catalogue id and name to matrixRepository.addProductInCatalogue and emits the
 * returned Result into the LiveDataScope. Any exception from the repository propagates out of run
 * uncaught.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel

class AddProductInCatalogueWorker(
    private var result: LiveDataScope<Result<String>>,
    private var viewModel: MatrixViewModel,
    private var productCode: String,
    private var catalogueId: String,
    private var productName: String,
) {
    suspend fun run() {
        result.emit(
            viewModel.matrixRepository.addProductInCatalogue(productCode, catalogueId, productName)
        )
    }
}
