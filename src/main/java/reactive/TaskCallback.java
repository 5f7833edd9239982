/*
 * Lets a single accept method act as an RxJava ObservableOnSubscribe, so a lambda can serve as the
 * source of an Observable.
 */
package reactive;

import io.reactivex.rxjava3.core.ObservableEmitter;

@FunctionalInterface
public interface TaskCallback<T> extends io.reactivex.rxjava3.core.ObservableOnSubscribe<T> {
    /**
     * Takes the raw emitter type, so values are emitted without checking against T.
     */
    void accept(ObservableEmitter progress);

    // Subscribing hands the emitter to accept.
    @Override
    default void subscribe(ObservableEmitter<T> emitter) {
        accept(emitter);
    }
}
