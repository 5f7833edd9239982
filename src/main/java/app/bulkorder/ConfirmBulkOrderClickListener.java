/*
 * Handles the confirm button of the bulk-order remarks dialog. It requires non-empty remarks, then
 * posts confirm_bulk_order with today's voucher date, the client id, the remarks and the user id.
 * The reply goes to BulkOrderSubmitCallback, and the dialog is dismissed right after the request
 * is sent, without waiting for the reply.
 */
package app.bulkorder;

import app.network.ApiClient;
import app.style.SwitchCallback;
import app.ui.UserSession;
import dates.DateFormatter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderActivity;
import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderSubmitCallback;

import java.util.Calendar;
import java.util.HashMap;

public final class ConfirmBulkOrderClickListener implements View.OnClickListener {
    private final BulkOrderActivity activity;
    private final EditText editText;
    private final AlertDialog dialog;

    public ConfirmBulkOrderClickListener(BulkOrderActivity activity, EditText editText, AlertDialog dialog) {
        this.activity = activity;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EditText view = editText;
        // Empty remarks put the error on the field and return early, so the dialog stays open and
        // no request is sent.
        if (SwitchCallback.isEditTextEmpty(view)) {
            view.requestFocus();
            view.setError(this.activity.getString(R.string.validation_error_empty_text));
            return;
        }
        String remarks = view.getText().toString();
        BulkOrderActivity activity = this.activity;
        String url = SwitchCallback.appendPair(new StringBuilder().append(activity.apiConfig.baseUrl), activity.apiConfig.apiPath, "Bulk_order/confirm_bulk_order");
        HashMap<String, String> params = new HashMap<>();
        // The voucher date is today in day-month-year form with zero-padded day and month, as in
        // "05-03-" followed by the four-digit year.
        String voucherDate = DateFormatter.format("dd-MM-yyyy", Calendar.getInstance());
        params.put("voucher_date", voucherDate);
        UserSession.UserPrefs prefs = UserSession.prefs;
        // Both the client id and the user id are read through resolveSetting by key name from the
        // same session preferences.
        String clientId = UserSession.UserPrefs.resolveSetting(prefs, "client_id");
        params.put("client_id", clientId);
        params.put("remarks", remarks);
        String userId = UserSession.UserPrefs.resolveSetting(prefs, "user_id");
        params.put("user_id", userId);
        ApiClient.request(activity, url, params, true, "BulkOrderItemActivity", "Bulk_order/confirm_bulk_order", new BulkOrderSubmitCallback(activity));
        // Dismissing happens after the request is queued, so the reply, and any toast it brings,
        // arrives once the dialog is gone.
        this.dialog.dismiss();
    }
}
