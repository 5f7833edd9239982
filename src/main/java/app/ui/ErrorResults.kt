@file:JvmName("ErrorResults")

package app.ui

import app.model.ApiError
import com.evravan.jewelflowpro.utils.base_classes.InvalidResponseException
import com.evravan.jewelflowpro.utils.base_classes.NegativeResponseException

/**
 * The error result a repository returns for an exception caught around a request: the server's
 * own message for a negative or invalid answer, and a generic message for anything else
 * (network failure, unreadable JSON).
 */
fun Exception.toErrorResult(): Result.Error {
    return when (this) {
        is NegativeResponseException -> Result.Error(
            ErrorInfo.DynamicString(message ?: "Something went wrong"),
            ApiError.API_NEGATIVE_RESPONSE_ERROR
        )
        is InvalidResponseException -> Result.Error(
            ErrorInfo.DynamicString(message ?: "Invalid response"),
            ApiError.API_RESPONSE_ERROR
        )
        else -> Result.Error(
            ErrorInfo.DynamicString("Something went wrong"),
            ApiError.API_CALL_ERROR
        )
    }
}
