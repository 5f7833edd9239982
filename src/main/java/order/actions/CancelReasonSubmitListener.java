/*
 * Click handler for the submit button of a cancel-reason form. It reads the typed reason and
 * refuses a blank one with a toast. Otherwise it posts user id, company code, order id, device
 * type and reason to the Orders/cancel_order endpoint, and the reply goes to CancelOrderListener.
 */
package order.actions;

import app.ui.UserSession;

import app.theme.ThemeColors;

import app.lifecycle.CompanyCodeProvider;

import app.text.StringHelper;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evravan.jewelflowpro.feature_order_v3.OrderDetailV3Activity;

import java.util.HashMap;

import app.network.ApiClient;

public final class CancelReasonSubmitListener implements View.OnClickListener {
    public final OrderDetailV3Activity activity;
    public final EditText reasonField;

    public CancelReasonSubmitListener(OrderDetailV3Activity activity, EditText reasonField) {
        this.activity = activity;
        this.reasonField = reasonField;
    }

    @Override
    public void onClick(View view) {
        OrderDetailV3Activity a = activity;
        // Trimming makes a reason of only spaces count as empty, so no request is sent for it.
        String reason = reasonField.getText().toString().trim();
        if (reason.length() == 0) {
            ThemeColors.showToast(a.activityContext, Toast.LENGTH_LONG, "Enter Reason for cancellation");
            return;
        }
        // The URL is built from the base URL, the API path and the endpoint name, in that order.
        String url = StringHelper.concat(new StringBuilder().append(a.urlConfig.baseUrl), a.urlConfig.apiPath, "Orders/cancel_order");
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("order_id", a.orderId);
        params.put("device_type", "android");
        params.put("reason", reason);
        // Each click creates a new CancelOrderListener bound to the same activity to receive the
        // reply.
        ApiClient.request(a, url, params, true, "OrderDetailsActivity", "cancel_order", new CancelOrderListener(a));
    }
}
