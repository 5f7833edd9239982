package app.namedwishlist.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Block for the liveData builder; the request itself runs on the IO dispatcher.
fun NamedWishlistViewModel.addToCartAllCoroutine(
    shortlistId: String
): suspend LiveDataScope<Result<String>>.() -> Unit = {
    withContext(Dispatchers.IO) {
        // The viewmodel is passed explicitly because inside the builder this refers to the
        // LiveDataScope.
        addToCartAllStepCoroutine(this@addToCartAllCoroutine, shortlistId)
    }
}
