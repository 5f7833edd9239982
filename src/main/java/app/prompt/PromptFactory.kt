/*
 * Declares a factory that builds an InAppMessagePrompt from a name, with file-level suppressions
 * allowing use of that internal OneSignal type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.prompt

import com.onesignal.inAppMessages.internal.prompt.impl.InAppMessagePrompt

interface PromptFactory {
    fun createPrompt(name: String): InAppMessagePrompt
}
