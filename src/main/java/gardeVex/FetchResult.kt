package gardeVex

import com.onesignal.inAppMessages.internal.InAppMessageContent

/**
 * Outcome of an in-app message fetch; content may be null while shouldRetry still asks for another
 * attempt.
 */
class FetchResult(
    val content: InAppMessageContent?,
    val shouldRetry: Boolean,
)
