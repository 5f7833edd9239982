package audio;

import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * AudioFocusRequest exists only from API 26, so callers must check the version first.
 */
@RequiresApi(Build.VERSION_CODES.O)
public final class AudioFocusRequester {

    private AudioFocusRequester() {
    }

    /** Asks for audio focus with the request; returns AudioManager's AUDIOFOCUS_REQUEST_* result. */
    public static int requestFocus(AudioManager audioManager, AudioFocusRequest focusRequest) {
        return audioManager.requestAudioFocus(focusRequest);
    }
}
