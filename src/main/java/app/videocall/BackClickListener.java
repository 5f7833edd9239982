/*
 * Forwards a tap on the screen's back control to the activity's onBackPressed, so it acts like the
 * system back action.
 */
package app.videocall;

import android.view.View;

import com.evravan.jewelflowpro.feature_video_calling.VideoCallingList;

public final class BackClickListener implements View.OnClickListener {
    public final VideoCallingList activity;

    public BackClickListener(VideoCallingList videoCallingList) {
        this.activity = videoCallingList;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
