/*
 * Holds mutable state for showing in-app messages: a paused flag, the prompt in progress, the id
 * of the message on screen and when one was last dismissed. The file-level suppressions let it
 * refer to the OneSignal SDK's internal InAppMessagePrompt type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_SUPER_CLASS")

package inapp.state

import com.onesignal.inAppMessages.internal.prompt.impl.InAppMessagePrompt

class InAppMessageState {
    var paused: Boolean = false
    var currentPrompt: InAppMessagePrompt? = null
    var inAppMessageIdShowing: String? = null
    /**
     * Null by default, before any dismissal time is recorded.
     */
    var lastTimeInAppDismissed: Long? = null
}
