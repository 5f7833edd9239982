package app.valvaro.dispatch;

import android.app.Activity;
import android.widget.Toast;

import app.text.StringHelper;
import app.theme.LoadingDialogManager;
import app.ui.AppConfig;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import server.config.ApiConfig;

/**
 * Ties a screen (the target) to the lists and background results that report back to it; the
 * code tells which of the screen's actions the handler stands for. The adapters that hold one
 * (distributors: 20, past bulk orders: 4) reach their screen through {@link #target}.
 * As an Rx step: code 2 maps a poll tick of the gold rate screen to a fresh Live_rates response;
 * as an Observer: code 9 ends the necklace submit (loader closed, server message shown), code 27
 * receives the home screen's Live_rates refresh.
 */
public final class MultiPurposeHandler implements Function<Object, Object>, Observer<Object> {

    /** The screen or object the handler acts on. */
    public final Object target;

    /** Which action of the target this handler stands for. */
    public final int code;

    /** The running subscription while this handler observes a background result. */
    public Disposable subscription;

    /** The last result delivered to this handler (code 27 keeps the latest live rates). */
    public Object lastResult;

    public MultiPurposeHandler(Object target, int code) {
        this.target = target;
        this.code = code;
    }

    // Code 2: each tick fetches the live rates of the target screen's server and passes the JSON on.
    @Override
    public Object apply(Object tick) throws Throwable {
        ApiConfig apiConfig = new ApiConfig((Activity) this.target);
        String url = StringHelper.buildUrl(apiConfig.baseUrl, apiConfig.apiPath, "Live_rates");
        String userId = AppConfig.getInstance().loginData.get("user_id");
        FormBody body = new FormBody.Builder().add("user_id", userId == null ? "" : userId).build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            return response.body() == null ? "[]" : response.body().string();
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        this.subscription = disposable;
    }

    @Override
    public void onNext(Object result) {
        this.lastResult = result;
        if (this.code == 9) {
            // The submit result carries the server's message; it is shown once the loader closes.
            Activity activity = (Activity) this.target;
            LoadingDialogManager.getInstance().dismiss(activity);
            String message = String.valueOf(result);
            try {
                message = new JSONObject(message).optString("message", message);
            } catch (Exception ignored) {
                // A plain-text result is shown as it came.
            }
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Throwable error) {
        error.printStackTrace();
        if (this.code == 9) {
            LoadingDialogManager.getInstance().dismiss((Activity) this.target);
        }
    }

    @Override
    public void onComplete() {
        if (this.code == 9) {
            LoadingDialogManager.getInstance().dismiss((Activity) this.target);
        }
        this.subscription = null;
    }
}
