/*
 * Runs when the registration-success alert is dismissed and picks the next step from two config
 * flags. With auto_login_post_register set to yes it logs in with the mobile number and password
 * held by RegistrationActivity plus the three strings held by RegistrationCallback, reporting to
 * AutoLoginResultListener. Otherwise, with login_on_startup_online set to yes, it opens
 * LoginActivity. In any other case it runs the same login but reports to LoginResultListener.
 */
package com.evravan.jewelflowpro.feature_account;

import android.content.Intent;
import android.os.Build;

import app.theme.AlertBuilder;
import app.theme.LoadingDialogManager;
import app.ui.AppConfig;
import app.ui.UserSession;

import checks.Preconditions;

public final class AutoLoginDismissListener implements AlertBuilder.DismissListener
{
    /**
     * Supplies the activity and the first, second and third strings forwarded to login; the result
     * listeners reach the activity through this field.
     */
    public final RegistrationCallback callback;

    public AutoLoginDismissListener(final RegistrationCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onDismiss()
    {
        RegistrationCallback callback = this.callback;

        // The auto login flag is checked first, so it wins when both flags are yes.
        if (AppConfig.getInstance().settings.get("auto_login_post_register").equalsIgnoreCase("yes")) {
            LoadingDialogManager.getInstance().showLoader(callback.activity);
            // Creates the shared session lazily so login has an instance even on first use.
            if (UserSession.instance == null) {
                UserSession.instance = new UserSession();
            }
            UserSession session = UserSession.instance;
            Preconditions.checkNotNull(session);
            RegistrationActivity activity = callback.activity;
            String mobileValue = activity.mobileValue;
            String passwordValue = activity.passwordValue;
            String MODEL = Build.MODEL;
            if (UserSession.instance == null) {
                UserSession.instance = new UserSession();
            }
            Preconditions.checkNotNull(UserSession.instance);
            String ipAddress = UserSession.getIpAddress();

            // Device model, IP address and the activity's deviceId go with the credentials; the
            // last argument receives the status string and message when login finishes.
            session.login(activity, mobileValue, passwordValue,
                    callback.first, callback.second, callback.third, MODEL, ipAddress,
                    activity.deviceId, false, new AutoLoginResultListener(this));

        } else if (AppConfig.getInstance().settings.get("login_on_startup_online").equalsIgnoreCase("yes")) {
            Intent intent = new Intent(callback.activity, LoginActivity.class);
            // CLEAR_TASK with NEW_TASK empties the current task, so Back from the login screen
            // cannot return to registration; finish() below also closes this activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            callback.activity.startActivity(intent);
            callback.activity.finish();
        } else {

            LoadingDialogManager.getInstance().showLoader(callback.activity);
            if (UserSession.instance == null) {
                UserSession.instance = new UserSession();
            }
            UserSession session = UserSession.instance;
            Preconditions.checkNotNull(session);
            RegistrationActivity activity = callback.activity;
            String mobileValue = activity.mobileValue;
            String passwordValue = activity.passwordValue;
            String MODEL = Build.MODEL;
            if (UserSession.instance == null) {
                UserSession.instance = new UserSession();
            }
            Preconditions.checkNotNull(UserSession.instance);
            String ipAddress = UserSession.getIpAddress();

            session.login(activity, mobileValue, passwordValue,
                    callback.first, callback.second, callback.third, MODEL, ipAddress,
                    activity.deviceId, false, new LoginResultListener(this));
        }
    }
}
