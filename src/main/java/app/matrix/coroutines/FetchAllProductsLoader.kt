/*
 * Fetches every product id matching one MatrixParams request and emits the repository's Result,
 * success or error alike, into a LiveData scope; the class is itself the suspend block type a
 * liveData builder takes.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.product.MatrixParams
import app.ui.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchAllProductsLoader(private val viewModel: MatrixViewModel, private val request: MatrixParams) : suspend (LiveDataScope<Result<List<String>>>) -> Unit {

    /**
     * The repository call and the emit both run on the IO dispatcher, and the LiveData only ever
     * receives this single Result.
     */
    override suspend fun invoke(receiver: LiveDataScope<Result<List<String>>>): Unit = withContext(Dispatchers.IO){
        val response  = viewModel.matrixRepository.fetchAllProductIds(request)
        receiver.emit(response)
    }
}
