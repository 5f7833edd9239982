/*
 * Receiver of values, errors, completion and a Disposable on subscription.
 */
package reactive;

import reactive.Disposable;

public interface Observer<T> {
    void onNext(T data);
    void onError(Throwable e);
    void onComplete2();
    void onSubscribe(Disposable d);
}
