package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReOrderThisCoroutine(
    private val viewModel: MatrixViewModel,
    private val productId: String
) {

    /**
     * Runs the reorder request on the IO dispatcher and emits its Result once, exactly as the
     * repository returns it.
     */
    suspend fun invoke(liveData: LiveDataScope<Result<String>>){
        withContext(Dispatchers.IO) {
            liveData.emit(viewModel.matrixRepository.reOrder(productId))
        }
    }
}
