/*
 * Click handler for MyAccountActivityNew. If AppConfig reports a connected Bluetooth device, it
 * asks for confirmation before disconnecting and hands the choice to DisconnectDialogListener.
 * Otherwise it opens BluetoothScannerActivity directly.
 */
package com.evravan.jewelflowpro.feature_account;

import android.content.Intent;
import android.view.View;

import app.theme.AlertBuilder;
import app.theme.ThemeColors;
import app.ui.AppConfig;

import com.evravan.jewelflowpro.feature_bluetooth.BluetoothScannerActivity;

public final class DisconnectClickListener implements View.OnClickListener
{
    public final MyAccountActivityNew activity;

    public DisconnectClickListener(MyAccountActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        boolean connected = AppConfig.getInstance().isBluetoothConnected;

        MyAccountActivityNew activity = this.activity;
        if (connected) {
            // The alert is built on the activity's own activity field, while the scanner intent
            // below uses the activity itself as context.
            AlertBuilder alertBuilder = AlertBuilder.create(activity.activity);
            alertBuilder.setSubtitle("Are you sure you want to disconnect the device?", true);
            alertBuilder.setPositiveButton("Yes");
            alertBuilder.setNegativeButton("No", true);
            alertBuilder.showCloseButton = (Boolean) false;
            alertBuilder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"),
                    ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
            alertBuilder.iconType = 1;
            // Holding this listener gives the dialog listener access to the activity for
            // disconnecting and navigation.
            alertBuilder.buttonListener = new DisconnectDialogListener(this);
            alertBuilder.show();
        } else {
            activity.startActivity(new Intent(activity, BluetoothScannerActivity.class));
        }
    }
}
