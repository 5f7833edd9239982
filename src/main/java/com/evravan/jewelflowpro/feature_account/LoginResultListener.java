/*
 * Handles the login result when both post-registration auto login and online startup login are
 * off, reached from the last branch of AutoLoginDismissListener. Its handling matches
 * AutoLoginResultListener: SUCCESS or ACTION_EXPIRED clears stored preferences and cached home
 * categories before navigateAfterLogin, and API_ERROR, API_CRASH or VOLLEY_ERROR shows the message
 * and restarts at LoginActivity on a fresh task.
 */
package com.evravan.jewelflowpro.feature_account;

import android.content.Intent;
import android.widget.Toast;

import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import java.util.ArrayList;

import app.callbacks2.ResultCallback;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;

import app.prefs.PreferenceHelper;

public final class LoginResultListener implements ResultCallback
{
    public final AutoLoginDismissListener dismissListener;

    public LoginResultListener(final AutoLoginDismissListener dismissListener)
    {
        this.dismissListener = dismissListener;
    }

    @Override
    public final void onResult(String status, String message)
    {
        AutoLoginDismissListener listener = this.dismissListener;
        // Other statuses fall through both checks and leave the screen unchanged.
        if (status.equalsIgnoreCase("SUCCESS") || status.equalsIgnoreCase("ACTION_EXPIRED")) {
            PreferenceHelper.getInstance(listener.callback.activity).clear();
            ArrayList<DesignCategory> list = MainActivity.currentCategories;
            if (list != null) {
                list.clear();
            }
            LoadingDialogManager.getInstance().showLoader(listener.callback.activity);
            RegistrationActivity.navigateAfterLogin(listener.callback.activity);
        }
        if (status.equalsIgnoreCase("API_ERROR") || status.equalsIgnoreCase("API_CRASH") || status.equalsIgnoreCase("VOLLEY_ERROR")) {
            ThemeColors.showToast(listener.callback.activity, Toast.LENGTH_LONG, message);
            LoadingDialogManager.getInstance().showLoader(listener.callback.activity);
            RegistrationActivity activity = listener.callback.activity;
            Intent intent = new Intent(activity, LoginActivity.class);
            // Clearing the task means Back from the login screen cannot reach the registration
            // screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
