/*
 * Video view that, once its media is prepared, keeps the MediaPlayer and sets its volume from a
 * stored mute flag. It is muted when the flag is true or missing, and at full volume otherwise.
 */
package com.evravan.jewelflowpro.utils.jfview;

import app.ui.UserSession;

import app.base.PreferenceStore;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class JfVideoView extends VideoView implements MediaPlayer.OnPreparedListener {
    public final Context context;
    public MediaPlayer mediaPlayer;
    public JfVideoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.setOnPreparedListener(this);
        this.context = context;
    }

    /**
     * Maps 0..100 onto a log curve: 0 gives 1 - log100/log100 = 0, 50 gives about 0.15, and 100
     * takes the zero branch and gives 1.
     */
    private void setVolume(int progress) {
        int volumeMax = 100;
        int remaining = volumeMax - progress;

        // logarithmic volume curve; full volume once nothing remains
        float volume = (float) (1.0 - (remaining > 0 ? Math.log(remaining) : 0.0) / Math.log(volumeMax));
        // Before onPrepared runs there is no player, so the call does nothing.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setVolume(volume, volume);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent offers, with 0 as the fallback, ignoring the video's own
        // aspect ratio.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public final void onPrepared(final MediaPlayer mp) {
        mediaPlayer = mp;

        PreferenceStore idPrefs = new prefs.AppPreferences(context, "valvaro_App_data");
        String value = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "vc_presentor");
        value.equals("1");
        // A missing key defaults to true, so the video starts muted.
        if (idPrefs.getBoolean("banner_video_mute", true)) {
            setVolume(0);
        } else setVolume(100);
    }
}
