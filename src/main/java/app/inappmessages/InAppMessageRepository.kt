/*
 * Declares the suspend-based store for OneSignal InAppMessage objects: it lists the saved
 * messages, saves one message, and clears the cached ones.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_SUPER_CLASS")

package app.inappmessages

import com.onesignal.inAppMessages.internal.InAppMessage

interface InAppMessageRepository {
    suspend fun listInAppMessages(): List<InAppMessage>
    suspend fun saveInAppMessage(message: InAppMessage)
    suspend fun cleanCachedInAppMessages()
}
