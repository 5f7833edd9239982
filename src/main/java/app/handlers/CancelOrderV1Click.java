/*
 * Sends a cancellation request for the order open in an OrderDetailV1Activity, using the reason
 * typed into the given field. A blank reason only shows a long toast. Otherwise it builds the
 * cancel_order URL from the activity's API config base URL and path, fills a form map with the
 * stored user id, company code, the activity's orderId and the reason, and hands the reply to
 * OrderCancelV1ResponseListener.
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

import com.evravan.jewelflowpro.feature_order.OrderDetailV1Activity;

import java.util.HashMap;

public final class CancelOrderV1Click implements View.OnClickListener {

    public final OrderDetailV1Activity activity;
    public final EditText reasonField;

    public CancelOrderV1Click(OrderDetailV1Activity activity, EditText reasonField) {
        this.activity = activity;
        this.reasonField = reasonField;
    }

    @Override
    public void onClick(View v) {
        String reasonText = reasonField.getText().toString().trim();
        // The text is trimmed first, so a reason made only of spaces counts as empty and no
        // request is sent.
        if (reasonText.length() == 0) {
            ThemeColors.showToast(activity.currentActivity, Toast.LENGTH_LONG, "Enter Reason for cancellation");
        } else {
            int defaultState = OrderDetailV1Activity.DEFAULT_STATE;
            String url = SwitchCallback.appendPair(new StringBuilder().append(activity.apiConfig.baseUrl), activity.apiConfig.basePath, "Orders/cancel_order");
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
            params.put("company_code", CompanyCodeProvider.getCompanyCode());
            params.put("session_id", "0");
            params.put("order_id", activity.orderId);
            params.put("device_type", "android");
            params.put("reason", reasonText);
            // The response listener gets this same activity so it can close the screen once the
            // server acknowledges the cancellation.
            ApiClient.request(activity, url, params, true, "OrderDetailsActivity", "cancel_order", new OrderCancelV1ResponseListener(activity));
        }
    }
}
