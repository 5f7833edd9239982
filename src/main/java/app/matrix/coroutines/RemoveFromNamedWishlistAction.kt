/*
 * Removes one item from a named wishlist for the matrix screen as an Action<String>: the
 * repository call runs on the IO dispatcher, and its Result, success or error, is emitted
 * unchanged.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoveFromNamedWishlistAction(
    private val model: MatrixViewModel,
    private val itemId: String,
    private val wishlistId: String
) : Action<String> {
    override suspend fun invoke(keyValue: LiveDataScope<Result<String>>) =
        withContext(Dispatchers.IO) {
            val result = model.namedWishlistRepository.removeFromWishlist(itemId, wishlistId)
            keyValue.emit(
                result
            )
        }
}
