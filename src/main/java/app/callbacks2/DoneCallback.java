/*
 * Single-method hook called to report that some work has finished, passing no data.
 */
package app.callbacks2;

public interface DoneCallback {
    void onDone();
}
