/*
 * Moves an add-product-to-catalogue request onto Dispatchers.IO and builds an
 * AddProductInCatalogueWorker from the caller's scope plus the product code, catalogue id and
 * name. withContext suspends until the worker's emit finishes, so the job completes only after the
 * result is published.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddProductInCatalogueJob(
    private var viewModel: MatrixViewModel,
    private var productCode: String,
    private var catalogueId: String,
    private var productName: String,
) : suspend (LiveDataScope<Result<String>>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Result<String>>) {
        withContext(Dispatchers.IO) {
            AddProductInCatalogueWorker(
                scope, viewModel, productCode, catalogueId, productName
            ).run()
        }
    }
}
