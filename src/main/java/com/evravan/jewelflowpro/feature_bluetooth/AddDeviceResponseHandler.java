/*
 * Turns the raw add-device response into a call on a success or an error callback. A JSON body
 * whose ack is "1" shows the server's msg as a long toast and passes it to the success callback.
 * Any other ack value passes the server's error field to the error callback. A missing ack, an
 * unparsable body or a network error passes the fixed text "Something went wrong".
 */
package com.evravan.jewelflowpro.feature_bluetooth;

import android.widget.Toast;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import callbacks.ResultCallback;
import app.network.ApiClient;
import app.theme.ThemeColors;

public final class AddDeviceResponseHandler implements ApiClient.ApiCallback {
    public final BluetoothScannerActivity activity;
    public final ResultCallback successCallback;
    public final ResultCallback errorCallback;

    public AddDeviceResponseHandler(BluetoothScannerActivity bluetoothScannerActivity, AddDeviceSuccessCallback successCallback, AddDeviceErrorCallback errorCallback) {
        this.activity = bluetoothScannerActivity;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String response) {
        ResultCallback errorCallback = this.errorCallback;

        try {
            JSONObject json = new JSONObject(response);
            if (json.has("ack")) {
                if (json.getString("ack").equals("1")) {
                    String string = json.getString("msg");
                    ThemeColors.showToast(activity, Toast.LENGTH_LONG, string);
                    successCallback.onResult(string);
                } else {
                    errorCallback.onResult(json.getString("error"));
                }
            } else {
                errorCallback.onResult("Something went wrong");
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorCallback.onResult("Something went wrong");
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
        this.errorCallback.onResult("Something went wrong");
    }
}
