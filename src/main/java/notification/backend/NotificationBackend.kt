/*
 * Declares the suspend calls that mark a notification as opened or as received for a user, given a
 * server config string and a device type aliased as NotificationSource.
 */
package notification.backend

import com.onesignal.common.exceptions.BackendException
import org.json.JSONException
import com.onesignal.core.internal.device.IDeviceService.DeviceType as NotificationSource

interface NotificationBackend {
    @Throws(BackendException::class)
    suspend fun updateNotificationAsOpened(
        serverConfig: String,
        userId: String,
        notificationId: String,
        source: NotificationSource,
    )

    /**
     * Can also fail with JSONException, which the opened call does not declare.
     */
    @Throws(BackendException::class, JSONException::class)
    suspend fun updateNotificationAsReceived(
        serverConfig: String,
        userId: String,
        notificationId: String,
        source: NotificationSource,
    )
}
