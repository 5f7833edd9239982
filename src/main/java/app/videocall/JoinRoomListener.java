/*
 * Reads a join-room reply by its ack value. "0" shows the server's message, "-1" asks the activity
 * to show its complete-all dialog, and anything else, including no ack, opens the VideoCalling
 * screen with the reply's room fields. Each branch returns or ends the method, so each reply leads
 * to at most one outcome.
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

public final class JoinRoomListener implements ApiClient.ApiCallback {
    public final VideoCallingList activity;

    public JoinRoomListener(VideoCallingList videoCallingList) {
        this.activity = videoCallingList;
    }

    @Override
    public final void onSuccess(String res) {
        try {
            JSONObject jsonObject = new JSONObject(res);
            // Ack values are compared as strings, ignoring case. If ack is "0" but "msg" is
            // missing, getString throws and the catch logs it without a toast.
            if (jsonObject.has("ack") && jsonObject.getString("ack").equalsIgnoreCase("0")) {
                ThemeColors.showToast(this.activity, Toast.LENGTH_LONG, jsonObject.getString("msg"));
                return;
            }
            if (jsonObject.has("ack") && jsonObject.getString("ack").equalsIgnoreCase("-1")) {
                int i = VideoCallingList.DEFAULT_VALUE;
                this.activity.showCompleteAllDialog();
                return;
            }
            // This is reached for ack "1", any other value, or no ack. Missing fields become empty
            // strings, so {"ack":"1","room_code":"ABC1234"} gives roomCode "ABC1234" and roomId
            // "".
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
            // The extra key "room_data" must match the key the receiving screen reads, and
            // RoomData has to be Parcelable or Serializable for this overload.
            intent.putExtra("room_data", roomData);
            this.activity.startActivity(intent);
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the user stays on the list.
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
