/*
 * Shows the local participant's network quality on the video-call activity as a Twilio
 * LocalParticipant listener. On each quality change it fades the activity's localVideoIcon to full
 * opacity and sets a drawable chosen by level. UNKNOWN and ZERO share one drawable, and levels ONE
 * to FIVE each have their own. The other callbacks have empty bodies, so publication results and
 * failures cause no action here.
 */
package app.videocall;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evravan.jewelflowpro.feature_video_calling.VideoCalling;
import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalAudioTrackPublication;
import com.twilio.video.LocalDataTrack;
import com.twilio.video.LocalDataTrackPublication;
import com.twilio.video.LocalParticipant;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.LocalVideoTrackPublication;
import com.twilio.video.NetworkQualityLevel;
import com.twilio.video.TwilioException;

public final class NetworkQualityListener implements LocalParticipant.Listener{

    public final VideoCalling activity;

    public NetworkQualityListener(VideoCalling activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkQualityLevelChanged(@NonNull LocalParticipant localParticipant
            ,                      @Nullable NetworkQualityLevel networkQualityLevel){

        /* Update local video icon based on network quality level */
        VideoCalling activity = this.activity;

        View localVideoIcon = activity.localVideoIcon;

        // A null icon skips both the fade and the drawable change.
        if(localVideoIcon != null){

            ViewPropertyAnimator animator = localVideoIcon.animate();

            // The fade ends at full opacity over 150 ms. After each level change the icon ends
            // fully visible, even if its alpha was lowered before.
            float alpha = 1.0f;

            ViewPropertyAnimator fadeIn = animator.alpha(alpha);

            long duration = 150L;

            fadeIn.setDuration(duration).start();

            NetworkQualityLevel level = NetworkQualityLevel.NETWORK_QUALITY_LEVEL_UNKNOWN;

            // Enum constants can be compared by reference. A null level passes this check and the
            // ZERO check, then matches none of ONE to FIVE, so only the fade runs and the drawable
            // stays as it was.
            if (networkQualityLevel != level) {

                NetworkQualityLevel levelZero = NetworkQualityLevel.NETWORK_QUALITY_LEVEL_ZERO;

                if (networkQualityLevel != levelZero) {

                    NetworkQualityLevel levelOne = NetworkQualityLevel.NETWORK_QUALITY_LEVEL_ONE;

                    // The six drawable ids are consecutive. UNKNOWN and ZERO share the lowest, and
                    // ONE to FIVE take the next five in order, so a level-two change sets the id
                    // two above the shared one.
                    if (networkQualityLevel == levelOne) {

                        ImageView view = activity.localVideoIcon;

                        int qualityOne = 2131231642;

                        view.setImageResource(qualityOne);

                    } else {
                        NetworkQualityLevel levelTwo = NetworkQualityLevel.NETWORK_QUALITY_LEVEL_TWO;

                        if (networkQualityLevel == levelTwo) {

                            ImageView view = activity.localVideoIcon;

                            int qualityTwo = 2131231643;

                            view.setImageResource(qualityTwo);

                        } else {
                            NetworkQualityLevel threeLevel = NetworkQualityLevel.NETWORK_QUALITY_LEVEL_THREE;

                            if (networkQualityLevel == threeLevel) {

                                ImageView view = activity.localVideoIcon;

                                int qualityThree = 2131231644;

                                view.setImageResource(qualityThree);

                            } else {
                                NetworkQualityLevel levelFour = NetworkQualityLevel.NETWORK_QUALITY_LEVEL_FOUR;

                                if (networkQualityLevel == levelFour) {

                                    ImageView imageView = activity.localVideoIcon;

                                    int img = 2131231645;

                                    imageView.setImageResource(img);

                                }  else {
                                        NetworkQualityLevel levelFive = NetworkQualityLevel.NETWORK_QUALITY_LEVEL_FIVE;

                                        // Anything past FIVE in this chain would get no branch and
                                        // keep the current drawable.
                                        if (networkQualityLevel == levelFive) {

                                            ImageView imageView = activity.localVideoIcon;

                                            int img = 2131231646;

                                            imageView.setImageResource(img);

                                        }
                                    }


                            }
                        }
                    }
                } else {
                    // Level ZERO reuses the UNKNOWN drawable, so those two states look the same.
                    ImageView imageView = activity.localVideoIcon;

                    int img = 2131231641;

                    imageView.setImageResource(img);

                }
            } else {
                // The UNKNOWN branch sets the same drawable as ZERO.
                ImageView imageView = activity.localVideoIcon;

                int img = 2131231641;

                imageView.setImageResource(img);

            }

        }

    }


    /**
     * Publication success and failure callbacks have empty bodies. Only the network quality
     * callback changes anything.
     */
    @Override
    public void onAudioTrackPublicationFailed(@NonNull LocalParticipant localParticipant
            ,                      @NonNull LocalAudioTrack localAudioTrack
            ,                      @NonNull TwilioException twilioException){

    }

    @Override
    public void onVideoTrackPublicationFailed(@NonNull LocalParticipant localParticipant
            ,                      @NonNull LocalVideoTrack localVideoTrack
            ,                      @NonNull TwilioException twilioException){

    }

    @Override
    public void onAudioTrackPublished(@NonNull LocalParticipant localParticipant, @NonNull LocalAudioTrackPublication localAudioTrackPublication) {

    }

    @Override
    public void onVideoTrackPublished(@NonNull LocalParticipant localParticipant, @NonNull LocalVideoTrackPublication localVideoTrackPublication) {
    }

    @Override
    public void onDataTrackPublished(@NonNull LocalParticipant localParticipant, @NonNull LocalDataTrackPublication localDataTrackPublication) {

    }

    @Override
    public void onDataTrackPublicationFailed(@NonNull LocalParticipant localParticipant, @NonNull LocalDataTrack localDataTrack, @NonNull TwilioException twilioException) {

    }
}
