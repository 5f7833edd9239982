/*
 * Connects Volley errors to a coroutine: each error is printed, then the waiting continuation
 * resumes by throwing that error.
 */
package app.network

import com.android.volley.Response
import com.android.volley.VolleyError
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class ErrorContinuationListener(private val continuation: CancellableContinuation<String>) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        error?.printStackTrace()
        continuation.resumeWithException(error!!)
    }
}
