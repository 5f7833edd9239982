/*
 * Allow button of the location dialog. If Android says a rationale should be shown for fine
 * location, it opens app settings through the activity, which also flags the next onResume to
 * recheck. Otherwise it requests fine and coarse location with code 102, answered in
 * onRequestPermissionsResult.
 */
package com.evravan.jewelflowpro.feature_bluetooth;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

public final class LocationPermissionDialogListener implements DialogInterface.OnClickListener {
    public final BluetoothScannerActivity activity;

    public LocationPermissionDialogListener(BluetoothScannerActivity bluetoothScannerActivity) {
        this.activity = bluetoothScannerActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BluetoothScannerActivity bluetoothScannerActivity = this.activity;

        if (bluetoothScannerActivity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            bluetoothScannerActivity.openAppSettings(bluetoothScannerActivity);
        } else {
            ActivityCompat.requestPermissions(bluetoothScannerActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 102);
        }
    }
}
