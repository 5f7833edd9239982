package app.async

import Qc.M_2
import java.util.concurrent.CancellationException
import y.b_2

/**
 * Invoked when the awaited job finishes; null means normal completion, so the result is read from
 * the deferred only in that branch.
 */
class ContinuationResumer(val state: b_2<Any?>, val deferred: M_2<Any?>) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        if (throwable != null) {
            if (throwable is CancellationException) {
                state.d = true
                val future = state.b
                // The three references are cleared only when the future actually accepted the
                // outcome; a future already completed keeps them.
                if (future != null && future.b.cancel(true)) {
                    state.a = null
                    state.b = null
                    state.c = null
                }
            } else {
                state.d = true
                val future = state.b
                if (future != null && future.b.l(throwable)) {
                    state.a = null
                    state.b = null
                    state.c = null
                }
            }
        } else {
            // Safe to call here only because a null throwable means the deferred completed without
            // failure.
            val result = deferred.getCompleted()
            state.d = true
            val future = state.b
            if (future != null && future.b.k(result)) {
                state.a = null
                state.b = null
                state.c = null
            }
        }
    }
}
