/*
 * Click listener that closes the given dialog and then finishes the video call activity, in that
 * order. It keeps only those two references.
 */
package app.videocall;

import android.app.AlertDialog;
import android.view.View;

import com.evravan.jewelflowpro.feature_video_calling.VideoCalling;

public final class FinishDialogListener implements View.OnClickListener {
    public final VideoCalling call;
    public final AlertDialog dialog;

    public FinishDialogListener(VideoCalling videoCalling, AlertDialog alertDialog) {
        this.call = videoCalling;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
        this.call.finish();
    }
}
