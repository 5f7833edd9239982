/*
 * Runnable that prints the stack trace of the exception it was built with, each time it runs.
 */
package app.printing;

public final class StackTraceLoggingRunnable implements Runnable {
    public final Exception exception;

    public StackTraceLoggingRunnable(Exception exception) {
        this.exception = exception;
    }

    @Override
    public final synchronized void run() {
        this.exception.printStackTrace();
    }
}
