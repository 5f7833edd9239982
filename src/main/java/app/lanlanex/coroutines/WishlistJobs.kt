package app.lanlanex.coroutines

import androidx.lifecycle.LiveDataScope
import app.lifecycle.LiveDataJob
import app.ui.Result
import app.wishlist.LanlaNex
import com.evravan.jewelflowpro.feature_named_wishlist.ui.LanlaNexViewModel

/** Adds every product of a wishlist to the cart; emits the server's message text. */
class AddToCartAllCoroutine(
    private val viewModel: LanlaNexViewModel,
    private val shortlistId: String
) : LiveDataJob<Result<String>> {
    override suspend fun execute(scope: LiveDataScope<Result<String>>) {
        viewModel.addToCartAllCoroutine(shortlistId).invoke(scope)
    }
}

/** Renames a wishlist; emits the cached list with the new name. */
class RenameLanlaNexCoroutine(
    private val viewModel: LanlaNexViewModel,
    private val wishlistId: String,
    private val newName: String
) : LiveDataJob<Result<List<LanlaNex>>> {
    override suspend fun execute(scope: LiveDataScope<Result<List<LanlaNex>>>) {
        scope.renameLanlaNexCoroutine(viewModel, wishlistId, newName)
    }
}
