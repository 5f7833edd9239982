/*
 * Close button of the location dialog; it only dismisses the dialog, so the activity stays open.
 */
package com.evravan.jewelflowpro.feature_bluetooth;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
