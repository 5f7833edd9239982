/*
 * A dialog button handler that first closes the dialog and then finishes the scan activity it was
 * given, leaving that screen.
 */
package com.evravan.jewelflowpro.feature_other;

import android.content.DialogInterface;

public final class FinishActivityClickListener implements DialogInterface.OnClickListener {
    public final ScanCodeActivity activity;

    public FinishActivityClickListener(ScanCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
