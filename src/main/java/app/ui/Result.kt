/*
 * Wraps an operation's outcome as either Success, carrying data and an ErrorInfo message, or
 * Error, carrying a message and an ApiError code.
 */
package app.ui

import app.model.ApiError
import java.io.Serializable

sealed class Result<out T>  {
    data class Success<out T : Any>(
        val data: T,
        val message: ErrorInfo,
    ) : Result<T>() {
        constructor(data: Serializable?) : this(
            data as T, ErrorInfo.DynamicString("")
        )
    }

    data class Error(
        val message: ErrorInfo = ErrorInfo.DynamicString(""),
        val apiErrorCode: ApiError = ApiError.NO_ERROR
    ) : Result<Nothing>()
}
