package app.async

import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import java.util.concurrent.CancellationException

/**
 * Invoked when the awaited job finishes; null means normal completion, so the result is read from
 * the deferred only in that branch.
 */
class ContinuationResumer(val state: CallbackToFutureAdapter.Completer<Any?>, val deferred: Deferred<Any?>) : (Throwable?) -> Unit {
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(throwable: Throwable?) {
        if (throwable != null) {
            if (throwable is CancellationException) {
                // The completer's references are cleared only when the future actually accepted
                // the outcome; a future already completed keeps them.
                state.setCancelled()
            } else {
                state.setException(throwable)
            }
        } else {
            // Safe to call here only because a null throwable means the deferred completed without
            // failure.
            val result = deferred.getCompleted()
            state.set(result)
        }
    }
}
