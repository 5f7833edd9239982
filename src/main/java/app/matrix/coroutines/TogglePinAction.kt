/*
 * Action that calls the repository's togglePin for one product and wishlist on the IO dispatcher.
 * It then emits the returned Result<Boolean> once into the LiveData scope running it.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TogglePinAction(
    private val model: MatrixViewModel,
    private val productId: String,
    private val wishlistId: String
) : Action<Boolean> {
    override suspend fun invoke(keyValue: LiveDataScope<Result<Boolean>>) =
        withContext(Dispatchers.IO) {
            val result = model.matrixRepository.togglePin(productId, wishlistId)
            keyValue.emit(
                result
            )
        }
}
