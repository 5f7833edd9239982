package app.kam.handlers;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.network.ApiClient;
import app.style.SwitchCallback;
import app.ui.AppConfig;
import app.ui.UserSession;

import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Sends the karigar's acceptance of an order with the chosen due date.
 */
public final class KarigarAcceptDateListener implements DatePickerDialog.OnDateSetListener {
    public final KamOrderTrackingActivity activity;
    public final String orderId;

    public KarigarAcceptDateListener(KamOrderTrackingActivity kamOrderTrackingActivity, String str) {
        this.activity = kamOrderTrackingActivity;
        this.orderId = str;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int i3) {
        String str = this.orderId;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date date = null;
        try {
            // The picker's month starts at 0, hence the +1; the round trip pads the fields to
            // dd-MM-yyyy.
            date = simpleDateFormat.parse(i3 + "-" + (month + 1) + "-" + year);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Unlike the text-field listener, a failed parse is not guarded here and format is reached
        // with a null date.
        String betterDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(date);
        int i4 = KamOrderTrackingActivity.NO_RESULT;
        StringBuilder sb = new StringBuilder();
        KamOrderTrackingActivity kamOrderTrackingActivity = this.activity;
        // The address is base url, then api path, then the configured kam folder, then the
        // endpoint name.
        String strM = SwitchCallback.appendPair(sb.append(kamOrderTrackingActivity.apiConfig.baseUrl).append(kamOrderTrackingActivity.apiConfig.apiPath), AppConfig.getInstance().settings.get("append_kam_path_folder"), "/karigar_accept_order");
        HashMap<String, String> tableparam = new HashMap<>();
        tableparam.put("order_id", str);
        tableparam.put("user_id", UserSession.prefs.getUserId());
        tableparam.put("karigar_due_date", betterDate);
        tableparam.put("device_type", "android");
        // The reply goes to AcceptOrderResponseListener, which closes the tracking screen on
        // success.
        ApiClient.request(kamOrderTrackingActivity, strM, tableparam, true, "CustomOrderTracking", "Kam/karigar_accept_order", new AcceptOrderResponseListener(kamOrderTrackingActivity));
    }
}
