/*
 * Mirrors Twilio Room events into the shared state of VideoCallingService and into local
 * broadcasts. Connect, reconnect, disconnect and failure events set the service's videoCallStarted
 * flag where they touch it, and send a fixed action name through service.broadcastAction.
 * Connecting also stores the local participant in a static field. Participant joins and leaves
 * rebuild the static remoteParticipants list from the room and broadcast an intent with that
 * participant's identity. On connect the room and participant SIDs are reported to the server, and
 * every disconnect stops the service.
 */
package app.videocall;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evravan.jewelflowpro.feature_video_calling.VideoCallingService;
import com.twilio.video.LocalParticipant;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.Room;
import com.twilio.video.TwilioException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.ui.UserSession;
import app.work.Logger;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class RoomEventListener implements Room.Listener{

    public final VideoCallingService service;

    public RoomEventListener(VideoCallingService service) {
        this.service = service;
    }

    @Override
    public void onRecordingStopped(@NonNull Room room) {
    }

    @Override
    public void onRecordingStarted(@NonNull Room room){
    }

    @Override
    public void onReconnected(@NonNull Room room){
        // Reconnecting leaves the flag and participant lists unchanged and only broadcasts
        // reconnected_to_room.
        LocalParticipant participant = VideoCallingService.localParticipant;

        VideoCallingService service = this.service;

        String action = "reconnected_to_room";

        service.broadcastAction(action);

    }

    @Override
    public void onDominantSpeakerChanged(@NonNull Room room, @Nullable RemoteParticipant remoteParticipant){
        // Delegates to the interface's default method.
        Room.Listener.super.onDominantSpeakerChanged(room, remoteParticipant);
    }

    @Override
    public void onConnected(@NonNull Room room){
        VideoCallingService service = this.service;

        boolean connected = true;

        // The flag is set before the connected broadcast, so receivers already see the call as
        // started.
        service.videoCallStarted = connected;

        LocalParticipant local = room.getLocalParticipant();

        // The static local participant has to be stored before its SID is read further down.
        VideoCallingService.localParticipant = local;

        ArrayList<RemoteParticipant> participants = VideoCallingService.remoteParticipants;

        // Clearing and then refilling from room.getRemoteParticipants keeps the static list equal
        // to the room's current set, so repeated events never add duplicates.
        participants.clear();

        List<RemoteParticipant> remoteParticipants = room.getRemoteParticipants();

        participants.addAll(remoteParticipants);

        String title2 = "connected_to_room";

        service.broadcastAction(title2);
        /* Show a toast for connection success */
        String title3 = "Connected ";

        VideoCallingService.showToast(
                service,

                title3
        );

        /* Prepare API request for setting the room SID */
        String roomId = service.roomData.roomId;

        String roomSid = room.getSid();

        // participant_id comes from the service's roomData, while participant_sid is the Twilio
        // SID of the local participant.
        String participantId = service.roomData.participantId;

        LocalParticipant localParticipant = VideoCallingService.localParticipant;

        String participantSid = localParticipant.getSid();

        String endpoint = "VideoCalling/setRoomSid";

        String insightUrl = SwitchCallback.appendPair(
                new StringBuilder().append(service.notifier.baseUrl),
                service.notifier.apiPath,
                endpoint);

        HashMap<String, String> params = new HashMap<>();

        String companyCode = CompanyCodeProvider.getCompanyCode();

        params.put("company_code", companyCode);

        params.put("room_id", roomId);

        params.put("room_sid", roomSid);

        params.put("participant_id", participantId);

        params.put("participant_sid", participantSid);

        String isPresentor = UserSession.UserPrefs
                                     .resolveSetting(UserSession.prefs, "vc_presentor");

        params.put("isPresentor", isPresentor);

        // This overload passes no timeout, count or POST arguments. The reply is only logged by
        // ApiResponseLogger.
        ApiClient.request(

                service,

                insightUrl,

                params,

                "VideoCalling",

                "setRoomSid",

                new ApiResponseLogger()

        );

        /* Log connection information */
        String msg = new StringBuilder()

                             .append("Connected to ")

                             .append(room.getName())

                             .toString();

        Logger.log("VideoCalling", msg);

    }

    @Override
    public void onParticipantConnected(@NonNull Room room, @NonNull RemoteParticipant remoteParticipant){
        VideoCallingService service = this.service;

        ArrayList<RemoteParticipant> participants = VideoCallingService.remoteParticipants;

        // Rebuilt from the room before the broadcast, so the static list already includes the new
        // participant when receivers read it.
        participants.clear();

        List<RemoteParticipant> remoteParticipants = room.getRemoteParticipants();

        participants.addAll(remoteParticipants);

        // The intent carries only the joining participant's identity, under the extra identity.
        Intent intent = new Intent();

        String title  = "remote_participant_added";

        intent.setAction(title);

        String identity = remoteParticipant.getIdentity();

        intent.putExtra(

                "identity",

                identity

        );

        Context context = service.self;

        // Broadcasts go through LocalBroadcastManager with service.self as the context, so they
        // stay inside this app.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);

        manager.sendBroadcast(intent);

        String msg = new StringBuilder()

                             .append("Participant connect : ")

                             .append(remoteParticipant.getIdentity())

                             .toString();

        Logger.log("VideoCalling", msg);

    }

    @Override
    public void onDisconnected(@NonNull Room room, @Nullable TwilioException exception){
        VideoCallingService service = this.service;

        // The flag is cleared before the broadcast and before stopSelf, so receivers see the call
        // as ended.
        service.videoCallStarted = false;

        String title = "disconnected_to_room";

        service.broadcastAction(title);
        /* Show a toast message indicating disconnection */
        String title2 = "Disconnected";

        VideoCallingService.showToast(service, title2);

        // A null exception logs nothing more; otherwise its localized message is logged.
        if(exception != null){

            String title3 = "room disconnected => Exception : ";

            String id = new StringBuilder()
                                .append(title3)
                                .append(exception.getLocalizedMessage())
                                .toString();

            String title4 = "VideoCalling";

            Logger.log(title4, id);

        }

        // Every disconnect stops the service, with or without an exception.
        service.stopSelf();

    }

    @Override
    public void onParticipantDisconnected(@NonNull Room room, @NonNull RemoteParticipant remoteParticipant){
        VideoCallingService service = this.service;

        ArrayList<RemoteParticipant> participants = VideoCallingService.remoteParticipants;

        // After a leave the list is refilled from the room, so it no longer holds the participant
        // who left.
        participants.clear();

        List<RemoteParticipant> remoteParticipants = room.getRemoteParticipants();

        participants.addAll(remoteParticipants);

        Intent intent = new Intent();

        String title  = "remote_participant_removed";

        intent.setAction(title);

        String identity = remoteParticipant.getIdentity();

        intent.putExtra("identity", identity);

        Context context = service.self;

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);

        manager.sendBroadcast(intent);

        // The log text names the room, not the participant who left.
        String msg = new StringBuilder().append("No Participant available : ").append(room.getName()).toString();

        Logger.log("VideoCalling", msg);

    }

    @Override
    public void onReconnecting(@NonNull Room room, @NonNull TwilioException exception){
        LocalParticipant localParticipant = VideoCallingService.localParticipant;

        VideoCallingService service = this.service;

        // This is reconnection_to_room, sent while reconnecting. It differs from
        // reconnected_to_room, which is sent once the connection returns.
        String action = "reconnection_to_room";

        service.broadcastAction(action);
    }

    @Override
    public void onConnectFailure(@NonNull Room r, @NonNull TwilioException twilioException){
        VideoCallingService service = this.service;

        // A failed connect clears the flag, broadcasts cannot_connect_to_room, logs and shows a
        // toast. Unlike onDisconnected, it leaves the participant fields untouched and does not
        // stop the service.
        service.videoCallStarted = false;

        String action = "cannot_connect_to_room";

        service.broadcastAction(action);
        /* Log connection failure */
        String failureMsg = "failed " + twilioException.getLocalizedMessage();

        Logger.log("VideoCalling", failureMsg);
        /* Show toast indicating connection failure */
        String title = "Failed to connect";

        VideoCallingService.showToast(service, title);
    }
}
