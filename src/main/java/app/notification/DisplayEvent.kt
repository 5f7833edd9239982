package app.notification

/**
 * Calling preventDefault stops this notification from being displayed.
 */
interface DisplayEvent {
    val notification: DisplayedNotification
    fun preventDefault()
}
