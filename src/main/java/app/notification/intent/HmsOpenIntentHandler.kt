/*
 * Contract for suspending handling of an intent that opens a notification inside an activity.
 */
package app.notification.intent

import android.app.Activity
import android.content.Intent

interface HmsOpenIntentHandler {
    suspend fun handleHMSNotificationOpenIntent(activity: Activity, intent: Intent)
}
