/*
 * Optional image and title and body text colours, all nullable and defaulting to null.
 */
package app.notification

class NotificationStyle(
    val image: String? = null,
    val titleTextColor: String? = null,
    val bodyTextColor: String? = null
)
