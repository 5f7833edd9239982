/*
 * Classifies an API call's outcome: no error, a failed call, a bad response, a negative response,
 * or an expired user.
 */
package app.model

enum class ApiError {
    NO_ERROR,
    API_CALL_ERROR,
    API_RESPONSE_ERROR,
    API_NEGATIVE_RESPONSE_ERROR,
    USER_EXPIRED
}
