package app.matrix.coroutines

import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel

class FetchSortParamsCoroutine(
    private val viewModel: MatrixViewModel
) {
    /**
     * Calls the repository on the caller's dispatcher with no context switch, and nothing is
     * emitted or returned here.
     */
    suspend fun invoke(){
        viewModel.matrixRepository.fetchSortParams()
    }
}
