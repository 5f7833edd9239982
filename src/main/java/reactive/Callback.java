/*
 * Callback contract with start and finish hooks, typed by T.
 */
package reactive;

public interface Callback<T> {
    void onStart();
    void onFinish();
}
