/*
 * Single-method callback that receives each notification ClickEvent.
 */
package app.notification

interface ClickListener {
    fun onClick(event: ClickEvent)
}
