/*
 * Maps the segment control's tab index to the activity's scan mode: 0 gives "BLE" and any other
 * index gives "SPP". It then calls startScan, which restarts scanning in the new mode when
 * permission and Bluetooth allow.
 */
package com.evravan.jewelflowpro.feature_bluetooth;

import com.evravan.jewelflowpro.utils.jfview.JfSegmentControl;

public final class ScanModeTabListener implements JfSegmentControl.OnTabChangeListener {
    public final BluetoothScannerActivity activity;

    public ScanModeTabListener(BluetoothScannerActivity bluetoothScannerActivity) {
        this.activity = bluetoothScannerActivity;
    }

    @Override
    public final void onTabSelected(int i) {
        BluetoothScannerActivity bluetoothScannerActivity = this.activity;

        if (i == 0) {
            bluetoothScannerActivity.scanMode = "BLE";
        } else {
            bluetoothScannerActivity.scanMode = "SPP";
        }
        bluetoothScannerActivity.startScan();
    }
}
