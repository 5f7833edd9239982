/*
 * Single-method source that pushes values of T to a subscribing Observer.
 */
package reactive;

@FunctionalInterface
public interface ObservableSource<T> {
    void subscribe(Observer<? super T> observer);
}
