package app.videocall;

import com.android.volley.VolleyError;

import mvp.Presenter;
import app.network.ApiClient.ApiCallback;
import tasks.ObservableTask.TaskProgress;

/**
 * Forwards an API result to the task's progress handler. onComplete runs on both success and
 * error, so callers always see the task end.
 */
public final class ResultCallback implements ApiCallback {
    public final Presenter presenter;

    public ResultCallback(TaskProgress taskProgress) {
        this.presenter = taskProgress;
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onStart() {
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onError(VolleyError volleyError) {
        volleyError.printStackTrace();
        ((TaskProgress) this.presenter).onComplete();
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onSuccess(String str) {
        // The stored Presenter must be a TaskProgress; the constructor only ever stores one.
        Presenter presenter = this.presenter;
        ((TaskProgress) presenter).onResult(str);
        ((TaskProgress) presenter).onComplete();
    }
}
