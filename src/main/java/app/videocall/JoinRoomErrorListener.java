/*
 * Handles the reply to a join-room request. If the reply has an "error" key, that message is shown
 * as a toast; otherwise the reply is copied into a RoomData and the VideoCalling screen is started
 * with it. Unlike JoinRoomListener, it never reads an ack value, so the "error" key alone decides
 * the outcome.
 */
package app.videocall;

import android.content.Intent;
import android.widget.Toast;

import app.network.ApiClient;
import app.theme.ThemeColors;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.RoomData;
import com.evravan.jewelflowpro.feature_video_calling.VideoCalling;
import com.evravan.jewelflowpro.feature_video_calling.VideoCallingList;

import org.json.JSONException;
import org.json.JSONObject;

public final class JoinRoomErrorListener implements ApiClient.ApiCallback {
    public final VideoCallingList activity;

    public JoinRoomErrorListener(VideoCallingList videoCallingList) {
        this.activity = videoCallingList;
    }

    @Override
    public final void onSuccess(String res) {
        try {
            JSONObject jsonObject = new JSONObject(res);
            // This is checked before any room field, so a reply that carries both an error and
            // room data still shows only the error.
            if (jsonObject.has("error")) {
                ThemeColors.showToast(this.activity, Toast.LENGTH_LONG, jsonObject.getString("error"));
                return;
            }
            // Each field falls back to an empty string when its key is absent, so {"room_id":"5"}
            // gives roomId "5" and "" for every other field.
            RoomData roomData = new RoomData();
            roomData.roomId = jsonObject.has("room_id") ? jsonObject.getString("room_id") : "";
            roomData.roomName = jsonObject.has("room_name") ? jsonObject.getString("room_name") : "";
            roomData.roomCode = jsonObject.has("room_code") ? jsonObject.getString("room_code") : "";
            roomData.authorityUserId = jsonObject.has("room_authority_user_id") ? jsonObject.getString("room_authority_user_id") : "";
            roomData.authorityIdentity = jsonObject.has("room_authority_identity") ? jsonObject.getString("room_authority_identity") : "";
            roomData.status = jsonObject.has("status") ? jsonObject.getString("status") : "";
            roomData.participantId = jsonObject.has("participant_id") ? jsonObject.getString("participant_id") : "";
            roomData.participantIdentity = jsonObject.has("participant_identity") ? jsonObject.getString("participant_identity") : "";
            roomData.participantType = jsonObject.has("participant_type") ? jsonObject.getString("participant_type") : "";
            roomData.accessToken = jsonObject.has("access_token") ? jsonObject.getString("access_token") : "";
            roomData.action = jsonObject.has("action") ? jsonObject.getString("action") : "";
            roomData.callType = jsonObject.has("call_type") ? jsonObject.getString("call_type") : "";
            Intent intent = new Intent(this.activity, VideoCalling.class);
            // RoomData travels as an intent extra, so it must be Parcelable or Serializable for
            // this putExtra overload to compile.
            intent.putExtra("room_data", roomData);
            this.activity.startActivity(intent);
        } catch (JSONException e) {
            // A reply that is not a JSON object is only logged; no screen opens and no toast is
            // shown.
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {
    }

    @Override
    public final void onStart() {
    }
}
