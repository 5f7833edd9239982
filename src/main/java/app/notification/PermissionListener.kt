/*
 * Callback told the new notification permission state as a Boolean.
 */
package app.notification

interface PermissionListener {
    fun onNotificationPermissionChange(permission: Boolean)
}
