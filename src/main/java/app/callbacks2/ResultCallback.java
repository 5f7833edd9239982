/*
 * Single-method hook that returns a result as two strings: a raw message and a display message.
 */
package app.callbacks2;

public interface ResultCallback {
    void onResult(String rawMessage, String displayMessage);
}
