package app.network;

import io.reactivex.rxjava3.core.Observer;

/**
 * Observer of a background request (an RxJava Observable) whose results arrive as onNext values;
 * implementations are passed straight to Observable.subscribe.
 */
public interface RequestObserver<T> extends Observer<T> {
}
