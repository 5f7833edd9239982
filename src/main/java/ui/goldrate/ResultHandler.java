package ui.goldrate;

import app.network.ApiClient;

import com.android.volley.VolleyError;

public final class ResultHandler implements ApiClient.ApiCallback {
    public final dc.e_2 view;

    /**
     * The emitter becomes the view; every callback casts it back to the emitter type.
     */
    public ResultHandler(kc.b_2.a_2 emitter) {
        this.view = emitter;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String response) {
        // The response is delivered before completion, so subscribers see the value first.
        dc.e_2 emitter = this.view;
        ((kc.b_2.a_2) emitter).d(response);
        ((kc.b_2.a_2) emitter).b();
    }

    @Override
    public final void onError(VolleyError error) {
        // Failure only completes the emitter, so subscribers get no value and no error.
        error.printStackTrace();
        ((kc.b_2.a_2) this.view).b();
    }
}
