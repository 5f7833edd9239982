/*
 * Empties the named wishlist called wishlistName through the matrix view model's repository and
 * emits the repository's Result as it is.
 */
package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EmptyNamedWishlistLoader(
    private val viewModel: MatrixViewModel,
    private val wishlistName: String
) : suspend (LiveDataScope<Result<String>>) -> Unit {

    /**
     * The repository call runs on the IO dispatcher; LiveDataScope.emit may be called from there.
     */
    override suspend fun invoke(receiver: LiveDataScope<Result<String>>): Unit = withContext(Dispatchers.IO) {
        val response = viewModel.namedWishlistRepository.emptyWishlist(wishlistName)
        receiver.emit(response)
    }

}
