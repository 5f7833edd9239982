/*
 * Hides the keyboard, then checks the typed PIN against the PIN held in the AppConfig singleton.
 * On a match it goes to OTP entry when an OTP is stored, and straight to image upload and
 * registration when none is.
 */
package app.account.callbacks;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.ui.AppConfig;
import app.theme.ThemeColors;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.RegistrationActivity;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;

// compares the entered pin with the stored one before going on with registration
public final class RegistrationPinConfirmListener implements View.OnClickListener {
    public final RegistrationActivity activity;
    public final JfPinView pinView;
    public final int requestCode;
    public final androidx.appcompat.app.AlertDialog dialog;

    public RegistrationPinConfirmListener(RegistrationActivity activity, JfPinView pinView, int requestCode, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.pinView = pinView;
        this.requestCode = requestCode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String mpin = pinView.getValue();
        // Any failure while hiding the keyboard is swallowed, so it never blocks the PIN check.
        try {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        } catch (Exception e) {
        }

        // An empty PIN does nothing here, with no toast and no change to the dialog.
        if (!mpin.isEmpty()) {
            if (mpin.equals(AppConfig.getInstance().mpin)) {
                // A null or empty otp both count as no OTP. In the OTP branch this dialog stays
                // open, and requestCode is used only there.
                if (AppConfig.getInstance().otp != null && !AppConfig.getInstance().otp.isEmpty()) {
                    RegistrationActivity.showOtpDialog(activity, requestCode);
                } else {
                    // The dialog is dismissed before the registration upload starts.
                    dialog.dismiss();
                    RegistrationActivity.uploadImagesAndRegister(activity);
                }
            } else {
                ThemeColors.showToast(activity, Toast.LENGTH_SHORT, activity.getString(R.string.mpin_not_same));
            }
        }
    }
}
