package app.taldezo

import com.onesignal.inAppMessages.internal.InAppMessage

/**
 * Storage for in-app messages; every member suspends, so calls need a coroutine.
 */
interface InAppMessageRepository {
    suspend fun listTaldeZo(): List<InAppMessage>
    suspend fun saveInAppMessage(message: InAppMessage)
    suspend fun cleanCachedTaldeZo()
}
