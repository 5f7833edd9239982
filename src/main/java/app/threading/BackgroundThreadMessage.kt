/*
 * Builds an error message for background-thread-only calls, naming the calling thread.
 */
package app.threading

public object BackgroundThreadMessage : () -> String {
    override fun invoke(): String = "Must be called on a background thread, was called on " +
        "${Thread.currentThread().name}."
}
