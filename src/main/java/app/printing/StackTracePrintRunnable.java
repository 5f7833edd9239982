/*
 * Runnable that prints the stack trace of its stored exception whenever it is run.
 */
package app.printing;

public final class StackTracePrintRunnable implements Runnable {
    public final Exception exception;

    public StackTracePrintRunnable(Exception exception) {
        this.exception = exception;
    }

    @Override
    public final synchronized void run() {
        this.exception.printStackTrace();
    }
}
