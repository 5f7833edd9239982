/*
 * Declares how in-app message triggers are evaluated and how a message's trigger ids are checked.
 * As an IEventNotifier, it lets TriggerListener instances subscribe to trigger events.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_SUPER_CLASS")

package app.trigger

import com.onesignal.common.events.IEventNotifier
import com.onesignal.inAppMessages.internal.InAppMessage

interface TriggerController : IEventNotifier<TriggerListener> {
    /**
     * Evaluates the triggers attached to [message].
     */
    fun evaluateMessageTriggers(message: InAppMessage): Boolean

    fun isTriggerOnMessage(message: InAppMessage, triggerIds: Collection<String>): Boolean
    fun messageHasOnlyDynamicTriggers(message: InAppMessage): Boolean
}
