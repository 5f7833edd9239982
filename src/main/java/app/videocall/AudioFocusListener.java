/*
 * Listens for audio focus changes during a video call. On each change it reads the static local
 * participant held by VideoCallingService.
 */
package app.videocall;

import android.media.AudioManager;

import com.evravan.jewelflowpro.feature_video_calling.VideoCallingService;
import com.twilio.video.LocalParticipant;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener{

    @Override
    public final void onAudioFocusChange(int i){
        LocalParticipant participant = VideoCallingService.localParticipant;
    }
}
