/*
 * Opens the order detail screen for the order named in a push alert. On click it clears the
 * activity's pushHandler, picks one of three detail activity versions from the app settings,
 * copies the seven order fields into the intent as extras, starts that activity and then dismisses
 * the alert.
 */
package app.pushalert.ui;

import android.content.Intent;
import android.view.View;

import app.ui.AppConfig;

import com.evravan.jewelflowpro.feature_order.OrderDetailV1Activity;
import com.evravan.jewelflowpro.feature_order.OrderDetailV2Activity;
import com.evravan.jewelflowpro.feature_order_v3.OrderDetailV3Activity;
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

public final class NewOrderViewListener implements View.OnClickListener {
    public final PushAlertActivity activity;
    public final String orderId;
    public final String voucherNo;
    public final String voucherType;
    public final String canCancelOrder;
    public final String isDefaultStatus;
    public final String randomString;
    public final String orderUrl;
    public final androidx.appcompat.app.AlertDialog dialog;

    public NewOrderViewListener(PushAlertActivity activity, String orderId, String voucherNo, String voucherType, 
                               String canCancelOrder, String isDefaultStatus, String randomString, String orderUrl, 
                               androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.orderId = orderId;
        this.voucherNo = voucherNo;
        this.voucherType = voucherType;
        this.canCancelOrder = canCancelOrder;
        this.isDefaultStatus = isDefaultStatus;
        this.randomString = randomString;
        this.orderUrl = orderUrl;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        activity.pushHandler.clear();
        Intent intent;
        // Example: cart_style "1" with show_cartVC_with_paging_options "YES" opens V3, "1" with
        // "no" opens V2, and any other cart_style such as "2" opens V1 without reading the second
        // setting; both comparisons ignore case.
        String cartStyle = AppConfig.getInstance().settings.get("cart_style");
        if (cartStyle.equalsIgnoreCase("1")) {
            String showCartVCWithPagingOptions = AppConfig.getInstance().settings.get("show_cartVC_with_paging_options");
            if (showCartVCWithPagingOptions.equalsIgnoreCase("yes")) {
                intent = new Intent(activity, OrderDetailV3Activity.class);
            } else {
                intent = new Intent(activity, OrderDetailV2Activity.class);
            }
        } else {
            intent = new Intent(activity, OrderDetailV1Activity.class);
        }
        // Every field goes in as a String extra, including the flag-like canCancelOrder and
        // isDefaultStatus, so the receiving screen has to read them as strings.
        intent.putExtra("order_id", orderId);
        intent.putExtra("voucher_no", voucherNo);
        intent.putExtra("voucher_type", voucherType);
        intent.putExtra("can_cancel_order", canCancelOrder);
        intent.putExtra("is_default_status", isDefaultStatus);
        intent.putExtra("random_string", randomString);
        intent.putExtra("order_url", orderUrl);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
