/*
 * Single-method hook called to report a confirmation, passing no data.
 */
package app.callbacks2;

public interface ConfirmCallback {
    void onConfirm();
}
