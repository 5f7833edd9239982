/*
 * Builds an error message for calls not allowed on the main thread, naming the calling thread.
 */
package app.threading

public object MainThreadMessage : () -> String {
    override fun invoke(): String = "Must not be called on a main thread, was called on " +
        "${Thread.currentThread().name}."
}
