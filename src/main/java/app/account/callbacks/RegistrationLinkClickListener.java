/*
 * Click handler that passes its fixed key and the registration activity to PhoneDialer.dial.
 */
package app.account.callbacks;

import android.view.View;

import com.evravan.jewelflowpro.feature_account.RegistrationActivity;

import app.ui.PhoneDialer;

/**
 * OnClickListener that hands its key to PhoneDialer for the registration form.
 */
public final class RegistrationLinkClickListener implements View.OnClickListener {

    public final RegistrationActivity activity;
    /**
     * Given at construction and sent unchanged on every click.
     */
    public final String key;

    public RegistrationLinkClickListener(RegistrationActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        PhoneDialer.dial(activity, key);
    }
}
