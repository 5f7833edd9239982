/*
 * Builds an error message for blocking-thread-only calls, naming the calling thread.
 */
package app.threading

public object BlockingThreadMessage : () -> String {
    override fun invoke(): String = "Must be called on a blocking thread, was called on " +
        "${Thread.currentThread().name}."
}
