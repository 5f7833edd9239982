/*
 * Contract for suspending work on an intent with a context; either may be null.
 */
package app.notification.intent

import android.content.Context
import android.content.Intent

interface ContextIntentProcessor {

    suspend fun processFromContext(context: Context?, intent: Intent?)
}
