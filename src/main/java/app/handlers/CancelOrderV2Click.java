/*
 * Sends a cancellation request for the order open in an OrderDetailV2Activity once a reason has
 * been typed. An empty or whitespace-only reason shows a long toast and stops. Otherwise a form
 * map is built with the stored user id, company code, the activity's orderId and the trimmed
 * reason, then posted to the cancel_order URL built from the activity's urlConfig.
 * CancelOrderV2ResponseListener handles the reply.
 */
package app.handlers;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.ui.UserSession;

import com.evravan.jewelflowpro.feature_order.OrderDetailV2Activity;

import java.util.HashMap;

public final class CancelOrderV2Click implements View.OnClickListener {

    public final OrderDetailV2Activity activity;
    public final EditText reasonField;

    public CancelOrderV2Click(OrderDetailV2Activity activity, EditText reasonField) {
        this.activity = activity;
        this.reasonField = reasonField;
    }

    @Override
    public void onClick(View v) {
        String reason = reasonField.getText().toString().trim();
        if (reason.length() == 0) {
            ThemeColors.showToast(activity.selfActivity, Toast.LENGTH_LONG, "Enter Reason for cancellation");
            // Returning here guarantees no request goes out without a reason.
            return;
        }

        int defaultState = OrderDetailV2Activity.DEFAULT_STATE;
        String url = SwitchCallback.appendPair(new StringBuilder().append(activity.urlConfig.baseUrl), activity.urlConfig.basePath, "Orders/cancel_order");
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("session_id", "0");
        params.put("order_id", activity.orderId);
        params.put("device_type", "android");
        params.put("reason", reason);
        // The listener is bound to this activity so it can finish it or show the server's message.
        ApiClient.request(activity, url, params, true, "OrderDetailsActivity", "cancel_order", new CancelOrderV2ResponseListener(activity));
    }
}
