/*
 * Shows the server's reply to a call action as a toast, then reloads the activity's call list with
 * loadCalls(false), both after a reply and after a network error.
 */
package app.videocall;

import android.widget.Toast;
import app.network.ApiClient;
import app.theme.ThemeColors;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_video_calling.VideoCallingList;

import org.json.JSONObject;

public final class ActionAckListener implements ApiClient.ApiCallback {
    public final VideoCallingList activity;

    public ActionAckListener(VideoCallingList videoCallingList) {
        this.activity = videoCallingList;
    }

    @Override
    public final void onSuccess(String res) {
        try {
            JSONObject jsonObject = new JSONObject(res);
            // An ack of "1", compared ignoring case, shows "msg"; anything else, including no ack
            // at all, shows "error". If the chosen key is missing, getString throws inside the
            // try, so no toast appears.
            if (jsonObject.has("ack") && jsonObject.getString("ack").equalsIgnoreCase("1")) {
                ThemeColors.showToast(this.activity, Toast.LENGTH_LONG, jsonObject.getString("msg"));
            } else {
                ThemeColors.showToast(this.activity, Toast.LENGTH_LONG, jsonObject.getString("error"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int i = VideoCallingList.DEFAULT_VALUE;
        // This sits outside the try, so the list still reloads when the reply was not valid JSON.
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
