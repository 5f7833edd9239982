/*
 * Runs the video call screen. User actions are forwarded to VideoCallingService as action strings
 * on one shared serviceIntent, and the service reports back through local broadcasts handled by
 * CallEventReceiver. The screen reads the service's static state (remote participant list, local
 * track, local participant, camera source) and keeps viewsByIdentity, which maps each identity,
 * with "You" for the local user, to the large mainView or to a tray tile. swapWithMain exchanges
 * tracks between a tile and mainView. RotationListener feeds device orientation into a delayed
 * OrientationRotator. serviceIntent exists only after onResume, so every service command before
 * then is skipped.
 */
package com.evravan.jewelflowpro.feature_video_calling;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.account.callbacks.SwitchTask;
import server.config.ApiConfig;
import app.base.BaseActivity;
import app.totals.CartTotals;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;
import app.ui.UiHelper;
import app.work.Logger;
import app.videocall.CompleteVideoCallListener;
import app.videocall.DialogDismissListener;
import app.videocall.DismissClickListener;
import app.videocall.FinishDialogListener;
import app.videocall.NetworkQualityListener;
import app.videocall.ParticipantListener;
import app.videocall.VideoCallButtonListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.RoomData;
import com.evravan.jewelflowpro.utils.jfview.JfVcView;
import app.videocall.CameraSource;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.VideoTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class VideoCalling extends BaseActivity implements View.OnClickListener
{
    /**
     * Passed where other showToast calls pass Toast.LENGTH_LONG; 0 equals Toast.LENGTH_SHORT.
     */
    public static final int DEFAULT_FLAG = 0;
    /**
     * Self reference used as the Context by inner listeners and by the static swapWithMain through
     * calling.activity.
     */
    public final VideoCalling activity = this;
    /**
     * Starts true, and toggleTray flips it. The first connected_to_room broadcast therefore
     * collapses the controls, unless the user has already tapped the background.
     */
    public boolean trayExpanded = true;
    /**
     * Local mute states. They are mirrored to the service only through the mute/hide action
     * strings. swapWithMain reads audioMuted to show the mute icon on whichever view now holds the
     * local track.
     */
    public boolean audioMuted = false;
    public boolean videoMuted = false;
    /**
     * Set only by the connected_to_room broadcast. Until then the end-call button does nothing.
     */
    public boolean roomConnected = false;
    public boolean remoteAudioMuted = false;
    public boolean remoteVideoPaused = false;
    /**
     * Independent of trayExpanded: this flag drives only the fade and visibility of trayScroll
     * through buttonToggle.
     */
    public boolean trayHidden = false;
    /**
     * Read case-insensitively by updateLayout as "P", "RL" or "L", and sent to the service by
     * sendOrientation.
     */
    public String orientation = "P";
    public ApiConfig roomHelper;
    /**
     * Created anew on every onResume. Later commands reuse it by overwriting the action, so extras
     * already put on it, such as room_data and orientation, travel with each later command.
     */
    public Intent serviceIntent;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    public CallEventReceiver callEventReceiver;
    public RoomData roomData;
    public FloatingActionButton optionsButton;
    public FloatingActionButton trayToggleButton;
    public FloatingActionButton audioToggleButton;
    public FloatingActionButton videoToggleButton;
    public FloatingActionButton switchCameraButton;
    public FloatingActionButton endCallButton;
    public TextView connectingText;
    public TextView statusText;
    public TextView localNameText;
    public LinearLayout statusLayout;
    /**
     * Large view. When viewsByIdentity maps an identity to this object, that identity is the one
     * shown full screen.
     */
    public JfVcView mainView;
    public HorizontalScrollView trayScroll;
    public RelativeLayout rootLayout;
    public LinearLayout trayContainer;
    public LinearLayout controlsLayout;
    /**
     * Thumbnail container. updateLayout repositions it for each orientation, and toggleTray fades
     * it.
     */
    public LinearLayout thumbnailLayout;
    public ImageView backgroundImage;
    public ImageView localAvatarImage;
    public ImageView localMuteIcon;

    // Tile view shown for each participant identity
    public final HashMap<String, View> viewsByIdentity = new HashMap<>();

    /**
     * Created lazily on the main looper by the rotation callback. It is used only to delay and
     * cancel OrientationRotator runs.
     */
    public Handler handler;
    /**
     * The four fields below point at the widgets currently showing the local user. After
     * rebindLocalViews they are the main-view widgets; after swapWithMain moves "You" into the
     * tray, they are that tile's widgets. The mic and video buttons update the UI through them.
     */
    public ImageView muteIcon;
    public ImageView localVideoIcon;
    public TextView overlayText;
    public LinearLayout overlayLayout;
    /**
     * Created on the first connect and reused on reconnects, so the local participant always gets
     * the same listener object.
     */
    public NetworkQualityListener participantListener;
    /**
     * Kept so the next onClick can cancel the previous toast before showing a new one.
     */
    public Toast toast;
    /**
     * Last scheduled rotation runnable. It is removed when a newer rotation arrives and in
     * onDestroy.
     */
    public OrientationRotator pendingRotation;
    private RotationListener rotationListener;

    @Override
    public final int getStatusBarColor()
    {
        // Black only on API 35 and newer; older releases get 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)
        {
            return Color.BLACK;
        } else
        {
            return 0;
        }
    }

    @Override
    public final void finish()
    {
        // Dismisses any loading dialog shown for this activity before the window goes away.
        LoadingDialogManager.getInstance().dismiss(this);
        super.finish();
    }

    /**
     * Decodes the portrait background resource on every call and returns a new rotated copy with
     * filtering on. updateLayout passes 0 for "P", -90 for "RL" and 90 for "L". A 90-degree turn
     * swaps the result's width and height, so a 1080x1920 source becomes 1920x1080.
     */
    public final Bitmap rotateBitmap(float rotationDegrees)
    {
        Bitmap source = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.portrait_background);
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);
        Window window = getWindow();
        // FLAG_SECURE keeps the call out of screenshots and screen recordings.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // Lets the call screen light the screen, appear over the lock screen and stay awake while
        // shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Lets content draw under the status and navigation bars.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // room_data is required. Without it the activity finishes and returns here, before any
        // code that reads roomData.
        if (getIntent() != null && getIntent().hasExtra("room_data"))
        {
            roomData = (RoomData) getIntent().getParcelableExtra("room_data");
        } else
        {
            finish();
            ThemeColors.showToast(activity, DEFAULT_FLAG, "Room data not found");
            return;
        }
        if(roomData.roomName==null || roomData.roomName.equals(""))
        {
            finish();
        }
        // ApiConfig is built with this activity; its use is not shown in this activity.
        roomHelper = new ApiConfig(this);
        callEventReceiver = new CallEventReceiver();
        // Every action handled in CallEventReceiver must be listed here, or the receiver never
        // sees it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("volume_control");
        filter.addAction("connected_to_room");
        filter.addAction("disconnected_to_room");
        filter.addAction("cannot_connect_to_room");
        filter.addAction("reconnection_to_room");
        filter.addAction("reconnected_to_room");
        filter.addAction("local_tracks_created");
        filter.addAction("request_orientation");
        filter.addAction("remote_participant_added");
        filter.addAction("remote_participant_removed");
        filter.addAction("local_camera_change");
        LocalBroadcastManager.getInstance(this).registerReceiver(callEventReceiver, filter);

        rootLayout = findViewById(R.id.rootLayout);
        backgroundImage = findViewById(R.id.backgroundImage);
        backgroundImage.setColorFilter(Color.WHITE);
        RelativeLayout mainLayout = findViewById(R.id.relativeLayoutMain);
        // A tap anywhere on the main area collapses or expands the controls through onClick and
        // toggleTray.
        mainLayout.setOnClickListener(this);

        connectingText = findViewById(R.id.textViewStatus);
        mainView = findViewById(R.id.mainParticipant);
        trayScroll = findViewById(R.id.scrollMini);
        trayContainer = findViewById(R.id.containerParticipants);
        controlsLayout = findViewById(R.id.bannerHeading);
        thumbnailLayout = findViewById(R.id.containerMain);
        statusLayout = findViewById(R.id.layoutOverlayMain);

        localAvatarImage = findViewById(R.id.imageViewAvatarMain);
        localMuteIcon = findViewById(R.id.imageViewMuteMain);
        localNameText = findViewById(R.id.textViewLocalName);
        localNameText.setText("You");

        statusText = findViewById(R.id.textViewOverlay);
        // Status text starts as the "state" string followed by the room name.
        statusText.setText(getString(R.string.state) + roomData.roomName);

        optionsButton = findViewById(R.id.buttonMore);
        optionsButton.setOnClickListener(this);
        // Hidden here; nothing in this activity shows it again.
        optionsButton.setVisibility(View.GONE);
        trayToggleButton = findViewById(R.id.buttonToggle);
        trayToggleButton.setOnClickListener(this);
        audioToggleButton = findViewById(R.id.buttonMicState);
        audioToggleButton.setOnClickListener(this);
        endCallButton = findViewById(R.id.buttonEnd);
        endCallButton.setOnClickListener(this);
        videoToggleButton = findViewById(R.id.buttonVideo);
        videoToggleButton.setOnClickListener(this);
        switchCameraButton = findViewById(R.id.buttonCamera);

        // The switch button gets shown and gets a listener only when both front and back cameras
        // exist. Otherwise it keeps its layout state and does not react to taps.
        if (CameraSource.isSourceAvailable(CameraSource.FRONT_CAMERA) &&
                CameraSource.isSourceAvailable(CameraSource.BACK_CAMERA))
        {
            switchCameraButton.show();
            switchCameraButton.setOnClickListener(this);
        }
        // Volume keys then act on the voice-call stream. That stream is set to its maximum with
        // flags 0, so no volume UI appears.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);

        // Each orientation change cancels the pending runnable and schedules a new one 500 ms
        // later. For example, if portrait changes to landscape and then, 300 ms later, to reversed
        // portrait, the landscape runnable is removed and only the reversed-portrait one runs, 500
        // ms after the second change.
        RotationListener.RotationCallback rotationCallback = new RotationListener.RotationCallback()
        {
            @Override
            public void onRotation(ScreenOrientation screenOrientation)
            {
                // Apply the new orientation only once it has been stable for a moment
                if (handler == null)
                {
                    handler = new Handler(Looper.getMainLooper());
                }
                if (pendingRotation != null)
                {
                    handler.removeCallbacks(pendingRotation);
                }
                pendingRotation = new OrientationRotator(VideoCalling.this, screenOrientation);
                handler.postDelayed(pendingRotation, 500);
            }
        };

        // The listener is enabled here and disabled in onDestroy.
        rotationListener = new RotationListener(this, SensorManager.SENSOR_DELAY_NORMAL);

        rotationListener.callback = rotationCallback;
        rotationListener.enable();

        // The local preview starts in mainView, so the local mute and overlay fields point at the
        // main-view widgets.
        rebindLocalViews();
    }

    @Override
    public final void onDestroy()
    {
        // The stop command goes out only if onResume ever created serviceIntent.
        if (serviceIntent != null)
        {
            serviceIntent.setAction("stop_video_call");
            this.startService(serviceIntent);
        }
        // Stops sensor callbacks and drops any queued OrientationRotator, so neither runs against
        // a destroyed activity.
        if (rotationListener != null)
        {
            rotationListener.disable();
        }
        if (handler != null && pendingRotation != null)
        {
            handler.removeCallbacks(pendingRotation);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(callEventReceiver);
        super.onDestroy();
    }

    @Override
    public final void onPause()
    {
        // Sends pause_call every time the activity leaves the foreground. onResume then sends
        // start_video_call again when it returns.
        if (serviceIntent != null)
        {
            serviceIntent.setAction("pause_call");
            this.startService(serviceIntent);
        }
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Must match the request code used in onResume. Results follow the request order: camera,
        // record audio, phone state. A result shorter than three entries, as when the request is
        // interrupted, finishes the activity at once. When all three are granted, onResume runs
        // again after the dialog and starts the call.
        if (requestCode == 2453)
        {
            if (grantResults.length < 3)
            {
                finish();
                ThemeColors.showToast(activity, Toast.LENGTH_LONG, getString(R.string.permission_needed));
                return;
            }
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
            {
                finish();
                ThemeColors.showToast(activity, Toast.LENGTH_LONG, getString(R.string.permission_needed));
            }
            if (grantResults[1] != PackageManager.PERMISSION_GRANTED)
            {
                finish();
                ThemeColors.showToast(activity, Toast.LENGTH_LONG, getString(R.string.permission_needed));
            }
            if (grantResults[2] != PackageManager.PERMISSION_GRANTED)
            {
                finish();
                ThemeColors.showToast(activity, Toast.LENGTH_LONG, getString(R.string.permission_needed));
            }
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // A fresh intent on each resume drops extras put on the previous one.
        serviceIntent = new Intent(this, VideoCallingService.class);
        if (roomData.roomName != null && !roomData.roomName.equalsIgnoreCase(""))
        {
            int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA),
                    audioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO),
                    phoneStatePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

            // 0 is PackageManager.PERMISSION_GRANTED; all three must hold before the service is
            // started.
            if (cameraPermission == 0 && audioPermission == 0 && phoneStatePermission == 0)
            {
                if (serviceIntent != null)
                {
                    serviceIntent.putExtra("room_data", roomData);
                    serviceIntent.setAction("start_video_call");
                    this.startService(serviceIntent);
                }
                // The "connected to" text is shown as soon as the start command is sent, before
                // the service confirms a connection.
                SwitchTask.appendAndSetText(new StringBuilder().append(getString(R.string.connected_to)),
                        roomData.roomName, connectingText);

            } else
            {
                // Same code that onRequestPermissionsResult checks.
                int requestCode = 2453;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_PHONE_STATE}, requestCode);
            }
        } else
        {
            // An empty room name stops the service and closes the screen instead of requesting
            // permissions.
            if (serviceIntent != null)
            {
                serviceIntent.setAction("stop_video_call");
                this.startService(serviceIntent);
            }
            finish();
        }
    }

    /**
     * Points identity at view, replacing only that identity's entry, so swapWithMain calls it
     * twice to move both identities. The identity is then written onto the JfVcView: directly when
     * view is mainView, otherwise onto the tile's videoImage child. createParticipantListener,
     * updateMirror and removeTile later depend on this map.
     */
    public final void bindIdentity(View view, String identity)
    {
        if (viewsByIdentity != null && identity != null && view != null)
        {
            viewsByIdentity.remove(identity);
            viewsByIdentity.put(identity, view);
        }
        if (viewsByIdentity.get(identity) != null &&
                viewsByIdentity.get(identity).equals(mainView))
        {
            mainView.setIdentity(identity);
        } else
        {
            JfVcView videoView = viewsByIdentity.get(identity).findViewById(R.id.videoImage);
            if (videoView != null)
            {
                videoView.setIdentity(identity);
            }
        }
    }

    /**
     * Chooses which widgets a participant's listener will drive. If the identity currently maps to
     * mainView, the main-view overlay widgets are used and sourceView stays null. Otherwise, the
     * mute icon, avatar, overlay text, video view and overlay layout are looked up inside that
     * identity's tile. The identity must already be bound, so callers run bindIdentity first.
     */
    public final ParticipantListener createParticipantListener(String identity, boolean displayInMain)
    {
        ImageView audioToggleImage;
        ImageView videoToggleImage;
        TextView statusTextView;
        JfVcView videoView;
        LinearLayout mainLayout;
        View sourceView = null;

        if (viewsByIdentity.get(identity) != null &&
                viewsByIdentity.get(identity).equals(mainView))
        {
            audioToggleImage = localMuteIcon;
            videoToggleImage = localAvatarImage;
            statusTextView = statusText;
            videoView = mainView;
            mainLayout = statusLayout;
        } else
        {
            sourceView = viewsByIdentity.get(identity);
            audioToggleImage = sourceView.findViewById(R.id.imageViewMute);
            videoToggleImage = sourceView.findViewById(R.id.imageViewAvatar);
            statusTextView = sourceView.findViewById(R.id.textViewOverlay);
            videoView = sourceView.findViewById(R.id.videoImage);
            mainLayout = sourceView.findViewById(R.id.layoutOverlay);
        }

        return new ParticipantListener(this, audioToggleImage, statusTextView, mainLayout, videoView,
                displayInMain, sourceView, videoToggleImage);
    }

    /**
     * Does not call super, so Back alone never closes the call. Only the Yes button's
     * FinishDialogListener acts; No just dismisses.
     */
    @Override
    public final void onBackPressed()
    {
        // Build dialog for confirmation
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_confirm_action, null);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        dialog.show();

        TextView headingText = dialogView.findViewById(R.id.alert_confirm_heading);
        headingText.setText("Alert");
        headingText.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        headingText.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));

        TextView contentText = dialogView.findViewById(R.id.alert_confirm_content);
        String message = "Are you sure you want to go back? \nYou will be disconnected from Video Call.";
        contentText.setText(message);

        Button confirmButton = dialogView.findViewById(R.id.dialog_buttons_positive);
        confirmButton.setText("Yes");

        Button cancelButton = dialogView.findViewById(R.id.dialog_buttons_negative);
        cancelButton.setText("No");
        cancelButton.setOnClickListener(new DismissClickListener(dialog));
        confirmButton.setOnClickListener(new FinishDialogListener(this, dialog));
    }


    @Override
    public void onClick(View view)
    {
        // Cancels the last toast before handling any click, so quick taps replace the message
        // instead of queueing it.
        int viewId = view.getId();
        if (toast != null)
        {
            toast.cancel();
        }
        if (viewId == R.id.relativeLayoutMain)
        {
            toggleTray();
        } else if (viewId == R.id.buttonToggle)
        {
            // Fades the tray in or out over 150 ms after a 50 ms delay. A ViewPropertyAnimator
            // keeps its listener for later animations, so the end listener also fires after a
            // fade-in. The trayHidden check stops it from hiding a tray that was just shown, or
            // that was tapped back on mid-fade.
            if (trayHidden)
            {
                trayHidden = false;
                trayScroll.setVisibility(View.VISIBLE);
                trayScroll.setAlpha(0f);
                trayScroll.animate().alpha(1f).translationY(10)
                        .setStartDelay(50)
                        .setDuration(150)
                        .start();
                ((ImageView) view).
                        setColorFilter(getResources().getColor(R.color.white));
            } else
            {
                trayHidden = true;
                trayScroll.setAlpha(1f);
                trayScroll.animate().alpha(0f)
                        .translationY(80).setStartDelay(50)
                        .setDuration(150)
                        .setListener(new AnimatorListenerAdapter()
                        {
                            @Override
                            public void onAnimationEnd(Animator animation)
                            {
                                super.onAnimationEnd(animation);
                                if (trayHidden)
                                    trayScroll.setVisibility(View.GONE);
                            }
                        })
                        .start();
                ((ImageView) view).setColorFilter(Color.WHITE);
            }
        } else if (viewId == R.id.buttonMicState)
        {
            // Flips audioMuted and sends the matching mute or unmute command. The mute icon is
            // shown or hidden on whichever view currently shows the local user. The toast then
            // reports the new state.
            if (audioMuted)
            {
                ((ImageView) view).setColorFilter(getResources().getColor(R.color.white));
                audioMuted = false;
                if (serviceIntent != null)
                {
                    serviceIntent.setAction("un_mute_video_call");
                    this.startService(serviceIntent);
                }
                if (muteIcon != null)
                {
                    muteIcon.setVisibility(View.GONE);
                }
            } else
            {
                ((ImageView) view).setColorFilter(Color.WHITE);
                audioMuted = true;
                if (serviceIntent != null)
                {
                    serviceIntent.setAction("mute_video_call");
                    this.startService(serviceIntent);
                }
                if (muteIcon != null)
                {
                    muteIcon.setVisibility(View.VISIBLE);
                }
            }
            toast = Toast.makeText(activity, audioMuted ? "Audio off" : "Audio on", Toast.LENGTH_SHORT);
            // Toast sits at the bottom, offset 1 px horizontally and 80 px vertically, with a 10%
            // vertical margin.
            toast.setGravity(Gravity.BOTTOM, 1, 80);
            toast.setMargin(0f, (float) 0.1);
            toast.show();
        } else if (viewId == R.id.buttonEnd)
        {
            // Ignored until connected. An "AUTHORITY" participant must confirm, because ending the
            // call disconnects everyone; its Yes button goes to CompleteVideoCallListener. Any
            // other participant sends stop_video_call at once. Neither branch finishes the
            // activity here.
            if (roomConnected)
            {
                if (roomData.participantType.equalsIgnoreCase("AUTHORITY"))
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View dialogView = getLayoutInflater().inflate(R.layout.dialog_confirm_action, null);
                    builder.setView(dialogView);

                    AlertDialog dialog = builder.create();
                    dialog.show();

                    TextView headingText = dialogView.findViewById(R.id.alert_confirm_heading);
                    headingText.setText("Alert");
                    headingText.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                    headingText.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));

                    TextView contentText = dialogView.findViewById(R.id.alert_confirm_content);

                    String message = "Are you sure you want to end this video call? \nall the participant will be disconnected automatically.";
                    contentText.setText(message);

                    Button confirmButton = dialogView.findViewById(R.id.dialog_buttons_positive);
                    confirmButton.setText("Yes");

                    Button cancelButton = dialogView.findViewById(R.id.dialog_buttons_negative);
                    cancelButton.setText("No");
                    cancelButton.setOnClickListener(new DialogDismissListener(dialog));
                    confirmButton.setOnClickListener(new CompleteVideoCallListener(this, dialog));
                } else
                {
                    if (serviceIntent != null)
                    {
                        serviceIntent.setAction("stop_video_call");
                        this.startService(serviceIntent);
                    }
                }
            }
        } else if (viewId == R.id.buttonVideo)
        {
            // Turning video back on sends show_video, clears the overlay on the local user's
            // current view and re-shows the switch button when both cameras exist. Turning it off
            // sends hide_video, shows the "video disabled" overlay there and hides the switch
            // button.
            if (videoMuted)
            {
                ((ImageView) view).setColorFilter(
                        getResources().getColor(R.color.white));
                videoMuted = false;
                if (serviceIntent != null)
                {
                    serviceIntent.setAction("show_video");
                    this.startService(serviceIntent);
                }
                overlayText.setVisibility(View.GONE);
                overlayText.setText("");
                overlayLayout.setVisibility(View.GONE);

                if (CameraSource.isSourceAvailable(CameraSource.FRONT_CAMERA)
                        && CameraSource.isSourceAvailable(CameraSource.BACK_CAMERA))
                {
                    switchCameraButton.show();
                }
            } else
            {
                ((ImageView) view).setColorFilter(Color.WHITE);
                videoMuted = true;
                if (serviceIntent != null)
                {
                    serviceIntent.setAction("hide_video");
                    this.startService(serviceIntent);
                }
                overlayLayout.setVisibility(View.VISIBLE);
                overlayText.setText(R.string.video_disabled);
                overlayText.setVisibility(View.VISIBLE);

                switchCameraButton.hide();
            }
            toast = Toast.makeText(activity, videoMuted ? "Video off" : "Video on", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 1, 80);
            toast.setMargin(0f, (float) 0.1);
            toast.show();
        } else if (viewId == R.id.buttonCamera)
        {
            // The toast appears even if no command could be sent because serviceIntent is still
            // null.
            if (serviceIntent != null)
            {
                serviceIntent.setAction("switch_camera");
                this.startService(serviceIntent);
            }
            toast = Toast.makeText(activity, "Camera switched", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 1, 80);
            toast.setMargin(0f, (float) 0.1);
            toast.show();
        }
    }

    /**
     * Collapsing slides the controls 110 dp and the tray 80 dp down, fades the thumbnail container
     * and fades each tray tile's avatar and mute icon over 150 ms. Expanding reverses all of it.
     * Video views inside tiles are not faded. Every tray child is expected to contain
     * imageViewAvatar and imageViewMute, as tiles inflated from activity_video_count do.
     */
    public final void toggleTray()
    {
        if (trayExpanded)
        {
            controlsLayout.animate().
                    translationY((float) UiHelper.dpToPx(this, 110))
                    .setDuration(150).start();
            trayScroll.animate().
                    translationY((float) UiHelper.dpToPx(this, 80))
                    .setDuration(150).start();
            thumbnailLayout.animate().alpha(0.0f).setDuration(150).start();
            for (int i = 0; i < trayContainer.getChildCount(); i++)
            {
                trayContainer.getChildAt(i).findViewById(R.id.imageViewAvatar)
                        .animate().alpha(0.0f).setDuration(150).start();
                trayContainer.getChildAt(i).findViewById(R.id.imageViewMute)
                        .animate().alpha(0.0f).setDuration(150).start();
            }
            trayExpanded = false;
        } else
        {
            trayScroll.animate().translationY(0).setDuration(150).start();
            controlsLayout.animate().translationY(0).setDuration(150).start();
            thumbnailLayout.animate().alpha(1.0f).setDuration(150).start();
            for (int i = 0; i < trayContainer.getChildCount(); i++)
            {
                trayContainer.getChildAt(i).findViewById(R.id.imageViewAvatar)
                        .animate().alpha(1.0f).setDuration(150).start();
                trayContainer.getChildAt(i).findViewById(R.id.imageViewMute)
                        .animate().alpha(1.0f).setDuration(150).start();
            }
            trayExpanded = true;
        }
    }

    /**
     * Works from the service's static participant list. "ADD" builds a tray tile for the given
     * identity. "REMOVE" drops it, putting the local preview back into mainView if the leaver was
     * shown there. When the list is null or empty, action and identity are ignored and the screen
     * is reset to show only the local user in mainView.
     */
    public final void updateParticipants(String action, String identity)
    {
        ArrayList<RemoteParticipant> remoteParticipants = VideoCallingService.
                remoteParticipants;
        if (remoteParticipants != null && remoteParticipants.size() != 0)
        {
            Logger.log("VideoCalling", "ui init : " + remoteParticipants.size());
            if (action.equals("ADD"))
            {
                // True only for the first remote participant: with one person connected, size is 1
                // → true; when a second joins, size is 2 → false.
                boolean displayInMain = remoteParticipants.size() == 1;
                RemoteParticipant remoteParticipant = findRemoteParticipant(identity);
                if (remoteParticipant != null)
                {
                    // Tiles are 110x150 dp with a 6 dp right margin, the same size used when the
                    // tray is rebuilt on connect.
                    View participantView = getLayoutInflater().inflate(R.layout.activity_video_count,
                            null, false);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiHelper.dpToPx(this, 110), UiHelper.dpToPx(this, 150));
                    layoutParams.setMargins(0, 0, UiHelper.dpToPx(this, 6), 0);
                    participantView.setLayoutParams(layoutParams);

                    TextView participantNameText = participantView.findViewById(R.id.textViewName);
                    participantNameText.setText(formatIdentity(remoteParticipant.getIdentity()));

                    trayContainer.addView(participantView);
                    // Binding comes before the listener, because createParticipantListener finds
                    // the tile's widgets through viewsByIdentity.
                    bindIdentity(participantView, remoteParticipant.getIdentity());
                    remoteParticipant.setListener(createParticipantListener(remoteParticipant.getIdentity(), displayInMain));
                    participantView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View clickedView)
                        {
                            swapWithMain(VideoCalling.this, clickedView);
                        }
                    });

                    ThemeColors.showToast(activity, Toast.LENGTH_LONG,
                            formatIdentity(remoteParticipant.getIdentity()) + " Connected");

                }
            }
            if (action.equals("REMOVE"))
            {
                if (viewsByIdentity.get(identity) != null &&
                        viewsByIdentity.get(identity).equals(mainView))
                {
                    // The leaver was in mainView, so the local user's preview must be in a tray
                    // tile. That tile is removed, and the local track and "You" identity move back
                    // to mainView with the local widgets rebound to it.
                    removeTile("You");
                    if (VideoCallingService.localVideoTrack != null)
                    {
                        mainView.setVideoTrack(VideoCallingService.localVideoTrack);
                        bindIdentity(mainView, "You");

                        localNameText.setText("You");
                    }
                    thumbnailLayout.setVisibility(View.VISIBLE);
                    rebindLocalViews();

                } else
                {
                    removeTile(identity);
                }

            }
        } else
        {
            Logger.log("VideoCalling", "ui init : 0 or null");

            // Tiles are removed in every case; the map is cleared and "You" rebound only when a
            // local track exists.
            trayContainer.removeAllViews();
            if (VideoCallingService.localVideoTrack != null)
            {
                viewsByIdentity.clear();
                bindIdentity(mainView, "You");
                mainView.setVideoTrack(VideoCallingService.localVideoTrack);
            }

            statusText.setText("");
            statusText.setVisibility(View.GONE);
            statusLayout.setVisibility(View.GONE);
            localNameText.setText("You");
            thumbnailLayout.setVisibility(View.VISIBLE);

            rebindLocalViews();
        }
    }

    /**
     * Exchanges the clicked tile's track and identity with mainView's, then refreshes both views'
     * overlays, names and mute icons. Nothing happens unless both views hold a track.
     * Case-insensitively equal identities are refused with a toast. Remote participants get new
     * listeners so their events drive the views they now occupy, and the local widget fields
     * follow "You" to its new view.
     */
    public static void swapWithMain(VideoCalling calling, View clickedView)
    {
        JfVcView trayItem = clickedView.findViewById(R.id.videoImage);
        if (trayItem != null)
        {
            VideoTrack trayVideoTrack = trayItem.getVideoTrack();
            VideoTrack mainVideoTrack = calling.mainView.getVideoTrack();

            if (trayVideoTrack != null && mainVideoTrack != null)
            {
                Logger.log("vc_swap", "trayItem_identity :" + trayItem.getIdentity() + "  to  mainViewIdentity" + calling.mainView.getIdentity());

                if (trayItem.getIdentity().equalsIgnoreCase(calling.mainView.getIdentity()))
                {
                    ThemeColors.showToast(calling.activity, Toast.LENGTH_LONG, "identity clash , check again");
                } else
                {
                    long start_time = System.currentTimeMillis();
                    Logger.log("vc_time_change", start_time + "");
                    String mainViewIdentity = calling.mainView.getIdentity();
                    String trayItemIdentity = trayItem.getIdentity();

                    // Mirroring is cleared on both views so a remote track does not inherit the
                    // local preview's mirror; updateMirror at the end re-mirrors only the view
                    // holding "You".
                    calling.mainView.setMirror(false);
                    trayItem.setMirror(false);

                    // Identities are rebound before the tracks move and before any listener is
                    // rebuilt, since createParticipantListener picks widgets by checking which
                    // view the identity maps to.
                    calling.bindIdentity(calling.mainView, trayItemIdentity);
                    calling.bindIdentity(clickedView, mainViewIdentity);

                    // Swap video tracks
                    calling.mainView.setVideoTrack(trayVideoTrack);
                    trayItem.setVideoTrack(mainVideoTrack);

                    // update main view
                    if (calling.mainView.getIdentity().equalsIgnoreCase("You"))
                    {
                        if (VideoCallingService.localVideoTrack != null)
                        {
                            calling.localNameText.setText("You");
                            // A disabled local track shows "Video paused" over mainView; an
                            // enabled one clears the overlay.
                            if (VideoCallingService.localVideoTrack.isEnabled())
                            {
                                calling.statusText.setText("");
                                calling.statusText.setVisibility(View.GONE);
                                calling.statusLayout.setVisibility(View.GONE);
                            } else
                            {
                                calling.statusText.setText("Video paused");
                                calling.statusText.setVisibility(View.VISIBLE);
                                calling.statusLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        calling.localMuteIcon.setVisibility(calling.audioMuted ? View.VISIBLE : View.GONE);
                        // "You" is back in mainView, so the local mute and overlay fields point at
                        // the main-view widgets again.
                        calling.rebindLocalViews();
                    }
                    else
                    {
                        if (calling.mainView.getVideoTrack().isEnabled())
                        {
                            calling.statusText.setText("");
                            calling.statusText.setVisibility(View.GONE);
                            calling.statusLayout.setVisibility(View.GONE);
                        } else
                        {
                            calling.statusText.setText("Video paused");
                            calling.statusText.setVisibility(View.VISIBLE);
                            calling.statusLayout.setVisibility(View.VISIBLE);
                        }
                        calling.localMuteIcon.setVisibility(View.GONE);
                        calling.localNameText.setText(formatIdentity(calling.mainView.getIdentity()));

                        // Reattaches the remote participant's listener, so its mute and video
                        // events now update the main-view widgets.
                        RemoteParticipant remoteParticipant = findRemoteParticipant(calling.mainView.getIdentity());
                        if(remoteParticipant!=null)
                            remoteParticipant.setListener(calling.createParticipantListener(calling.mainView.getIdentity(),false));

                    }
                    if (trayItem.getIdentity().equalsIgnoreCase("You"))
                    {
                        TextView trayTextView = clickedView.findViewById(R.id.textViewName);
                        LinearLayout trayLayout = clickedView.findViewById(R.id.layoutOverlay);
                        TextView trayOverlay = clickedView.findViewById(R.id.textViewOverlay);
                        if (VideoCallingService.localVideoTrack != null)
                        {
                            trayTextView.setText("You");
                            if (VideoCallingService.localVideoTrack.isEnabled())
                            {
                                trayOverlay.setText("");
                                trayOverlay.setVisibility(View.GONE);
                                trayLayout.setVisibility(View.GONE);
                            } else
                            {
                                trayOverlay.setText("Video paused");
                                trayOverlay.setVisibility(View.VISIBLE);
                                trayLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        ImageView trayMuteIcon = clickedView.findViewById(R.id.imageViewMute);
                        trayMuteIcon.setVisibility(calling.audioMuted ? View.VISIBLE : View.GONE);
                        // "You" now lives in this tile, so the mic and video buttons must update
                        // this tile's icon and overlay from now on.
                        calling.muteIcon = clickedView.findViewById(R.id.imageViewMute);
                        calling.localVideoIcon = clickedView.findViewById(R.id.imageViewAvatar);

                        // updated new view
                        calling.overlayText = clickedView.findViewById(R.id.textViewOverlay);
                        calling.overlayLayout = clickedView.findViewById(R.id.layoutOverlay);

                    } else
                    {
                        LinearLayout trayLayout = clickedView.findViewById(R.id.layoutOverlay);
                        TextView trayOverlay = clickedView.findViewById(R.id.textViewOverlay);
                        if (trayItem.getVideoTrack().isEnabled())
                        {
                            trayOverlay.setText("");
                            trayOverlay.setVisibility(View.GONE);
                            trayLayout.setVisibility(View.GONE);
                        } else
                        {
                            trayOverlay.setText("Video paused");
                            trayOverlay.setVisibility(View.VISIBLE);
                            trayLayout.setVisibility(View.VISIBLE);
                        }

                        TextView trayTextView = clickedView.findViewById(R.id.textViewName);
                        trayTextView.setText(formatIdentity(trayItem.getIdentity()));
                        ImageView trayMuteIcon = clickedView.findViewById(R.id.imageViewMute);
                        trayMuteIcon.setVisibility(View.GONE);

                        // The participant moved into the tray gets a listener built on this tile's
                        // widgets.
                        RemoteParticipant remoteParticipant = findRemoteParticipant(trayItem.getIdentity());
                        if(remoteParticipant!=null)
                            remoteParticipant.setListener(calling.createParticipantListener(remoteParticipant.getIdentity(),false));
                    }
                    calling.thumbnailLayout.setVisibility(View.VISIBLE);
                    calling.updateMirror();

                    long end_time = System.currentTimeMillis();
                    Logger.log("vc_time_change", end_time + "");

                    // Elapsed milliseconds for the swap, logged only.
                    long sub_val = end_time - start_time;
                    Logger.log("vc_time_change", "sub_val : " + sub_val);
                }
            }
        }
        // Logs every identity and the class of its view after each tile click, including refused
        // or skipped swaps.
        for (Map.Entry<String, View> entry : calling.viewsByIdentity.entrySet())
        {
            Logger.log("vc_tag_change", "identity:" + entry.getKey() + " =>" + entry.getValue().getClass().getCanonicalName());
        }
    }

    /**
     * Detaches the tile's video track from its view, so the renderer stops receiving frames,
     * clears the view's track field and removes the tile from the tray. The viewsByIdentity entry
     * is left in place. An unknown identity or an empty map does nothing.
     */
    public final void removeTile(String identity)
    {
        View tileToRemove = null;
        if (viewsByIdentity != null && viewsByIdentity.size() > 0)
        {
            tileToRemove = viewsByIdentity.get(identity);
        }
        if (tileToRemove != null)
        {
            JfVcView videoView = tileToRemove.findViewById(R.id.videoImage);
            if (videoView != null)
            {
                VideoTrack videoTrack = videoView.videoTrack;
                if (videoTrack != null)
                {
                    videoTrack.removeSink(videoView);
                    videoView.videoTrack = null;
                }

            }
            trayContainer.removeView(tileToRemove);
        }
    }

    /**
     * Finds the view holding "You", mainView or a tile's videoImage, and mirrors it for every
     * camera source except the back camera; for example, the front camera gives a mirrored
     * preview. Does nothing until the service has a camera source and "You" is bound.
     */
    public final void updateMirror()
    {
        if (VideoCallingService.cameraSource != null)
        {
            if (viewsByIdentity.get("You") != null)
            {
                JfVcView videoTextureView = null;
                if (viewsByIdentity.get("You").equals(mainView))
                {
                    videoTextureView = mainView;
                } else
                {
                    videoTextureView = viewsByIdentity.get("You").findViewById(R.id.videoImage);
                }
                if (videoTextureView != null)
                {
                    // Mirror the local preview unless the back camera is in use
                    videoTextureView.setMirror(!Objects.equals(VideoCallingService.cameraSource, CameraSource.BACK_CAMERA));
                }
            }
        }
    }

    /**
     * Hides the background, rebuilds the root and thumbnail layout params and the rotated
     * background for the current orientation, then fades both in over 250 ms after 100 ms. The
     * animations start on their own without start(). Any value other than P, RL or L changes no
     * layout and only re-runs the fade.
     */
    public final void updateLayout()
    {
        backgroundImage.setAlpha(0.0f);
        if (orientation.equalsIgnoreCase("p"))
        {
            RelativeLayout.LayoutParams layoutParams = new
                    RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rootLayout.setLayoutParams(layoutParams);

            backgroundImage.setImageBitmap(rotateBitmap(0));

            RelativeLayout.LayoutParams thumbParams = new RelativeLayout.
                    LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            thumbParams.setMargins(UiHelper.dpToPx(this, 8), UiHelper.dpToPx(this, 100), 0, 0);
            thumbParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            thumbnailLayout.setLayoutParams(thumbParams);


        } else if (orientation.equalsIgnoreCase("RL"))
        {
            RelativeLayout.LayoutParams layoutParams = new
                    RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rootLayout.setLayoutParams(layoutParams);

            backgroundImage.setImageBitmap(rotateBitmap(-90));

            RelativeLayout.LayoutParams thumbParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // With a 300 px wide thumbnail at 2x density, tx = 150 - 50 = 100 and ty = 150 + 168 =
            // 318. The thumbnail sits 334 px from the top and 100 px past the right edge. Before
            // the first layout pass the width is 0, giving tx = -25 dp and ty = 84 dp.
            int tx = (thumbnailLayout.getWidth() / 2) - UiHelper.dpToPx(this, 25);
            int ty = (thumbnailLayout.getWidth() / 2) + UiHelper.dpToPx(this, 84);
            thumbParams.setMargins(0, ty + UiHelper.dpToPx(this, 8), -tx, 0);
            thumbParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            thumbnailLayout.setLayoutParams(thumbParams);


        } else if (orientation.equalsIgnoreCase("L"))
        {
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMargins(0, 0, 0, 0);
            rootLayout.setLayoutParams(layoutParams);

            backgroundImage.setImageBitmap(rotateBitmap(90));


            RelativeLayout.LayoutParams thumbParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int tx = (thumbnailLayout.getWidth() / 2) - UiHelper.dpToPx(this, 25);
            int ty = (thumbnailLayout.getWidth() / 2) + UiHelper.dpToPx(this, 84);
            // Mirror of the "RL" case: the negative tx becomes a left margin against the left edge
            // instead of a right one.
            thumbParams.setMargins(-tx, ty + UiHelper.dpToPx(this, 8), 0, 0);
            thumbParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            thumbnailLayout.setLayoutParams(thumbParams);


        }
        backgroundImage.animate().setStartDelay(100).alpha(1).setDuration(250);
        thumbnailLayout.animate().setStartDelay(100).alpha(1).setDuration(250);

    }

    /**
     * The orientation extra stays on the shared intent, so later commands carry it too.
     */
    public final void sendOrientation()
    {
        if (serviceIntent != null)
        {
            serviceIntent.setAction("orientation_change");
            serviceIntent.putExtra("orientation", orientation);
            this.startService(serviceIntent);
        }
    }

    /**
     * Produced by RotationListener from raw sensor degrees.
     */
    public enum ScreenOrientation
    {
        REVERSED_LANDSCAPE, LANDSCAPE, PORTRAIT, REVERSED_PORTRAIT
    }

    /**
     * Linear scan of the service's list. Returns the first participant whose identity equals the
     * argument ignoring case; returns null when the list is null, empty or has no match.
     */
    public static RemoteParticipant findRemoteParticipant(String identity)
    {
        ArrayList<RemoteParticipant> participantList = VideoCallingService.remoteParticipants;
        if (participantList != null && participantList.size() > 0)
        {
            for (RemoteParticipant participant : participantList)
            {
                if (participant.getIdentity().equalsIgnoreCase(identity))
                {
                    return participant;
                }
            }
        }
        return null;
    }

    /**
     * Splits on "_". A single part is capitalized with a trailing space. With several parts the
     * last one is dropped and every non-empty earlier part is capitalized and followed by a space.
     * "john_smith_42" gives the capitalized "john" and "smith", each with a space. "a_" splits to
     * one part and keeps "a", "_x" yields "", and an empty identity returns "".
     */
    public static String formatIdentity(String identity)
    {
        StringBuilder name = new StringBuilder();
        if (!identity.isEmpty())
        {
            String[] splitName = identity.split("_");
            if (splitName.length == 1)
            {
                name.append(CartTotals.capitalize(splitName[0])).append(" ");
            } else
            {
                for (int j = 0; j < splitName.length - 1; j++)
                {
                    if (!splitName[j].isEmpty())
                    {
                        name.append(CartTotals.capitalize(splitName[j])).append(" ");
                    }
                }
            }
        }
        return name.toString();
    }

    /**
     * Called whenever the local preview returns to mainView, so the mic and video buttons update
     * the main-view widgets instead of a tray tile's.
     */
    public final void rebindLocalViews()
    {
        // Re-assign icons
        muteIcon = localMuteIcon;
        localVideoIcon = localAvatarImage;

        // Re-bind overlay UI
        overlayText = statusText;
        overlayLayout = statusLayout;
    }

    /**
     * Handles the service's broadcasts on the main thread, where LocalBroadcastManager delivers
     * them, so it may touch views directly. Only actions added to the filter in onCreate reach it.
     */
    public final class CallEventReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null && intent.getAction() != null)
            {
                if (!intent.getAction().isEmpty())
                {
                    switch (intent.getAction())
                    {
                        case "volume_control":
                            // true routes the volume keys to the voice-call stream; false
                            // re-applies the current stream, leaving it unchanged.
                            boolean enableDefaultVolume = intent.getBooleanExtra("volumeControl",
                                    false);
                            if (enableDefaultVolume)
                            {
                                setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                            } else
                            {
                                setVolumeControlStream(getVolumeControlStream());
                            }
                            break;
                        // Marks the room connected, flips the tray state, clears the status
                        // overlay, attaches the network-quality listener to the local participant
                        // and rebuilds the tray from the service's list.
                        case "connected_to_room":
                            roomConnected = true;
                            toggleTray();
                            thumbnailLayout.setVisibility(View.VISIBLE);
                            statusLayout.setVisibility(View.GONE);
                            statusText.setText("");
                            if (VideoCallingService.localParticipant != null)
                            {
                                if (participantListener == null)
                                {
                                    participantListener = new NetworkQualityListener(VideoCalling.this);
                                }
                                VideoCallingService.localParticipant.setListener(participantListener);
                            }
                            ArrayList<RemoteParticipant> remoteParticipants = VideoCallingService.remoteParticipants;
                            // The tray is cleared first, so repeated connects do not duplicate
                            // tiles. Index 0 gets displayInMain true. Clicks here go to
                            // VideoCallButtonListener rather than the inline swap used in
                            // updateParticipants.
                            if (remoteParticipants != null && remoteParticipants.size() > 0)
                            {
                                trayContainer.removeAllViews();
                                for (int i = 0; i < VideoCallingService.remoteParticipants.size(); i++)
                                {
                                    boolean displayInMain = i == 0;
                                    RemoteParticipant remoteParticipant = VideoCallingService.remoteParticipants.get(i);
                                    if (remoteParticipant != null)
                                    {
                                        View participantView = getLayoutInflater().inflate(R.layout.activity_video_count, null, false);
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiHelper.dpToPx(VideoCalling.this, 110),
                                                UiHelper.dpToPx(VideoCalling.this, 150));
                                        layoutParams.setMargins(0, 0, UiHelper.dpToPx(VideoCalling.this, 6), 0);
                                        participantView.setLayoutParams(layoutParams);
                                        TextView participantNameText = participantView.findViewById(R.id.textViewName);
                                        participantNameText.setText(formatIdentity(remoteParticipant.getIdentity()));
                                        trayContainer.addView(participantView);
                                        bindIdentity(participantView, remoteParticipant.getIdentity());
                                        remoteParticipant.setListener(createParticipantListener(remoteParticipant.getIdentity(), displayInMain));
                                        participantView.setOnClickListener(new VideoCallButtonListener(VideoCalling.this));


                                    }
                                }

                            }
                            break;
                        // Camera switched in the service; re-evaluate whether the local preview is
                        // mirrored.
                        case "local_camera_change":
                            updateMirror();
                            break;
                        // Both a disconnect and a failed connect close the screen.
                        case "disconnected_to_room":
                            finish();
                            break;
                        case "reconnection_to_room":
                            // Shows "connection disturbed" plus the room name until
                            // "reconnected_to_room" hides it again.
                            SwitchTask.appendAndSetText(new StringBuilder().append(getString(R.string.connection_disturbed)),
                                    roomData.roomName, statusText);
                            statusLayout.setVisibility(View.VISIBLE);
                            break;
                        case "reconnected_to_room":
                            statusLayout.setVisibility(View.GONE);
                            statusText.setText("");
                            break;
                        // The service asks for the current orientation, and the reply goes back
                        // through serviceIntent.
                        case "request_orientation":
                            sendOrientation();
                            break;
                        case "cannot_connect_to_room":
                            finish();
                            break;
                        case "remote_participant_added":
                            String addedIdentity = intent.getStringExtra("identity");
                            // The current orientation is sent before the tray changes whenever
                            // someone joins or leaves.
                            sendOrientation();
                            updateParticipants("ADD", addedIdentity);
                            break;
                        case "remote_participant_removed":
                            String removedIdentity = intent.getStringExtra("identity");
                            sendOrientation();
                            updateParticipants("REMOVE", removedIdentity);
                            break;
                        // Places the local preview in mainView under "You" and applies mirroring
                        // once the service has created the local track.
                        case "local_tracks_created":
                            if (VideoCallingService.localVideoTrack != null)
                            {
                                bindIdentity(mainView, "You");
                                mainView.setVideoTrack(VideoCallingService.localVideoTrack);
                                updateMirror();
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Buckets raw degrees into four orientations and calls back only when the bucket changes.
     * lastOrientation starts null, so the first valid reading always fires. -1
     * (ORIENTATION_UNKNOWN, e.g. lying flat) is ignored.
     */
    public static final class RotationListener extends OrientationEventListener
    {

        public ScreenOrientation lastOrientation;
        public RotationCallback callback;

        public RotationListener(Context context, int rate)
        {
            super(context, rate);
        }

        @Override
        public final void onOrientationChanged(int orientation)
        {
            if (orientation == -1)
            {
                return;
            }

            ScreenOrientation screenOrientation;
            // Earlier ranges win at shared edges, so 140 is REVERSED_LANDSCAPE and 220 is
            // REVERSED_PORTRAIT. For example, 90 → REVERSED_LANDSCAPE, 270 → LANDSCAPE, and 30 or
            // 350 → PORTRAIT.
            if (orientation >= 60 && orientation <= 140)
            {
                screenOrientation = ScreenOrientation.REVERSED_LANDSCAPE;
            } else if (orientation >= 140 && orientation <= 220)
            {
                screenOrientation = ScreenOrientation.REVERSED_PORTRAIT;
            } else if (orientation >= 220 && orientation <= 300)
            {
                screenOrientation = ScreenOrientation.LANDSCAPE;
            } else
            {
                screenOrientation = ScreenOrientation.PORTRAIT;
            }

            if (screenOrientation != lastOrientation)
            {
                lastOrientation = screenOrientation;
                if (callback != null) callback.onRotation(screenOrientation);
            }
        }

        public interface RotationCallback
        {
            void onRotation(ScreenOrientation screenOrientation);
        }
    }
}
