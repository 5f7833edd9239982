/*
 * Read-only id, text and icon strings for one notification.
 */
package app.notification

interface NotificationData {
    val id: String
    val text: String
    val icon: String

}
