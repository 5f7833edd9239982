/*
 * Single-method hook that delivers an entered string value together with its int index.
 */
package app.callbacks2;

public interface ValueCallback {
    void onValueEntered(int index, String value);
}
