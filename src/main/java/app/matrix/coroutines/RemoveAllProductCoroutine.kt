/*
 * Removes the product with the given id from the catalogue through the view model's repository,
 * running the call on the IO dispatcher, and emits its single String result.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoveAllProductCoroutine(
    private val viewModel: MatrixViewModel,
    private val productId: String
) : suspend (LiveDataScope<Result<String>>) -> Unit {


    override suspend fun invoke(liveData: LiveDataScope<Result<String>>){
        withContext(Dispatchers.IO) {
            liveData.emit(viewModel.matrixRepository.removeAllProductFromCatalogue(productId))
        }
    }
}
