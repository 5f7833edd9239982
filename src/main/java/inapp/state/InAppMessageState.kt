package inapp.state

import com.onesignal.inAppMessages.internal.prompt.impl.b_2

/**
 * Holds the mutable display state for in-app messages; every field starts unset or false.
 */
class InAppMessageState {
    var paused: Boolean = false
    var currentPrompt: b_2? = null
    var inAppMessageIdShowing: String? = null
    var lastTimeInAppDismissed: Long? = null
}
