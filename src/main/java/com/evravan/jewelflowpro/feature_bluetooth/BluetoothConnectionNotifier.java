/*
 * A Runnable that shows a long toast on the activity, built from the name and flag fixed at
 * construction. For example, connected true with name "Reader A" shows "Reader A is connected",
 * and false shows "Reader A is disconnected".
 */
package com.evravan.jewelflowpro.feature_bluetooth;

import android.widget.Toast;
import app.theme.ThemeColors;

public final class BluetoothConnectionNotifier implements Runnable {
    public final BluetoothScannerActivity activity;
    public final boolean connected;
    public final String deviceName;

    public BluetoothConnectionNotifier(BluetoothScannerActivity activity, boolean connected, String deviceName) {
        this.activity = activity;
        this.connected = connected;
        this.deviceName = deviceName;
    }

    @Override
    public final void run() {
        boolean connected = this.connected;
        String name = this.deviceName;
        BluetoothScannerActivity bluetoothScannerActivity = this.activity;

        if (connected) {
            ThemeColors.showToast(bluetoothScannerActivity, Toast.LENGTH_LONG, name + " is connected");
        } else {
            ThemeColors.showToast(bluetoothScannerActivity, Toast.LENGTH_LONG, name + " is disconnected");
        }
    }
}
