/*
 * Asks the repository how many products match a MatrixParams request and emits that Result, with
 * the count as a String, into a LiveData scope on the IO dispatcher.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.product.MatrixParams
import app.ui.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchProductMatrixCountLoader(private val viewModel: MatrixViewModel, private val request: MatrixParams) : suspend (LiveDataScope<Result<String>>) -> Unit {

    override suspend fun invoke(receiver: LiveDataScope<Result<String>>): Unit = withContext(Dispatchers.IO){
        // The request captured at construction is reused on every invocation, so a different
        // filter needs a new loader.
        val response = viewModel.matrixRepository.fetchProductMatrixCount(request)
        receiver.emit(response)
    }
}
