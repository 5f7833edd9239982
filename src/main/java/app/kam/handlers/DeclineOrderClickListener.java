/*
 * Handles the submit button of the decline dialog. It requires a non-empty remark, then posts the
 * remark, the order ids string and the user id to the decline endpoint and closes the dialog. An
 * OrderAckRetryResponse bound to the same listing screen handles the server reply.
 */
package app.kam.handlers;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.evravan.jewelflowpro.feature_kam.KamOrderListing;

import app.ui.AppConfig;
import app.ui.UserSession;
import app.network.ApiClient;

import java.util.HashMap;

public final class DeclineOrderClickListener implements View.OnClickListener {

    public final EditText remarkInput;
    public final KamOrderListing listing;
    public final String orderIds;
    public final AlertDialog dialog;

    public DeclineOrderClickListener(EditText editText, KamOrderListing kamOrderListing, String str, AlertDialog alertDialog) {
        this.remarkInput = editText;
        this.listing = kamOrderListing;
        this.orderIds = str;
        this.dialog = alertDialog;
    }

    public final void onClick(View view) {
        int i = KamOrderListing.REQUEST_CODE;
        EditText editText = this.remarkInput;
        // An empty remark stops the request: focus moves to the field, an inline error asks for a
        // reason, and the dialog stays open.
        if (editText.getText().toString().length() == 0) {
            editText.requestFocus();
            editText.setError(this.listing.getString(com.evravan.jewelflowpro.R.string.enter_decline_reason));
            return;
        }
        String obj = editText.getText().toString();
        KamOrderListing kamOrderListing = this.listing;
        // The endpoint is built from the client's base URL and API path, plus a folder read from
        // the app settings, plus the decline action name.
        String url = kamOrderListing.getApiClient().baseUrl + kamOrderListing.getApiClient().apiPath + String.valueOf(AppConfig.getInstance().settings.get("append_kam_path_folder")) + "/karigar_decline_order";
        HashMap hashMap = new HashMap();
        // orderIds is passed through unchanged; OrderListingAction builds it as the selected
        // orders joined with commas.
        hashMap.put("order_id", this.orderIds);
        hashMap.put("user_id", UserSession.prefs.getUserId());
        hashMap.put("remark", obj);
        hashMap.put("device_type", "android");
        ApiClient.request(kamOrderListing, url, hashMap, true, "KamOrderListing", "Kam/karigar_decline_order", new OrderAckRetryResponse(kamOrderListing));
        // The dialog is dismissed as soon as ApiClient.request returns, so its closing does not
        // depend on the reply.
        this.dialog.dismiss();
    }
}
