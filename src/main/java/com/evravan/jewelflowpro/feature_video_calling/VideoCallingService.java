/*
 * Runs a Twilio Video call inside an Android service that is driven by intent actions passed to
 * onStartCommand. start_video_call sets call audio, creates local audio, video and data tracks,
 * and connects to the room named in roomData. Other actions mute or unmute audio, hide or show
 * video, pause or resume the call, switch cameras, send camera orientation over the data track, or
 * end the call. The local tracks, localParticipant, the remote list and cameraSource are static,
 * so they are shared with other classes. Publishing waits on localParticipant, which this class
 * only reads. A PHONE_STATE receiver installs a call-state listener that restores call audio when
 * a phone call ends. Local broadcasts tell the UI about volume control, camera changes and new
 * tracks.
 */
package com.evravan.jewelflowpro.feature_video_calling;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.Toast;

import com.evravan.jewelflowpro.common.models.RoomData;
import com.twilio.video.CameraCapturer;
import com.twilio.video.ConnectOptions;
import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalDataTrack;
import com.twilio.video.LocalParticipant;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.NetworkQualityConfiguration;
import com.twilio.video.NetworkQualityVerbosity;
import com.twilio.video.OpusCodec;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.Room;
import com.twilio.video.Video;
import com.twilio.video.VideoDimensions;
import com.twilio.video.VideoFormat;
import com.twilio.video.Vp8Codec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.videocall.AudioFocusHelper;
import app.videocall.AudioFocusListener;
import app.videocall.CameraSource;
import app.videocall.RoomEventListener;
import audio.AudioFocusRequester;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.work.Logger;
import server.config.ApiConfig;

public class VideoCallingService extends Service {
    /**
     * Holds the toast most recently shown by showToast; each call replaces it.
     */
    public Toast toast;
    /**
     * start_video_call reads accessToken and roomName from it, and sendCameraOrientation reads
     * participantType, so it must be set before either runs.
     */
    public RoomData roomData;
    /**
     * Starts null and is never assigned in this class; every publish or unpublish step is skipped
     * while it is null.
     */
    public static LocalParticipant localParticipant;
    /**
     * This field and the next two tracks are created by start_video_call, then released and set to
     * null by endCall, so a later start builds fresh tracks.
     */
    public static LocalAudioTrack localAudioTrack;
    public static LocalVideoTrack localVideoTrack;
    public static LocalDataTrack localDataTrack;

    /**
     * Set by Video.connect; endCall disconnects it but leaves the reference in place.
     */
    public Room room;

    /**
     * Shared static list that this class never changes.
     */
    public static final ArrayList<RemoteParticipant> remoteParticipants = new ArrayList<>();
    public CameraCapturer cameraCapturer;

    /**
     * Starts as the back camera; start_video_call sets it from the capturer's id and switch_camera
     * flips it.
     */
    public static String cameraSource = CameraSource.BACK_CAMERA;

    /**
     * A user mute outlives pause, resume and phone calls; only publishAudioTrack clears it, and
     * those paths republish audio only while it is false.
     */
    public boolean audioMuted = false;
    public boolean videoHidden = false;
    public final VideoCallingService self = this;

    /**
     * Returning null means clients cannot bind, so the service is controlled only through start
     * intents.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Shows a long toast at the bottom with a y offset of 80 and a vertical margin of 10 percent
     * of the screen.
     */
    public static void showToast(VideoCallingService videoCallingService, String message) {
        videoCallingService.toast = Toast.makeText(videoCallingService.self, message, Toast.LENGTH_LONG);
        videoCallingService.toast.setGravity(Gravity.BOTTOM, 1, 80);
        videoCallingService.toast.setMargin(0, .1F);
        videoCallingService.toast.show();
    }


    /**
     * Assigned only on a full start_video_call; setCallAudioMode does nothing while it is null.
     * resume_call and pause_call use it directly, guarded only by room being set, and room is set
     * later in that same start branch.
     */
    public AudioManager audioManager;
    public PhoneStateReceiver phoneStateReceiver;
    /**
     * Created on the first PHONE_STATE broadcast and removed in onDestroy.
     */
    private PhoneCallStateListener phoneCallStateListener;
    /**
     * The focus request currently held on API 26 and up, kept so it can be abandoned before a new
     * one and when call mode ends.
     */
    private AudioFocusRequest audioFocusRequest;
    public int previousAudioMode;
    /**
     * Read only by start_video_call; while it is false, that action always builds new tracks and
     * connects again.
     */
    public boolean videoCallStarted = false;
    /**
     * Created on the first connect and reused by later ones.
     */
    public RoomEventListener roomListener;

    @Override
    public final void onCreate() {
        super.onCreate();
        notifier = new ApiConfig(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        phoneStateReceiver = new PhoneStateReceiver();
        registerReceiver(phoneStateReceiver, filter);
    }

    @Override
    public final void onDestroy() {
        endCall();
        unregisterReceiver(phoneStateReceiver);
        if (phoneCallStateListener != null) {
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneCallStateListener, PhoneStateListener.LISTEN_NONE);
            phoneCallStateListener = null;
        }
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("room_data") && intent.getAction() != null && !intent.getAction().equals("pause_call"))
            roomData = intent.getParcelableExtra("room_data");


        // Intents with a null or empty action, and unknown actions, fall through and change
        // nothing.
        if (intent != null && intent.getAction() != null && !intent.getAction().isEmpty()) {
            String action = intent.getAction();
            switch (action) {
                case "orientation_change":
                    String orientation = intent.getStringExtra("orientation");
                    sendCameraOrientation(orientation);
                    break;
                case "un_mute_video_call":
                    publishAudioTrack();
                    break;
                // The flag is set before enable is called, so the track is unpublished and then
                // disabled.
                case "mute_video_call":
                    audioMuted = true;
                    if (localParticipant != null && localAudioTrack != null) {
                        localParticipant.unpublishTrack(localAudioTrack);
                        localAudioTrack.enable(!audioMuted);
                    }
                    break;
                // The new source comes from the capturer's current id: if it is the back camera,
                // the front camera is chosen, and any other id picks the back camera. The
                // orientation message and the local_camera_change broadcast are sent before
                // switchCamera is called.
                case "switch_camera":
                    if (cameraCapturer != null) {
                        if (Objects.equals(cameraCapturer.getCameraId(), CameraSource.BACK_CAMERA)) {
                            cameraSource = CameraSource.FRONT_CAMERA;
                            sendCameraOrientation("front");
                        } else {
                            cameraSource = CameraSource.BACK_CAMERA;
                            sendCameraOrientation("back");
                        }
                        broadcastAction("local_camera_change");
                        cameraCapturer.switchCamera(cameraSource);
                    }
                    break;
                case "start_video_call":
                    // When a call was already started and a room exists, this acts like
                    // resume_call and creates nothing; the inner room check always passes there.
                    if (videoCallStarted && room != null) {
                        if (room != null) {
                            setCallAudioMode(true);
                            sendVolumeControl(true);
                            if (!audioMuted) publishAudioTrack();
                            videoHidden = false;
                            if (localParticipant != null && localVideoTrack != null) {
                                localParticipant.publishTrack(localVideoTrack);
                                localVideoTrack.enable(!videoHidden);
                            }
                            audioManager.setSpeakerphoneOn(true);
                        }
                        break;
                    }
                    // The audio manager must be fetched before setCallAudioMode, which does
                    // nothing while it is null.
                    audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                    audioManager.setSpeakerphoneOn(true);
                    setCallAudioMode(true);
                    sendVolumeControl(true);
                    // The audio track starts disabled if the user muted before starting.
                    localAudioTrack = LocalAudioTrack.create(self, !audioMuted);


                    // The capturer is kept across calls; a new one prefers the front camera when
                    // it is available and falls back to the back camera.
                    if (cameraCapturer == null) {
                        String camera = CameraSource.BACK_CAMERA;
                        if (CameraSource.isSourceAvailable(CameraSource.FRONT_CAMERA)) {
                            camera = CameraSource.FRONT_CAMERA;
                        }
                        cameraCapturer = new CameraCapturer(self, camera);
                    }

                    // Requests 1080p at 30 fps: Twilio Video 6 and later take one VideoFormat instead
                    // of the old constraints (540p to 1080p at 30 to 50 fps); this format lies in
                    // both ranges.
                    VideoFormat videoFormat = new VideoFormat(VideoDimensions.HD_1080P_VIDEO_DIMENSIONS, 30);

                    localVideoTrack = LocalVideoTrack.create(self, !videoHidden, cameraCapturer, videoFormat);

                    // Syncs the static cameraSource with the camera the capturer actually opened.
                    cameraSource = cameraCapturer.getCameraId();

                    localDataTrack = LocalDataTrack.create(self);

                    // roomData must be set here; a start with no room_data on this or an earlier
                    // intent throws a NullPointerException.
                    String accessToken = roomData.accessToken;

                    OpusCodec opusCodec = new OpusCodec();
                    Vp8Codec vp8Codec = new Vp8Codec();

                    String roomName = roomData.roomName;
                    // Minimal verbosity is requested for both the local and the remote
                    // network-quality reports.
                    NetworkQualityConfiguration configuration = new NetworkQualityConfiguration(
                            NetworkQualityVerbosity.NETWORK_QUALITY_VERBOSITY_MINIMAL,
                            NetworkQualityVerbosity.NETWORK_QUALITY_VERBOSITY_MINIMAL
                    );

                    // Each track list holds exactly one local track; automatic subscription means
                    // remote tracks are subscribed without explicit calls.
                    ConnectOptions.Builder connectOptionsBuilder = new ConnectOptions.Builder(accessToken)
                            .roomName(roomName)
                            .audioTracks(Collections.singletonList(localAudioTrack))
                            .videoTracks(Collections.singletonList(localVideoTrack))
                            .dataTracks(Collections.singletonList(localDataTrack))
                            .enableNetworkQuality(true)
                            .networkQualityConfiguration(configuration)
                            .enableAutomaticSubscription(true)
                            .enableDominantSpeaker(true)
                            .enableNetworkQuality(true);

                    // Opus and VP8 are given as the only preferred codecs for audio and video.
                    connectOptionsBuilder.preferAudioCodecs(Collections.singletonList(opusCodec));
                    connectOptionsBuilder.preferVideoCodecs(Collections.singletonList(vp8Codec));


                    int defaultFlag = VideoCalling.DEFAULT_FLAG;
                    ConnectOptions connectOptions = connectOptionsBuilder.build();
                    if (roomListener == null) {
                        roomListener = new RoomEventListener(this);
                    }
                    // Video.connect returns at once and reports room events to roomListener, so
                    // local_tracks_created is broadcast before the room is connected.
                    room = Video.connect(this, connectOptions, roomListener);
                    broadcastAction("local_tracks_created");
                    break;

                // endCall already calls stopSelf; the second call here has no further effect.
                case "stop_video_call":
                    endCall();
                    stopSelf();
                    break;

                // Re-enters call audio, republishes audio unless the user muted it, always
                // republishes video, and turns the speaker on.
                case "resume_call":
                    if (room != null) {
                        setCallAudioMode(true);
                        sendVolumeControl(true);
                        if (!audioMuted) publishAudioTrack();
                        videoHidden = false;
                        if (localParticipant != null && localVideoTrack != null) {
                            localParticipant.publishTrack(localVideoTrack);
                            localVideoTrack.enable(!videoHidden);
                        }
                        audioManager.setSpeakerphoneOn(true);
                    }
                    break;

                // Leaves call audio mode and unpublishes video, but audio stays published and the
                // speaker stays on.
                case "pause_call":
                    if (room != null) {
                        setCallAudioMode(false);
                        sendVolumeControl(false);
                        videoHidden = true;
                        if (localParticipant != null && localVideoTrack != null) {
                            localParticipant.unpublishTrack(localVideoTrack);
                            localVideoTrack.enable(!videoHidden);
                        }
                        audioManager.setSpeakerphoneOn(true);
                    }
                    break;

                case "hide_video":
                    videoHidden = true;
                    if (localParticipant != null && localVideoTrack != null) {
                        localParticipant.unpublishTrack(localVideoTrack);
                        localVideoTrack.enable(!videoHidden);
                    }
                    break;

                case "show_video":
                    videoHidden = false;
                    if (localParticipant != null && localVideoTrack != null) {
                        localParticipant.publishTrack(localVideoTrack);
                        localVideoTrack.enable(!videoHidden);
                    }
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The steps run in order: restore audio, release the tracks and set them to null, disconnect
     * the room unless it is already DISCONNECTED, then stop the service. onDestroy also calls it.
     */
    public final void endCall() {
        // restore the previous audio mode and release audio focus
        setCallAudioMode(false);
        // Unlike resume, endCall leaves cameraCapturer in place.
        sendVolumeControl(false);

        // release local tracks if not null

        if (localAudioTrack != null) {
            localAudioTrack.release();
            localAudioTrack = null;
        }

        if (localVideoTrack != null) {
            localVideoTrack.release();
            localVideoTrack = null;
        }

        if (localDataTrack != null) {
            localDataTrack.release();
            localDataTrack = null;
        }

        // disconnect room
        if (room != null && room.getState() != Room.State.DISCONNECTED) {
            room.disconnect();
        }

        // stop this service
        stopSelf();
    }

    /**
     * previousAudioMode is saved on enable unless already in communication mode, so repeated enables
     * keep the mode from before the call; disable restores whatever was saved last.
     */
    public final void setCallAudioMode(boolean callMode) {
        // Every branch needs the audio manager, so the whole method does nothing until
        // start_video_call has set it.
        if (audioManager != null) {
            if (callMode) {
                if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                    previousAudioMode = audioManager.getMode();
                }

                if (audioManager != null) {
                    // On API 26 and up, any earlier request is abandoned before the new one is
                    // stored and requested, so at most one request is held at a time.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        AudioAttributes audioAttributes =
                                new AudioAttributes.Builder()
                                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                        .build();
                        AudioFocusRequest focusRequest =
                                AudioFocusHelper.withDelayedFocusGain(
                                                AudioFocusHelper.newFocusRequestBuilder()
                                                        .setAudioAttributes(
                                                                audioAttributes))
                                        .setOnAudioFocusChangeListener(
                                                new AudioFocusListener())
                                        .build();
                        if (audioFocusRequest != null) {
                            audioManager.abandonAudioFocusRequest(audioFocusRequest);
                        }
                        audioFocusRequest = focusRequest;
                        AudioFocusRequester.requestFocus(audioManager, focusRequest);
                    } else {
                        // Before API 26, transient focus on the voice-call stream is requested
                        // with no listener.
                        audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }

                }

                // The mode is switched only after focus has been requested.
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                audioManager.setMode(previousAudioMode);
                // API 26 and up abandons the stored focus request; otherwise abandons with a null
                // listener, matching the null listener of the pre-API-26 request.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && audioFocusRequest != null) {
                    audioManager.abandonAudioFocusRequest(audioFocusRequest);
                    audioFocusRequest = null;
                } else {
                    audioManager.abandonAudioFocus(null);
                }
            }
        }
    }

    /**
     * Created in onCreate with this service as its context.
     */
    public ApiConfig notifier;

    /**
     * Sends the volume_control action inside this app only; the boolean is true on entering call
     * audio and false on leaving it.
     */
    public final void sendVolumeControl(boolean callMode) {
        Intent intent = new Intent();
        intent.setAction("volume_control");
        intent.putExtra("volumeControl", callMode);
        LocalBroadcastManager.getInstance(self).sendBroadcast(intent);
    }

    /**
     * Sends only when the data track and capturer exist and participantType equals AUTHORITY,
     * ignoring case. The camera field is "back" when the capturer's id equals BACK_CAMERA and
     * "front" otherwise; for example, the front camera with orientation "L" sends
     * {"camera":"front","orientation":"L"}.
     */
    public final void sendCameraOrientation(String orientation) {
        if (localDataTrack != null && cameraCapturer != null && roomData.participantType.equalsIgnoreCase("AUTHORITY")) {
            JSONObject data = new JSONObject();
            try {
                data.put("camera", Objects.equals(cameraCapturer.getCameraId(), CameraSource.BACK_CAMERA) ? "back" : "front");
                data.put("orientation", orientation);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger.log("data_list", " send authority : " + data.toString());
            // The JSON is sent as a string message over the local data track.
            localDataTrack.send(data.toString());
        }
    }

    /**
     * Sends a local broadcast that carries only the action name and no extras.
     */
    public final void broadcastAction(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        LocalBroadcastManager.getInstance(self).sendBroadcast(intent);
    }

    /**
     * The muted flag is cleared even when nothing can be published yet, so a later start or resume
     * publishes the audio.
     */
    public final void publishAudioTrack() {
        audioMuted = false;
        if (localParticipant != null && localAudioTrack != null) {
            localParticipant.publishTrack(localAudioTrack);
            localAudioTrack.enable(!audioMuted);
        }
    }

    /**
     * Ringing and off-hook states are only logged; only the idle state, when no phone call is
     * active, restores video-call audio.
     */
    public final class PhoneCallStateListener extends PhoneStateListener {
        @Override
        public final void onCallStateChanged(int state, String incomingPhoneNumber) {
            switch (state) {
                //phone ringing
                case TelephonyManager.CALL_STATE_RINGING:
                    Logger.log("VC_PHONE_CALL_STATE", "RINGING");
                    break;

                //active
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Logger.log("VC_PHONE_CALL_STATE", "OFFHOOK");
                    break;

                // no call: restore the video call audio
                case TelephonyManager.CALL_STATE_IDLE:
                    Logger.log("VC_PHONE_CALL_STATE", "IDLE");
                    LocalParticipant localParticipant = VideoCallingService.localParticipant;
                    // Call audio mode and speakerphone are restored on every idle state, and audio
                    // is republished unless the user muted it.
                    setCallAudioMode(true);
                    sendVolumeControl(true);
                    if (!audioMuted) {
                        publishAudioTrack();
                    }
                    if (audioManager != null) {
                        audioManager.setSpeakerphoneOn(true);
                    }
                    break;
            }
        }
    }

    /**
     * The first PHONE_STATE broadcast registers the call-state listener; onDestroy removes it.
     */
    public final class PhoneStateReceiver extends BroadcastReceiver {
        @SuppressLint("UnsafeProtectedBroadcastReceiver")
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Later PHONE_STATE broadcasts find the listener already set and do nothing.
            if (phoneCallStateListener == null) {
                phoneCallStateListener = new PhoneCallStateListener();
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
                // LISTEN_CALL_STATE limits the callbacks to onCallStateChanged.
                telephonyManager.listen(phoneCallStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }
}
