/*
 * Routes a tap on an order alert. A user whose loginData "is_logged_in" is not "1" gets
 * AppConfig's citySpinner flag set and is sent to LoginActivity. A logged-in user has pushHandler
 * cleared and is taken to order tracking for orderData's orderId. The dialog is dismissed on both
 * paths.
 */
package app.pushalert.ui;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

import app.notice.OrderNotice;
import app.ui.AppConfig;
import checks.Preconditions;

public final class LoginOrOrderTrackingClickListener implements View.OnClickListener {
    
    public final PushAlertActivity activity;
    public final OrderNotice orderData;
    public final androidx.appcompat.app.AlertDialog dialog;
    
    public LoginOrOrderTrackingClickListener(PushAlertActivity activity, OrderNotice orderData, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.orderData = orderData;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        if (!Preconditions.areEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
            AppConfig.getInstance().citySpinner = true;
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            activity.pushHandler.clear();
            Intent intent1 = new Intent(activity, KamOrderTrackingActivity.class);
            // Both extra keys are plain strings, so renaming one on either side silently yields a
            // missing extra.
            intent1.putExtra("mode", "GET_DATA");
            intent1.putExtra("order_id", orderData.orderId);
            activity.startActivity(intent1);
        }
        dialog.dismiss();
    }
}
