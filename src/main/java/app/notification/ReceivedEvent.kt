/*
 * Bundles a Context with a mutable displayable OneSignal notification and a preventDefault hook.
 */
package app.notification

import com.onesignal.notifications.IDisplayableMutableNotification as ReceivedNotification

import android.content.Context

interface ReceivedEvent {
    val context: Context
    val notification: ReceivedNotification
    fun preventDefault()
}
