/*
 * Compares the code typed into the PIN view with the app-wide paymentStatus value. A match closes
 * the dialog and starts the image upload and registration, and a mismatch shows a short toast.
 */
package app.account.callbacks;

import android.view.View;
import android.widget.Toast;

import com.evravan.jewelflowpro.feature_account.RegistrationActivity;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;

import app.theme.ThemeColors;
import app.ui.AppConfig;

public final class RegistrationPinVerifyClickListener implements View.OnClickListener {
    public final JfPinView pinView;

    public final RegistrationActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public RegistrationPinVerifyClickListener(RegistrationActivity registrationActivity, JfPinView jfPinView, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = registrationActivity;
        this.pinView = jfPinView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String value = this.pinView.getValue();
        // An empty PIN does nothing, not even a toast.
        if (!value.isEmpty()) {
            // The comparison is exact and case-sensitive, so "123456" matches only "123456".
            if (value.equals(AppConfig.getInstance().paymentStatus)) {
                if (AppConfig.getInstance().paymentStatus != null) {
                    this.dialog.dismiss();
                    RegistrationActivity.uploadImagesAndRegister(this.activity);
                    return;
                }
                return;
            }
            // The dialog stays open on a mismatch, so the user can type the code again.
            ThemeColors.showToast(this.activity, Toast.LENGTH_SHORT, this.activity.getString(2131952353));
        }
    }
}
