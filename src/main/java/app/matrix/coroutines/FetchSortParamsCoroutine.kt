/*
 * Emits the repository's Boolean result of fetching sort parameters once, on the caller's
 * dispatcher, since no switch to IO is made.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel

class FetchSortParamsCoroutine(
    private val viewModel: MatrixViewModel
) : suspend (LiveDataScope<Result<Boolean>>) -> Unit {
    override suspend fun invoke(receiver: LiveDataScope<Result<Boolean>>) {
        receiver.emit(viewModel.matrixRepository.fetchSortParams())
    }
}
