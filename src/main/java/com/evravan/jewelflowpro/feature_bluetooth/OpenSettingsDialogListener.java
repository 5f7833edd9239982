/*
 * Open setting button of the Nearby devices dialog. It goes to app settings through
 * openAppSettings, which sets waitingForSettings so that returning reruns the permission check.
 */
package com.evravan.jewelflowpro.feature_bluetooth;

import android.content.DialogInterface;

public final class OpenSettingsDialogListener implements DialogInterface.OnClickListener {
    public final BluetoothScannerActivity activity;

    public OpenSettingsDialogListener(BluetoothScannerActivity bluetoothScannerActivity) {
        this.activity = bluetoothScannerActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.openAppSettings(this.activity);
    }
}
