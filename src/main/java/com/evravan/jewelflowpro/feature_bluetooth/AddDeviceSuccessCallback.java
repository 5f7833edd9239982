/*
 * Built by AddDeviceNameListener with the chosen name, the scanned device, its row position and
 * the popup. AddDeviceResponseHandler runs it once ack is "1", passing the server's message. It
 * works through the parent listener's activity, changing that activity's pairedDevices list, list
 * adapter and scanner.
 */
package com.evravan.jewelflowpro.feature_bluetooth;

import callbacks.ResultCallback;
import app.bluetooth.DeviceEntry;
import app.bluetooth.SavedBluetoothDevice;
import app.theme.AlertBuilder;
import app.theme.LoadingDialogManager;

/**
 * Runs after the server accepts a new device name: hides the loader, records the device locally,
 * updates its row, connects, and closes the popup.
 */
public final class AddDeviceSuccessCallback implements ResultCallback {
    public final AddDeviceNameListener parent;
    public final String deviceName;
    public final DeviceEntry device;
    public final int position;
    public final AlertBuilder popup;

    public AddDeviceSuccessCallback(AddDeviceNameListener addDeviceNameListener, String deviceName, DeviceEntry deviceEntry, int position, AlertBuilder addDevicePopup) {
        this.parent = addDeviceNameListener;
        this.deviceName = deviceName;
        this.device = deviceEntry;
        this.position = position;
        this.popup = addDevicePopup;
    }

    @Override
    public final void onResult(Object result) {
        String message = (String) result;
        BluetoothScannerActivity bluetoothScannerActivity = this.parent.activity;
        LoadingDialogManager.getInstance().dismiss(bluetoothScannerActivity);

        // Adding the entry here lets later showDevices calls in this activity put the new name on
        // this address without fetching the saved list again.
        bluetoothScannerActivity.pairedDevices.add(
                new SavedBluetoothDevice(this.deviceName, this.device.address)
        );
        this.device.alias = this.deviceName;
        this.device.aliasSet = true;
        // Only the row at the stored position is refreshed, so that position must still point to
        // this device in the adapter's list.
        bluetoothScannerActivity.deviceAdapter.notifyItemChanged(this.position);
        bluetoothScannerActivity.scanner.connect(this.device.device);
        this.popup.dismiss();
    }
}
