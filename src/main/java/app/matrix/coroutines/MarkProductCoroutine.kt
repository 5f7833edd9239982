/*
 * Marks one product with the given status through the view model's repository and emits the single
 * String result into the LiveData scope.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MarkProductCoroutine(
    private val viewModel: MatrixViewModel,
    private val productId: String,
    private val status: String
) : suspend (LiveDataScope<Result<String>>) -> Unit {

    override suspend fun invoke(liveData: LiveDataScope<Result<String>>){
        // The repository call and the emit both run on the IO dispatcher.
        withContext(Dispatchers.IO) {
            liveData.emit(viewModel.matrixRepository.markProduct(productId,status))
        }
    }
}
