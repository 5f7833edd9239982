/*
 * Handles the server's reply to a room request made from the video call list. An ack of "0" shows
 * the reply's msg in a long toast, and an ack of "-1" asks the list to show its complete-all
 * dialog. Any other reply, including one with no ack, is read into a RoomData and passed as the
 * "room_data" extra to a new VideoCalling activity. Network errors and the start event are
 * ignored, and malformed JSON only prints a stack trace.
 */
package app.videocall;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.RoomData;
import com.evravan.jewelflowpro.feature_video_calling.VideoCalling;
import com.evravan.jewelflowpro.feature_video_calling.VideoCallingList;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient.ApiCallback;
import app.theme.ThemeColors;

public final class RoomResponseCallback implements ApiCallback {
    public final VideoCallingList list;

    public RoomResponseCallback(VideoCallingList videoCallingList) {
        this.list = videoCallingList;
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onStart() {
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onError(VolleyError volleyError) {
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onSuccess(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            // ack is read as text and compared ignoring case, so a numeric 0 matches too, because
            // getString converts numbers. If msg is missing, getString throws and the catch below
            // runs instead of a toast.
            if (jSONObject.has("ack") && jSONObject.getString("ack").equalsIgnoreCase("0")) {
                ThemeColors.showToast(this.list, Toast.LENGTH_LONG, jSONObject.getString("msg"));
            } else if (jSONObject.has("ack") && jSONObject.getString("ack").equalsIgnoreCase("-1")) {
                int defaultValue = VideoCallingList.DEFAULT_VALUE;
                this.list.showCompleteAllDialog();
            } else {
                // Any reply not caught by the two ack checks lands here, even one with no ack at
                // all.
                RoomData roomData = new RoomData();
                // Each field falls back to an empty string when its key is absent, so a sparse
                // reply still opens the call screen with blank values.
                roomData.roomId = jSONObject.has("room_id") ? jSONObject.getString("room_id") : "";
                roomData.roomName = jSONObject.has("room_name") ? jSONObject.getString("room_name") : "";
                roomData.roomCode = jSONObject.has("room_code") ? jSONObject.getString("room_code") : "";
                roomData.roomAuthorityUserId = jSONObject.has("room_authority_user_id") ? jSONObject.getString("room_authority_user_id") : "";
                roomData.roomAuthorityIdentity = jSONObject.has("room_authority_identity") ? jSONObject.getString("room_authority_identity") : "";
                roomData.status = jSONObject.has("status") ? jSONObject.getString("status") : "";
                roomData.participantId = jSONObject.has("participant_id") ? jSONObject.getString("participant_id") : "";
                roomData.participantIdentity = jSONObject.has("participant_identity") ? jSONObject.getString("participant_identity") : "";
                roomData.participantType = jSONObject.has("participant_type") ? jSONObject.getString("participant_type") : "";
                roomData.accessToken = jSONObject.has("access_token") ? jSONObject.getString("access_token") : "";
                roomData.action = jSONObject.has("action") ? jSONObject.getString("action") : "";
                roomData.callType = jSONObject.has("call_type") ? jSONObject.getString("call_type") : "";
                // The new screen is started from the list activity and gets the whole RoomData as
                // a single extra.
                Intent intent = new Intent(this.list, VideoCalling.class);
                intent.putExtra("room_data", roomData);
                this.list.startActivity(intent);
            }
        } catch (JSONException e) {
            // A parse failure in any branch is only printed. After that no toast, dialog or call
            // screen follows, even if some RoomData fields were already filled.
            e.printStackTrace();
        }
    }
}
