/*
 * Callback handed each ReceivedEvent through onNotificationReceived.
 */
package app.notification

interface ReceivedListener {
    fun onNotificationReceived(event: ReceivedEvent)
}
