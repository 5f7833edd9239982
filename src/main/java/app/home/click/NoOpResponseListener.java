/*
 * Network callback whose three methods do nothing, so a request using it changes no UI or state
 * through its result.
 */
package app.home.click;

import com.android.volley.VolleyError;

import app.network.ApiClient;

public final class NoOpResponseListener implements ApiClient.ApiCallback {
    @Override
    public final void onSuccess(String str) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onError(VolleyError volleyError) {
    }
}
