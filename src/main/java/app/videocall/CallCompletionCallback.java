/*
 * Drives the loading dialog around a server request made from the video call screen. onStart shows
 * "Completing Video call" over the call activity, and both onError and onSuccess dismiss it. On
 * success the body is parsed as JSON, and its "error" field is logged, or else its "msg" field; if
 * the body is not JSON, the stack trace is printed.
 */
package app.videocall;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_video_calling.VideoCalling;

import org.json.JSONException;
import org.json.JSONObject;

import app.work.Logger;
import app.network.ApiClient.ApiCallback;
import app.theme.LoadingDialogManager;

public final class CallCompletionCallback implements ApiCallback {
    public final VideoCalling call;

    public CallCompletionCallback(VideoCalling videoCalling) {
        this.call = videoCalling;
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onStart() {
        LoadingDialogManager.getInstance().showMessage(this.call, "Completing Video call");
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onError(VolleyError volleyError) {
        LoadingDialogManager.getInstance().dismiss(this.call);
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onSuccess(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.has("error")) {
                // "error" is checked first, so a reply holding both keys logs only the error text.
                Logger.log("VideoCalling ", jSONObject.getString("error"));
            } else if (jSONObject.has("msg")) {
                Logger.log("VideoCalling ", jSONObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the dialog closes even when parsing or getString throws.
        LoadingDialogManager.getInstance().dismiss(this.call);
    }
}
