package app.prompt

import com.onesignal.inAppMessages.internal.prompt.impl.b_2

/**
 * Creates a prompt from a name; callers depend only on this interface.
 */
interface PromptFactory {
    fun createPrompt(name: String): b_2
}
