/*
 * Reflects events about one remote participant in a Twilio video room onto the call screen. Audio
 * events toggle a mute icon, and video events show or hide a "Video paused" overlay and attach
 * subscribed video tracks to a view. Network quality changes swap the signal icon. Two flags on
 * the VideoCalling activity, remoteAudioMuted and remoteVideoPaused, are shared between handlers:
 * a track that arrives disabled or becomes disabled sets one, and only the matching enabled event
 * clears it. Data track events and failures are ignored or only logged.
 */
package app.videocall;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_video_calling.VideoCalling;
import com.evravan.jewelflowpro.utils.jfview.JfVcView;
import com.twilio.video.NetworkQualityLevel;
import com.twilio.video.RemoteAudioTrack;
import com.twilio.video.RemoteAudioTrackPublication;
import com.twilio.video.RemoteDataTrack;
import com.twilio.video.RemoteDataTrackPublication;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.RemoteVideoTrack;
import com.twilio.video.RemoteVideoTrackPublication;
import com.twilio.video.TrackPriority;
import com.twilio.video.TwilioException;

import app.work.Logger;

public final class ParticipantListener implements RemoteParticipant.Listener {
    /**
     * The owning activity, which holds the mute and pause flags and the swapWithMain helper.
     */
    public final VideoCalling call;
    /**
     * Shown while the remote audio is unpublished or disabled, and hidden when it is published or
     * enabled again.
     */
    public final ImageView audioMuteIcon;
    public final TextView statusText;
    /**
     * Shown and hidden together with statusText, and together they form the paused overlay.
     */
    public final LinearLayout statusLayout;
    public final JfVcView videoView;
    /**
     * When true and previewView is set, a newly subscribed video track triggers swapWithMain.
     */
    public final boolean showPreview;
    /**
     * May be null. In that case no swap happens even when showPreview is true.
     */
    public final View previewView;
    public final ImageView networkIcon;

    /**
     * Only keeps the references it is given; it creates no views and registers nothing itself.
     */
    public ParticipantListener(VideoCalling videoCalling, ImageView audioMuteIcon, TextView statusText, LinearLayout statusLayout, JfVcView videoView, boolean showPreview, View previewView, ImageView networkIcon) {
        this.call = videoCalling;
        this.audioMuteIcon = audioMuteIcon;
        this.statusText = statusText;
        this.statusLayout = statusLayout;
        this.videoView = videoView;
        this.showPreview = showPreview;
        this.previewView = previewView;
        this.networkIcon = networkIcon;
    }

    @Override // com.twilio.video.RemoteParticipant.Listener
    public final void onAudioTrackPublished(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication) {
        Logger.log("VideoCalling ", "onAudioTrackPublished");
        // Hides the icon without touching remoteAudioMuted, so a flag left true still makes a
        // later onAudioTrackEnabled act.
        this.audioMuteIcon.setVisibility(View.GONE);
    }

    @Override // com.twilio.video.RemoteParticipant.Listener
    public final void onAudioTrackUnpublished(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication) {
        Logger.log("VideoCalling ", "onAudioTrackUnpublished");
        // Shows the icon but does not set remoteAudioMuted, so onAudioTrackEnabled will not hide
        // it again; a new publish will.
        this.audioMuteIcon.setVisibility(View.VISIBLE);
    }

    @Override // com.twilio.video.RemoteParticipant.Listener
    public final void onAudioTrackSubscribed(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication, RemoteAudioTrack remoteAudioTrack) {
        Logger.log("VideoCalling ", "onAudioTrackSubscribed");
        // An enabled track needs no change, and the icon keeps whatever state the publish event
        // left.
        if (remoteAudioTrack.isEnabled()) {
            return;
        }
        VideoCalling videoCalling = this.call;
        // Recording the mute lets onAudioTrackEnabled hide the icon once the sender unmutes.
        videoCalling.remoteAudioMuted = true;
        this.audioMuteIcon.setVisibility(View.VISIBLE);
    }

    @Override // com.twilio.video.RemoteParticipant.Listener
    public final void onAudioTrackSubscriptionFailed(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication, TwilioException twilioException) {
        // A failed subscription is only logged; the icon and flags stay as they were.
        Logger.log("VideoCalling ", "onAudioTrackSubscriptionFailed");
    }

    @Override // com.twilio.video.RemoteParticipant.Listener
    public final void onAudioTrackUnsubscribed(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication, RemoteAudioTrack remoteAudioTrack) {
        Logger.log("VideoCalling ", "onAudioTrackUnsubscribed");
    }

    @Override // com.twilio.video.RemoteParticipant.Listener
    public final void onAudioTrackPublishPriorityChanged(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication, TrackPriority trackPriority) {
        // Priority changes are handed to the interface's default handling, and the screen does not
        // change.
        RemoteParticipant.Listener.super.onAudioTrackPublishPriorityChanged(remoteParticipant, remoteAudioTrackPublication, trackPriority);
    }

    /**
     * The data track callbacks below are all empty except the priority change, which defers to the
     * default.
     */
    @Override // com.twilio.video.RemoteParticipant.Listener
    public final void onDataTrackPublished(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication) {
    }

    @Override // com.twilio.video.RemoteParticipant.Listener
    public final void onDataTrackUnpublished(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication) {
    }

    @Override // com.twilio.video.RemoteParticipant.Listener
    public final void onDataTrackSubscribed(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication, RemoteDataTrack remoteDataTrack) {
    }

    @Override // com.twilio.video.RemoteParticipant.Listener
    public final void onDataTrackSubscriptionFailed(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication, TwilioException twilioException) {
    }

    @Override // com.twilio.video.RemoteParticipant.Listener
    public final void onDataTrackUnsubscribed(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication, RemoteDataTrack remoteDataTrack) {
    }

    @Override // com.twilio.video.RemoteParticipant.Listener
    public final void onDataTrackPublishPriorityChanged(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication, TrackPriority trackPriority) {
        RemoteParticipant.Listener.super.onDataTrackPublishPriorityChanged(remoteParticipant, remoteDataTrackPublication, trackPriority);
    }

    @Override // com.twilio.video.RemoteParticipant.Listener
    public final void onVideoTrackPublished(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication) {
        Logger.log("VideoCalling ", "onVideoTrackPublished");
        // Clears the overlay and empties its text but leaves remoteVideoPaused as it was.
        this.statusText.setVisibility(View.GONE);
        this.statusText.setText("");
        this.statusLayout.setVisibility(View.GONE);
    }

    @Override // com.twilio.video.RemoteParticipant.Listener
    public final void onVideoTrackUnpublished(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication) {
        // Shows the same overlay as a disabled track but does not set remoteVideoPaused.
        // onVideoTrackEnabled therefore clears it only if the flag was set elsewhere, while a new
        // publish always clears it.
        Logger.log("VideoCalling ", "onVideoTrackUnpublished");
        this.statusText.setVisibility(View.VISIBLE);
        this.statusText.setText("Video paused");
        this.statusLayout.setVisibility(View.VISIBLE);
    }

    @Override // com.twilio.video.RemoteParticipant.Listener
    public final void onVideoTrackSubscribed(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication, RemoteVideoTrack remoteVideoTrack) {
        Logger.log("VideoCalling ", "onVideoTrackSubscribed");
        // A track that arrives disabled raises the overlay and sets the flag, so the next
        // onVideoTrackEnabled removes it.
        if (!remoteVideoTrack.isEnabled()) {
            this.statusText.setVisibility(View.VISIBLE);
            this.statusText.setText("Video paused");
            this.statusLayout.setVisibility(View.VISIBLE);
            VideoCalling videoCalling = this.call;
            videoCalling.remoteVideoPaused = true;
        }
        // The track is attached whether or not it is enabled.
        this.videoView.setVideoTrack(remoteVideoTrack);
        // previewView is null-checked because the constructor accepts null. The swap runs only
        // after the track is attached.
        if (this.showPreview && this.previewView != null) {
            VideoCalling videoCallingVar = this.call;
            VideoCalling.swapWithMain(videoCallingVar, this.previewView);
        }
    }

    @Override // com.twilio.video.RemoteParticipant.Listener
    public final void onVideoTrackSubscriptionFailed(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication, TwilioException twilioException) {
        // A failed video subscription is only logged, with no overlay change.
        Logger.log("VideoCalling ", "onVideoTrackSubscriptionFailed");
    }

    @Override // com.twilio.video.RemoteParticipant.Listener
    public final void onVideoTrackUnsubscribed(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication, RemoteVideoTrack remoteVideoTrack) {
        // Unsubscribing only logs. The track stays set on videoView, and the overlay keeps its
        // current state.
        Logger.log("VideoCalling ", "onVideoTrackUnsubscribed");
    }

    @Override // com.twilio.video.RemoteParticipant.Listener
    public final void onVideoTrackPublishPriorityChanged(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication, TrackPriority trackPriority) {
        // Default interface handling applies, and no view changes.
        RemoteParticipant.Listener.super.onVideoTrackPublishPriorityChanged(remoteParticipant, remoteVideoTrackPublication, trackPriority);
    }

    @Override // com.twilio.video.RemoteParticipant.Listener
    public final void onVideoTrackSwitchedOff(RemoteParticipant remoteParticipant, RemoteVideoTrack remoteVideoTrack) {
        // Switch-off events are passed to the default, so the overlay is not raised for them.
        RemoteParticipant.Listener.super.onVideoTrackSwitchedOff(remoteParticipant, remoteVideoTrack);
    }

    @Override // com.twilio.video.RemoteParticipant.Listener
    public final void onVideoTrackSwitchedOn(RemoteParticipant remoteParticipant, RemoteVideoTrack remoteVideoTrack) {
        // Switch-on events are likewise left to the default, with no view change.
        RemoteParticipant.Listener.super.onVideoTrackSwitchedOn(remoteParticipant, remoteVideoTrack);
    }

    @Override // com.twilio.video.RemoteParticipant.Listener
    public final void onAudioTrackDisabled(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication) {
        Logger.log("VideoCalling ", "onAudioTrackDisabled");
        // Sets the flag that onAudioTrackEnabled checks, then shows the icon.
        this.call.remoteAudioMuted = true;
        this.audioMuteIcon.setVisibility(View.VISIBLE);
    }

    @Override // com.twilio.video.RemoteParticipant.Listener
    public final void onAudioTrackEnabled(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication) {
        Logger.log("VideoCalling ", "onAudioTrackEnabled");
        VideoCalling videoCalling = this.call;
        // Acts only when onAudioTrackSubscribed or onAudioTrackDisabled recorded a mute; otherwise
        // the icon is left alone here.
        if (videoCalling.remoteAudioMuted) {
            this.audioMuteIcon.setVisibility(View.GONE);
            videoCalling.remoteAudioMuted = false;
        }
    }

    @Override // com.twilio.video.RemoteParticipant.Listener
    public final void onVideoTrackDisabled(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication) {
        String str = "onVideoTrackDisabled";
        Logger.log("VideoCalling ", str);
        this.statusText.setVisibility(View.VISIBLE);
        this.statusText.setText("Video paused");
        this.statusLayout.setVisibility(View.VISIBLE);
        // Recording the pause is what lets onVideoTrackEnabled clear this overlay later.
        this.call.remoteVideoPaused = true;
    }

    @Override // com.twilio.video.RemoteParticipant.Listener
    public final void onVideoTrackEnabled(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication) {
        String str = "onVideoTrackEnabled";
        Logger.log("VideoCalling ", str);
        VideoCalling videoCalling = this.call;
        // Mirrors onAudioTrackEnabled: the overlay is cleared only if it was raised at
        // subscription time or on disable, and the flag is reset so later calls do nothing.
        if (videoCalling.remoteVideoPaused) {
            this.statusText.setVisibility(View.GONE);
            this.statusText.setText("");
            this.statusLayout.setVisibility(View.GONE);
            videoCalling.remoteVideoPaused = false;
        }
    }

    @Override // com.twilio.video.RemoteParticipant.Listener
    public final void onNetworkQualityLevelChanged(RemoteParticipant remoteParticipant, NetworkQualityLevel networkQualityLevel) {
        // The fade to full opacity starts before the null check, so even a null level leaves the
        // icon fully visible.
        this.networkIcon.animate().alpha(1.0f).setDuration(150).start();
        // An unreported level leaves the current icon in place
        if (networkQualityLevel == null) {
            return;
        }
        // UNKNOWN and ZERO share one image, and each level from ONE to FIVE selects its own. For
        // example, NETWORK_QUALITY_LEVEL_THREE sets the image listed under its case below.
        switch (networkQualityLevel) {
            case NETWORK_QUALITY_LEVEL_UNKNOWN:
                this.networkIcon.setImageResource(2131231641);
                break;
            case NETWORK_QUALITY_LEVEL_ZERO:
                this.networkIcon.setImageResource(2131231641);
                break;
            case NETWORK_QUALITY_LEVEL_ONE:
                this.networkIcon.setImageResource(2131231642);
                break;
            case NETWORK_QUALITY_LEVEL_TWO:
                this.networkIcon.setImageResource(2131231643);
                break;
            case NETWORK_QUALITY_LEVEL_THREE:
                this.networkIcon.setImageResource(2131231644);
                break;
            case NETWORK_QUALITY_LEVEL_FOUR:
                this.networkIcon.setImageResource(2131231645);
                break;
            case NETWORK_QUALITY_LEVEL_FIVE:
                this.networkIcon.setImageResource(2131231646);
                break;
        }
    }
}
