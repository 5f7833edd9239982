/*
 * Checks the PIN typed in a dialog against the activity's stored mpin and, on a match, starts an
 * mpin login. An empty PIN or a mismatch only shows a toast and leaves the dialog open.
 */
package app.account.callbacks;

import android.view.View;
import android.widget.Toast;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;

import app.theme.ThemeColors;

public final class LoginPinConfirmListener implements View.OnClickListener {
    public final LoginActivity loginActivity;
    public final JfPinView pinView;
    public final androidx.appcompat.app.AlertDialog dialog;

    public LoginPinConfirmListener(LoginActivity loginActivity, JfPinView pinView, androidx.appcompat.app.AlertDialog dialog) {
        this.loginActivity = loginActivity;
        this.pinView = pinView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String enteredMpin = pinView.getValue();

        if (!enteredMpin.isEmpty()) {
            if (enteredMpin.equals(loginActivity.mpin)) {
                // The requestPending flag keeps repeated taps from starting a second login. The
                // dialog still closes on a match even when a request is already pending.
                if (!loginActivity.requestPending) {
                    loginActivity.requestPending = true;
                    // Set before startLogin so the login run knows it is mpin-based.
                    loginActivity.useMpin = true;
                    loginActivity.startLogin();
                }
                dialog.dismiss(); // Close dialog
            } else {
                ThemeColors.showToast(loginActivity, Toast.LENGTH_SHORT, loginActivity.getString(R.string.mpin_not_same));
            }
        } else {
            ThemeColors.showToast(loginActivity, Toast.LENGTH_SHORT, loginActivity.getString(R.string.mpin_empty_error));
        }
    }
}
