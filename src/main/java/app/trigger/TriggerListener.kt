/*
 * Callbacks for a changed or completed trigger key, or for any condition change.
 */
package app.trigger

interface TriggerListener {
    fun onTriggerChanged(key : String)
    fun onTriggerCompleted(key : String)
    fun onTriggerConditionChanged()
}
