package app.namedwishlist.coroutines

import androidx.lifecycle.LiveDataScope
import app.lifecycle.LiveDataJob
import app.ui.Result
import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistViewModel

/**
 * Saves which named wishlists hold a product: the ids listed in [selectedIds] get it and those in
 * [unselectedIds] lose it; emits the server's message (app.base.ModuleProvider, kind 4).
 */
class ManageNamedWishlistCoroutine(
    private val viewModel: NamedWishlistViewModel,
    private val productId: String,
    private val whichMaster: String,
    private val selectedIds: String,
    private val unselectedIds: String
) : LiveDataJob<Result<String>> {
    override suspend fun execute(scope: LiveDataScope<Result<String>>) {
        scope.manageNamedWishlistCoroutine(viewModel, productId, whichMaster, selectedIds, unselectedIds)
    }
}
