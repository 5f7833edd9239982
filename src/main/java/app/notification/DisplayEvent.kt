/*
 * Exposes a displayable OneSignal notification plus a preventDefault hook.
 */
package app.notification

import com.onesignal.notifications.IDisplayableNotification as DisplayedNotification

interface DisplayEvent {
    val notification: DisplayedNotification
    fun preventDefault()
}
