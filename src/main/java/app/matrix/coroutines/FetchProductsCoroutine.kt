/*
 * Fetches one page of products for the given matrix parameters through the view model's repository
 * and emits that single result into the LiveData scope.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.product.MatrixParams
import app.product.Product
import app.ui.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchProductsCoroutine(
    private val viewModel: MatrixViewModel,
    private val request: MatrixParams,
    private val page: Int,
    private val pageSize: Int
) : suspend (LiveDataScope<Result<List<Product>>>) -> Unit {

    override suspend fun invoke(liveData: LiveDataScope<Result<List<Product>>>){
        withContext(Dispatchers.IO) {
            // The offset is page times pageSize, so page 2 with a pageSize of 20 starts at item
            // 40; the call and emit run on the IO dispatcher.
            liveData.emit(viewModel.matrixRepository.fetchProducts(request, page * pageSize, pageSize))
        }
    }
}
