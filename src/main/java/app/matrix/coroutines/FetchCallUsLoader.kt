/*
 * Fetches the call-us entries, each a map of strings, from the view model's repository and emits
 * that Result into a LiveData scope, working on the IO dispatcher.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchCallUsLoader(
    private val viewModel: MatrixViewModel
) : suspend (LiveDataScope<Result<List<Map<String, String>>>>) -> Unit {
    /**
     * An error Result is emitted just like a success, so observers must handle both.
     */
    override suspend fun invoke(receiver: LiveDataScope<Result<List<Map<String, String>>>>): Unit = withContext(Dispatchers.IO){
        val response  = viewModel.matrixRepository.fetchCallUs()
        receiver.emit(response)
    }
}
