/*
 * Contract for clearing notifications, singly by Int id or as a group by String id. It also covers
 * requesting and observing permission and registering click and foreground-display listeners. Each
 * add method has a matching remove. requestPermission suspends and returns a Boolean.
 */
package app.notification

interface NotificationManager2 {
    fun clearAllNotifications()
    fun removeNotification(id: Int)
    fun removeGroupedNotifications(id: String)

    suspend fun requestPermission(fallbackToSettings: Boolean): Boolean
    fun addPermissionObserver(observer: PermissionListener)
    fun removePermissionObserver(observer: PermissionListener)
    val permission: Boolean

    fun addClickListener(listener: ClickListener)
    fun removeClickListener(listener: ClickListener)

    val canRequestPermission: Boolean

    fun addForegroundLifecycleListener(listener: DisplayListener)
    fun removeForegroundLifecycleListener(listener: DisplayListener)

}
