/*
 * Bridges a callback-style API request into an RxJava ObservableEmitter, so one request becomes
 * one emitted string followed by completion, or an error.
 */
package ui.goldrate;

import app.network.ApiClient;

import com.android.volley.VolleyError;

public final class ResultHandler implements ApiClient.ApiCallback {
    public final io.reactivex.rxjava3.core.Emitter view;

    public ResultHandler(io.reactivex.rxjava3.core.ObservableEmitter emitter) {
        this.view = emitter;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String response) {
        // Emitting then completing means each subscription yields exactly one value on success.
        io.reactivex.rxjava3.core.Emitter emitter = this.view;
        ((io.reactivex.rxjava3.core.ObservableEmitter) emitter).onNext(response);
        ((io.reactivex.rxjava3.core.ObservableEmitter) emitter).onComplete();
    }

    /**
     * tryOnError skips RxJava's global error handler when the subscriber has already disposed.
     */
    @Override
    public final void onError(VolleyError error) {
        // Failure is passed on as an error, so subscribers get no value and take their error path.
        error.printStackTrace();
        ((io.reactivex.rxjava3.core.ObservableEmitter) this.view).tryOnError(error);
    }
}
