package app.network

import app.ui.ResponseUtils
import com.android.volley.Response
import com.evravan.jewelflowpro.utils.base_classes.InvalidResponseException
import com.evravan.jewelflowpro.utils.base_classes.NegativeResponseException
import app.work.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject

/**
 * Listener that resumes the continuation with the response, or with an exception
 * when the response is not valid JSON or carries a non-empty "error" field.
 */
class ResponseCallback<T>(private val continuation: CancellableContinuation<String>) : Response.Listener<T> {
    override fun onResponse(response: T) {
        // Cast assumes a String response; any other type throws ClassCastException before
        // resuming.
        val resString = response as String
        Logger.log("API_RESPONSE",resString)



            when {
                ResponseUtils.isValidJson(resString) -> {
                    // first: whether the response reports an error, second: its message
                    val result = try {
                        val json = JSONObject(resString)
                        if (json.has("error")) {
                            val error = json.getString("error")!!
                            // An empty "error" value, as in {"error":""}, counts as success.
                            if (error.length > 0) Pair(true, error) else Pair(false, "")
                        } else Pair(false, "")
                    } catch (e: Exception) {
                        Pair(false, "")
                    }
                    // Exactly one resume runs per response, as a continuation may be resumed only
                    // once.
                    if (result.first)
                        continuation.resumeWithException(NegativeResponseException(result.second))
                    else
                        continuation.resume(resString)

                }
                else -> continuation.resumeWithException(InvalidResponseException())
            }
    }
}
