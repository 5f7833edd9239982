/*
 * Click handler for the OTP dialog's verify button. It compares the entered pin with the OTP that
 * EnquireOtpListener stored on the activity. On a match it closes the dialog and posts the enquiry
 * form fields to Thirdparty_otp/check_client_master, and EnquireSubmitListener handles the reply.
 * On a mismatch it shows a short toast and keeps the dialog open.
 */
package com.evravan.jewelflowpro.feature_other;

import android.view.View;
import android.widget.Toast;

import app.style.SwitchCallback;
import app.network.ApiClient;
import app.theme.ThemeColors;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;

import java.util.HashMap;

public final class OtpVerifyListener implements View.OnClickListener {
    public final EnquireFromActivity activity;
    public final JfPinView pinView;
    public final androidx.appcompat.app.AlertDialog dialog;

    public OtpVerifyListener(EnquireFromActivity activity, JfPinView pinView, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.pinView = pinView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        String otp = pinView.getValue();

        // An empty pin does nothing at all: there is no toast and the dialog stays open.
        if (!otp.isEmpty()) {
            EnquireFromActivity a = activity;
            // The comparison is exact and case-sensitive. For example, 123456 against a stored
            // 123456 passes, while 123457 shows the mismatch toast.
            if (otp.equals(a.countryIsoCode)) {
                dialog.dismiss();
                String url = SwitchCallback.appendPair(new StringBuilder().append(a.apiConfig.baseUrl), a.apiConfig.apiPath, "Thirdparty_otp/check_client_master");

                // Field values are read at click time, together with the activity's dialCode; type
                // is always enquire_now.
                HashMap<String, String> params = new HashMap<>();
                params.put("name", a.name_field.getText().toString());
                params.put("email", a.email_field.getText().toString());
                params.put("dial_code", a.dialCode);
                params.put("mobile_no", a.mobile_field.getText().toString());
                params.put("message", a.reference_field.getText().toString());
                params.put("type", "enquire_now");

                ApiClient.request(a, url, params, true,
                        "EnquireFromActivity",
                        "Thirdparty_otp/check_client_master",
                        new EnquireSubmitListener(a));
            } else {
                ThemeColors.showToast(a, Toast.LENGTH_SHORT, a.getString(R.string.otpMismatch));
            }
        }
    }
}
