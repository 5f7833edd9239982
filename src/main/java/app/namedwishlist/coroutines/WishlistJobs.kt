package app.namedwishlist.coroutines

import androidx.lifecycle.LiveDataScope
import app.lifecycle.LiveDataJob
import app.ui.Result
import app.wishlist.NamedWishlist
import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistViewModel

/** Adds every product of a wishlist to the cart; emits the server's message text. */
class AddToCartAllCoroutine(
    private val viewModel: NamedWishlistViewModel,
    private val shortlistId: String
) : LiveDataJob<Result<String>> {
    override suspend fun execute(scope: LiveDataScope<Result<String>>) {
        viewModel.addToCartAllCoroutine(shortlistId).invoke(scope)
    }
}

/** Renames a wishlist; emits the cached list with the new name. */
class RenameNamedWishlistCoroutine(
    private val viewModel: NamedWishlistViewModel,
    private val wishlistId: String,
    private val newName: String
) : LiveDataJob<Result<List<NamedWishlist>>> {
    override suspend fun execute(scope: LiveDataScope<Result<List<NamedWishlist>>>) {
        scope.renameNamedWishlistCoroutine(viewModel, wishlistId, newName)
    }
}
