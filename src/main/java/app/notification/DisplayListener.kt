/*
 * Callback handed a DisplayEvent through onWillDisplay.
 */
package app.notification

interface DisplayListener {
    fun onWillDisplay(event: DisplayEvent)
}
