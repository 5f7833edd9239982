/*
 * Handles the complete-order button on the order tracking screen. A config setting chooses between
 * two paths. One opens the KamCompleteOrder form, passes the order as an extra and waits for a
 * result under request code 2356. The other posts directly to the complete_kam_order endpoint with
 * the order id, company code, user id and device type, and hands the reply to
 * CompleteOrderResponseListener.
 */
package app.kam.handlers;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_kam.KamCompleteOrder;
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;

import java.util.HashMap;
import java.util.Random;

import app.network.ApiClient;
import app.lifecycle.CompanyCodeProvider;
import app.style.SwitchCallback;
import app.ui.AppConfig;
import app.ui.UserSession;

/**
 * Complete order button — opens KamCompleteOrder
 * form or directly calls the completion API depending on config.
 */
public final class CompleteOrderClickListener implements View.OnClickListener {
    public final KamOrderTrackingActivity activity;

    public CompleteOrderClickListener(KamOrderTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String showCompletedForm = AppConfig.getInstance().settings.get(
                "oms_karigar_show_completed_form_on_click_complete_button_on_app");

        // The comparison ignores case, so "yes" or "YES" also opens the form. Any other value
        // takes the direct request path.
        if (showCompletedForm.equalsIgnoreCase("Yes")) {
            Intent intent = new Intent(this.activity, KamCompleteOrder.class);
            intent.putExtra("order", this.activity.orderDetails);
            this.activity.startActivityForResult(intent, 2356);
        } else {
            // The URL starts from the activity's base URL and company path. The configured folder
            // setting and "/complete_kam_order" are then passed to SwitchCallback.appendPair to
            // finish it.
            String append = SwitchCallback.appendPair(new StringBuilder().append(this.activity.apiConfig.baseUrl).append(this.activity.apiConfig.companyPath), AppConfig.getInstance().settings.get("append_kam_path_folder"), "/complete_kam_order");
            HashMap<String, String> keyValue = new HashMap<>();
            // The order's title field carries the KAM order id, the same value the other tracking
            // listeners read.
            keyValue.put("kam_order_id", this.activity.orderDetails.title);
            // No files are attached on this path, so images is sent as an empty value.
            keyValue.put("images", "");
            keyValue.put("company_code", CompanyCodeProvider.getCompanyCode());
            keyValue.put("user_id", UserSession.prefs.getUserId());
            keyValue.put("device_type", "android");
            // An unseeded generator gives a different value on each call.
            keyValue.put("string_random_internal", String.valueOf(new Random().nextLong()));

            ApiClient.request(this.activity, append, keyValue, true, "CustomOrderTracking",
                    "Kam/complete_kam_order", new CompleteOrderResponseListener(this.activity));
        }
    }
}
