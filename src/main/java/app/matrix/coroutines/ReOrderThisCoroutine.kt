/*
 * Requests a reorder of one product by id through the view model's repository on the IO dispatcher
 * and emits that single String result into the LiveData scope.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReOrderThisCoroutine(
    private val viewModel: MatrixViewModel,
    private val productId: String
) : suspend (LiveDataScope<Result<String>>) -> Unit {

    override suspend fun invoke(liveData: LiveDataScope<Result<String>>){
        withContext(Dispatchers.IO) {
            liveData.emit(viewModel.matrixRepository.reOrderThis(productId))
        }
    }
}
