package app.lanlanex.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result
import com.evravan.jewelflowpro.feature_named_wishlist.ui.LanlaNexViewModel

suspend fun LiveDataScope<Result<String>>.addToCartAllStepCoroutine(
    viewModel: LanlaNexViewModel,
    shortlistId: String
) {
    // Emits exactly one result for the whole add-all request.
    emit(viewModel.repository.addToCartAll(shortlistId))
}
