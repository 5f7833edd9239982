package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchCallUsLoader(
    private val receiver: LiveDataScope<Result<List<Map<String, String>>>>,
    private val viewModel: MatrixViewModel
) {
    /**
     * Fetches the call-us entries off the main thread and emits the Result directly, including
     * errors.
     */
    suspend fun load() = withContext(Dispatchers.IO){
        val response  = viewModel.matrixRepository.fetchCallUs()
        receiver.emit(response)
    }
}
