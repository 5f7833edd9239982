/*
 * Handles the naming popup shown for a scanned device. A non-empty name starts a loader and posts
 * the device to the server's add endpoint. A success callback and an error callback are wired in
 * through AddDeviceResponseHandler: the first saves, renames and connects the device, and the
 * second reports the failure. A blank name, or the negative button, never reaches the server.
 */
package com.evravan.jewelflowpro.feature_bluetooth;

import app.lifecycle.CompanyCodeProvider;
import app.bluetooth.DeviceEntry;
import app.network.ApiClient;
import app.ui.UserSession;
import app.theme.AlertBuilder;
import app.theme.LoadingDialogManager;

import java.util.HashMap;

public final class AddDeviceNameListener implements AlertBuilder.InputListener {
    public final BluetoothScannerActivity activity;
    public final DeviceEntry device;
    public final int position;
    public final AlertBuilder popup;

    public AddDeviceNameListener(BluetoothScannerActivity bluetoothScannerActivity, DeviceEntry deviceEntry, int position, AlertBuilder addDevicePopup) {
        this.activity = bluetoothScannerActivity;
        this.device = deviceEntry;
        this.position = position;
        this.popup = addDevicePopup;
    }

    @Override
    public final void onPositiveInput(final String name) {
        // Only the empty string is refused here, so a name made only of spaces passes and is sent
        // as it is.
        if (!name.isEmpty()) {

            LoadingDialogManager.getInstance().showLoader(activity);
            // The hardware address is sent as the Android identifier. showDevices later matches
            // saved entries to scan results by comparing each entry's address with this
            // identifier, ignoring case.
            String androidUdid = device.address;
            final AddDeviceSuccessCallback addOk = new AddDeviceSuccessCallback(this, name, device, position, popup);
            AddDeviceErrorCallback addErr = new AddDeviceErrorCallback(this, popup);
            String url = activity.serverConfig.baseUrl + activity.serverConfig.apiPath + "BleScanner/add_ble_scanner";
            HashMap<String, String> params = new HashMap<>();
            params.put("company_code", CompanyCodeProvider.getCompanyCode());
            params.put("device_name", name);
            params.put("android_udid", androidUdid);
            params.put("ios_udid", "");
            params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
            // The loader shown above stays up until one of the two callbacks dismisses it, on
            // either the success or the failure path.
            ApiClient.request(activity, url, params, false, "BluetoothScannerActivity", "add_ble_scanner", new AddDeviceResponseHandler(activity, addOk, addErr));
        } else {
            popup.showError("Device name cannot be blank");
        }
    }

    @Override
    public final void onNegativeInput(String input) {
        popup.dismiss();
    }
}
