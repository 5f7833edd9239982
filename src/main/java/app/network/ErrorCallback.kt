/*
 * Cancels the wrapped request whenever it is invoked with any error.
 */
package app.network

class ErrorCallback(private val callback: ApiRequest): Function1<Throwable,Unit> {
    override fun invoke(e: Throwable) {
       callback.cancel()
    }
}
