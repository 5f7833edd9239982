/*
 * Bridges an ApiClient request into an RxJava ObservableEmitter. A successful body is emitted once
 * and then the stream completes. An error is printed and the stream completes with no value and no
 * onError signal. The emitter is stored as Object and cast back at each use.
 */
package app.videocall;

import com.android.volley.VolleyError;

import app.network.ApiClient.ApiCallback;
import io.reactivex.rxjava3.core.ObservableEmitter;

public final class ResultCallback implements ApiCallback {
    public final Object emitter;

    public ResultCallback(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onStart() {
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onError(VolleyError volleyError) {
        volleyError.printStackTrace();
        ((ObservableEmitter) this.emitter).onComplete();
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onSuccess(String str) {
        Object emitter = this.emitter;
        ((ObservableEmitter) emitter).onNext(str);
        ((ObservableEmitter) emitter).onComplete();
    }
}
