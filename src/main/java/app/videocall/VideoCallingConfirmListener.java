/*
 * Click handler for a confirm button: on click it passes the stored VideoCallingList and room name
 * to the static requestAccessToken method, then closes the dialog.
 */
package app.videocall;

import android.app.AlertDialog;
import android.view.View;

import com.evravan.jewelflowpro.feature_video_calling.VideoCallingList;

public final class VideoCallingConfirmListener implements View.OnClickListener {
    public final VideoCallingList videoCallingList;
    public final String roomName;
    public final AlertDialog alertDialog;

    public VideoCallingConfirmListener(VideoCallingList videoCallingList, String roomName, AlertDialog alertDialog) {
        this.videoCallingList = videoCallingList;
        this.roomName = roomName;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // This call runs before dismiss, so the request starts while the dialog is still showing.
        VideoCallingList.requestAccessToken(videoCallingList, roomName);
        alertDialog.dismiss();
    }
}
