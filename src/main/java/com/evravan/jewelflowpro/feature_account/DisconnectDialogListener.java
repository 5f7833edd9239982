/*
 * Acts on the disconnect confirmation: Yes closes the application's shared DeviceConnection if one
 * exists and then opens BluetoothScannerActivity, and No does nothing.
 */
package com.evravan.jewelflowpro.feature_account;

import android.content.Intent;

import app.theme.AlertBuilder;

import com.evravan.jewelflowpro.App;
import com.evravan.jewelflowpro.feature_bluetooth.BluetoothScannerActivity;

import bluetooth.DeviceConnection;

public final class DisconnectDialogListener implements AlertBuilder.ButtonListener
{
   public final DisconnectClickListener clickListener;

   public DisconnectDialogListener(DisconnectClickListener clickListener) {
      this.clickListener = clickListener;
   }

   @Override
   public final void onPositive()
   {
      DisconnectClickListener listener = this.clickListener;
      DeviceConnection connection = ((App) listener.activity.getApplication()).deviceConnection;
      // The connection lives on the App object and can be null; the scanner opens either way.
      if (connection != null)
      {
         connection.disconnect();
      }
      listener.activity.startActivity(new Intent(listener.activity, BluetoothScannerActivity.class));
   }

   @Override
   public final void onNegative()
   {
   }
}
