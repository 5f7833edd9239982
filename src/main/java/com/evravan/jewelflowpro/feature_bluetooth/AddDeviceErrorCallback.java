/*
 * Failure end of the add-device request. AddDeviceResponseHandler passes it an error text, and it
 * closes the loading dialog on the parent listener's activity, then shows that text as an error in
 * the naming popup.
 */
package com.evravan.jewelflowpro.feature_bluetooth;

import callbacks.ResultCallback;
import app.theme.AlertBuilder;
import app.theme.LoadingDialogManager;

public final class AddDeviceErrorCallback implements ResultCallback {
    public final AddDeviceNameListener parent;
    public final AlertBuilder popup;

    public AddDeviceErrorCallback(AddDeviceNameListener addDeviceNameListener, AlertBuilder addDevicePopup) {
        this.parent = addDeviceNameListener;
        this.popup = addDevicePopup;
    }

    @Override
    public final void onResult(Object result) {
        String message = (String) result;
        LoadingDialogManager.getInstance().dismiss(parent.activity);
        popup.showError(message);
    }
}
