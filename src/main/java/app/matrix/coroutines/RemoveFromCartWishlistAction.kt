/*
 * Action that calls the repository's removeFromCartWishlist with the item, cart and wishlist name
 * on the IO dispatcher. It then emits the returned Result<String> once into the LiveData scope
 * running it.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoveFromCartWishlistAction(
    private val model: MatrixViewModel,
    private val itemId: String,
    private val cartId: String,
    private val wishlistName: String
) : Action<String> {
    override suspend fun invoke(keyValue: LiveDataScope<Result<String>>) =
        withContext(Dispatchers.IO) {
            val result = model.matrixRepository.removeFromCartWishlist(itemId, cartId, wishlistName)
            keyValue.emit(
                result
            )
        }
}
