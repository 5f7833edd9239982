/*
 * Click listener that dismisses the AlertDialog passed to its constructor; VideoCallingList uses
 * it for the cancel button of its confirm dialog.
 */
package com.evravan.jewelflowpro.feature_video_calling;

import android.app.AlertDialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
