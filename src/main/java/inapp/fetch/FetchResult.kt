/*
 * Carries the result of an in-app message content fetch, the content or null plus a retry flag;
 * the suppressions let it use InAppMessageContent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_SUPER_CLASS")

package inapp.fetch

import com.onesignal.inAppMessages.internal.InAppMessageContent

class FetchResult(
    val content: InAppMessageContent?,
    val shouldRetry: Boolean,
)
