/*
 * Suspends for 200 ms, then calls the action with the stored value; if the coroutine is cancelled
 * first, the action is skipped.
 */
package app.ui.extensions

import kotlinx.coroutines.delay

class DebounceCoroutine<T>(private val action: (T?) -> Unit, private val value: T) {
    private val delayMillis = 200L

    suspend fun run() {
        delay(delayMillis)
        action(value)
    }
}
