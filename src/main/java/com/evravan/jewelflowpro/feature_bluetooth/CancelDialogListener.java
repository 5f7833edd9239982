/*
 * Close button of the Nearby devices permission dialog. It dismisses the dialog and finishes the
 * activity, so the screen closes without a scan.
 */
package com.evravan.jewelflowpro.feature_bluetooth;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public final BluetoothScannerActivity activity;

    public CancelDialogListener(BluetoothScannerActivity bluetoothScannerActivity) {
        this.activity = bluetoothScannerActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.activity.finish();
    }
}
