/*
 * Single-method hook called when an action is cancelled, passing no data.
 */
package app.callbacks2;

public interface CancelCallback {
    void onCancel();
}
