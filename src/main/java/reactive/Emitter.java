/*
 * Emitter contract with start, finish and cancel notifications.
 */
package reactive;

public interface Emitter<T> {
    void onStart();
    void onFinish();
    void onCancel();
}
