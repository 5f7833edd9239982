/*
 * Forwards a button click to the registration activity's static confirm dialog.
 */
package app.account.callbacks;

import android.view.View;

import com.evravan.jewelflowpro.feature_account.RegistrationActivity;

public final class RegistrationButtonListener implements View.OnClickListener {

    public final RegistrationActivity registrationActivity;

    public RegistrationButtonListener(RegistrationActivity activity) {
        this.registrationActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity reference is passed in because showConfirmDialog is static.
        RegistrationActivity.showConfirmDialog(registrationActivity);
    }
}
