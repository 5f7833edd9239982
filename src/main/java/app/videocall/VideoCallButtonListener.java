/*
 * Passes the clicked view and its VideoCalling activity to the static VideoCalling.swapWithMain,
 * which does the swap.
 */
package app.videocall;

import android.view.View;

import com.evravan.jewelflowpro.feature_video_calling.VideoCalling;

public final class VideoCallButtonListener implements View.OnClickListener{

    public final VideoCalling activity;

    public VideoCallButtonListener(VideoCalling activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view){

        VideoCalling.swapWithMain(activity, view);
    }
}
