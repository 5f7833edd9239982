/*
 * Fetches the status list for one order id and writes a successful result into the view model's
 * columns list, replacing its contents.
 */
package app.matrix.coroutines

import app.ui.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel

class FetchOrderStatusLoader(private val viewModel: MatrixViewModel, private val orderId : String) {

    /**
     * Unlike the LiveData loaders, this does no dispatcher switch, so the repository call and the
     * list update run in the caller's context.
     */
    suspend fun load(){
        val response = viewModel.matrixRepository.fetchOrderStatus(orderId)

        when(response){
            is Result.Error -> {
                // errors leave the current list unchanged
            }

            is Result.Success -> {
                viewModel.columns.clear()
                viewModel.columns.addAll(response.data)
            }
        }
    }
}
