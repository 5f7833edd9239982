package app.kam.handlers;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.network.ApiClient;
import app.style.SwitchCallback;
import app.ui.AppConfig;
import app.ui.UserSession;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;

import java.util.HashMap;

/**
 * Sends a karigar's decline of an order along with the remark typed into the dialog.
 */
public final class KarigarDeclineClickListener implements View.OnClickListener {
    public final KamOrderTrackingActivity activity;
    public final AlertDialog dialog;
    public final EditText editText;
    public final String orderId;

    public KarigarDeclineClickListener(KamOrderTrackingActivity kamOrderTrackingActivity, EditText editText, String str, AlertDialog alertDialog) {
        this.activity = kamOrderTrackingActivity;
        this.editText = editText;
        this.orderId = str;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View it) {
        EditText editText = this.editText;
        boolean zIsEditTextEmpty = SwitchCallback.isEditTextEmpty(editText);
        KamOrderTrackingActivity kamOrderTrackingActivity = this.activity;
        // A remark is required: an empty field keeps the dialog open, takes focus and shows an
        // error, and nothing is sent.
        if (zIsEditTextEmpty) {
            editText.requestFocus();
            editText.setError(kamOrderTrackingActivity.getString(R.string.please_enter_remark));
            return;
        }
        String strObj = editText.getText().toString();
        String str = this.orderId;
        int i = KamOrderTrackingActivity.NO_RESULT;
        StringBuilder sb = new StringBuilder();
        // The address is base url, then api path, then the configured kam folder, then the
        // endpoint name.
        String strM = SwitchCallback.appendPair(sb.append(kamOrderTrackingActivity.apiConfig.baseUrl).append(kamOrderTrackingActivity.apiConfig.apiPath), AppConfig.getInstance().settings.get("append_kam_path_folder"), "/karigar_decline_order");
        HashMap<String, String> tableparam = new HashMap<>();
        tableparam.put("order_id", str);
        tableparam.put("user_id", UserSession.prefs.getUserId());
        tableparam.put("remark", strObj);
        tableparam.put("device_type", "android");
        ApiClient.request(kamOrderTrackingActivity, strM, tableparam, true, "CustomOrderTracking", "Kam/karigar_decline_order", new DeclineOrderResponseListener(kamOrderTrackingActivity));
        // The dialog closes as soon as the request is queued, before any reply;
        // DeclineOrderResponseListener handles the result.
        this.dialog.dismiss();
    }
}
