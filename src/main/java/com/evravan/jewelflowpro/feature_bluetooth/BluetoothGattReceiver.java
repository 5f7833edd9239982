package com.evravan.jewelflowpro.feature_bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Re-broadcasts system ACL connect and disconnect events as local broadcasts with the same
 * action and extras, so in-app receivers registered locally for those actions get notified.
 */
public class BluetoothGattReceiver extends BroadcastReceiver {
    public Context context;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Kept in a field only for the send below; it is replaced on every delivery.
        this.context = context;
        if ("android.bluetooth.device.action.ACL_CONNECTED".equals(action)) {
            Intent intent2 = new Intent();
            intent2.setAction("android.bluetooth.device.action.ACL_CONNECTED");
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent2.putExtras(intent));
        } else if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(action)) {
            Intent intent3 = new Intent();
            intent3.setAction("android.bluetooth.device.action.ACL_DISCONNECTED");
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent3.putExtras(intent));
        }
    }
}
