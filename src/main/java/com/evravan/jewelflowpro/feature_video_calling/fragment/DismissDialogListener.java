/*
 * Click listener that dismisses the AlertDialog given to its constructor, whichever view was
 * clicked.
 */
package com.evravan.jewelflowpro.feature_video_calling.fragment;

import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public DismissDialogListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
