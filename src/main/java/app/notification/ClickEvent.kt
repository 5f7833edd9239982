/*
 * Pairs a clicked OneSignal notification with an optional ActionResult.
 */
package app.notification

import com.onesignal.notifications.INotification as ClickedNotification

interface ClickEvent {
    val notification: ClickedNotification
    val result: ActionResult?
}
