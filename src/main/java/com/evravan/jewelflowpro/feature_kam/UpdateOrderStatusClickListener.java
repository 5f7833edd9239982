/*
 * Click handler on KamOrderTrackingActivity that asks the user to confirm cancelling an order. The
 * alert is built with AlertBuilder and styled with the theme's primary colours. Only the positive
 * button does any work: it sends order_id, status "6" and device_type to the KAM updateOrderStatus
 * endpoint, and CancelOrderResponseListener handles the reply. The negative button does nothing
 * here.
 */
package com.evravan.jewelflowpro.feature_kam;

import app.ui.AppConfig;

import app.theme.ThemeColors;
import app.theme.AlertBuilder;

import app.kam.handlers.CancelOrderResponseListener;

import app.style.SwitchCallback;
import app.network.ApiClient;

import android.content.Context;
import android.view.View;

import com.evravan.jewelflowpro.R;

import java.util.HashMap;

import app.util.MapUtils;

public final class UpdateOrderStatusClickListener implements View.OnClickListener {
    public final KamOrderTrackingActivity activity;

    public UpdateOrderStatusClickListener(KamOrderTrackingActivity kamOrderTrackingActivity) {
        this.activity = kamOrderTrackingActivity;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.activity;
        AlertBuilder alert = AlertBuilder.create(context);
        String string = context.getString(R.string.order_cancel_title);
        alert.setMessage(string, true);
        String string2 = context.getString(R.string.order_cancel_msg);
        alert.setSubtitle(string2, true);
        String string3 = context.getString(R.string.btn_ok_theme);
        alert.setPositiveButton(string3);
        String string4 = context.getString(R.string.label_text_no);
        alert.setNegativeButton(string4, true);
        int primaryColor = ThemeColors.getColor("btn_primary_color");
        int primaryForegroundColor = ThemeColors.getColor("btn_primary_foreground_color");
        alert.setColors(primaryColor, primaryForegroundColor, ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
        alert.cancelable = Boolean.FALSE;
        alert.buttonListener = new AlertBuilder.ButtonListener() {
            @Override
            public final void onNegative() {
            }

            @Override
            public final void onPositive() {
                KamOrderTrackingActivity kamOrderTrackingActivity = UpdateOrderStatusClickListener.this.activity;
                // The order id is read from orderDetails.title when the user confirms, not when
                // the button is tapped.
                String orderId = kamOrderTrackingActivity.orderDetails.title;
                // The URL is baseUrl plus basePath, followed by the configured KAM folder and
                // "/updateOrderStatus", joined by appendPair.
                final String url = SwitchCallback.appendPair(new StringBuilder().append(kamOrderTrackingActivity.apiConfig.baseUrl).append(kamOrderTrackingActivity.apiConfig.basePath), AppConfig.getInstance().settings.get("append_kam_path_folder"), "/updateOrderStatus");
                HashMap params = MapUtils.mapOf("order_id", orderId, "status", "6");
                // device_type is added after mapOf builds the map, so the request carries exactly
                // three parameters.
                params.put("device_type", "android");
                // The request is tagged "CustomOrderTracking" and gets the activity as both
                // context and listener target.
                ApiClient.request(kamOrderTrackingActivity, url, params, true, "CustomOrderTracking", "Kam/updateOrderStatus", new CancelOrderResponseListener(kamOrderTrackingActivity));
            }
        };
        alert.show();
    }
}
