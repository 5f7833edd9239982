/*
 * Turns the server's acknowledgement into a toast, then calls the activity's loadCalls(false),
 * both after a reply and after a network error.
 */
package app.videocall;

import android.widget.Toast;
import app.network.ApiClient;
import app.theme.ThemeColors;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_video_calling.VideoCallingList;

import org.json.JSONObject;

public final class RefreshAckListener implements ApiClient.ApiCallback {
    public final VideoCallingList activity;

    public RefreshAckListener(VideoCallingList videoCallingList) {
        this.activity = videoCallingList;
    }

    @Override
    public final void onSuccess(String res) {
        try {
            JSONObject jsonObject = new JSONObject(res);
            // An ack of "1", ignoring case, shows "msg"; any other ack, or none, shows "error". If
            // that key is absent, getString throws and the catch skips the toast.
            if (jsonObject.has("ack") && jsonObject.getString("ack").equalsIgnoreCase("1")) {
                ThemeColors.showToast(this.activity, Toast.LENGTH_LONG, jsonObject.getString("msg"));
            } else {
                ThemeColors.showToast(this.activity, Toast.LENGTH_LONG, jsonObject.getString("error"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int i = VideoCallingList.DEFAULT_VALUE;
        // This is outside the try, so the reload happens even when the reply could not be parsed.
        this.activity.loadCalls(false);
    }

    @Override
    public final void onError(VolleyError error) {
        int i = VideoCallingList.DEFAULT_VALUE;
        this.activity.loadCalls(false);
    }

    @Override
    public final void onStart() {
    }
}
