@file:JvmName("Debounce")

package app.ui.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Returns a function that runs [action] with the latest value once calls have paused for 200 ms
 * (see [DebounceCoroutine]); a new call within that time replaces the pending one. The delay runs
 * in [scope], so nothing fires after the scope ends.
 */
fun <T> debounce(scope: CoroutineScope, action: (T?) -> Unit): (T?) -> Unit {
    var pending: Job? = null
    return { value ->
        pending?.cancel()
        pending = scope.launch { DebounceCoroutine(action, value).run() }
    }
}
