/*
 * Creates an AudioFocusRequest builder for transient focus gain, and can switch a builder to
 * accept delayed focus gain. AudioFocusRequest exists only from Android O, hence the API
 * requirement.
 */
package app.videocall;

import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

@RequiresApi(Build.VERSION_CODES.O )
public final class AudioFocusHelper{

    public static AudioFocusRequest.Builder newFocusRequestBuilder(){
        AudioFocusRequest.Builder builder = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        return builder;
    }

    public static AudioFocusRequest.Builder withDelayedFocusGain(AudioFocusRequest.Builder builder){
        // Returns the builder that setAcceptsDelayedFocusGain hands back, so calls can be chained.
        return builder.setAcceptsDelayedFocusGain(true);
    }
}
