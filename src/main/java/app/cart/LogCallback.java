package app.cart;

import com.android.volley.VolleyError;

import app.network.ApiClient;

/** Ignores the result of the popup log request. */
public final class LogCallback implements ApiClient.ApiCallback {
    /**
     * Requests are fire-and-forget; the response, start and errors are all ignored.
     */
    public LogCallback() {
    }

    @Override
    public void onSuccess(String str) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(VolleyError volleyError) {
    }
}
