/*
 * Handles the outcome of the login started after registration when auto login is enabled. SUCCESS
 * or ACTION_EXPIRED clears stored preferences and the cached home categories, then continues
 * through RegistrationActivity.navigateAfterLogin. API_ERROR, API_CRASH or VOLLEY_ERROR shows the
 * message and restarts at LoginActivity on a fresh task. Any other status leaves the screen as it
 * is.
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

public final class AutoLoginResultListener implements ResultCallback
{
    public final AutoLoginDismissListener dismissListener;

    public AutoLoginResultListener(final AutoLoginDismissListener dismissListener)
    {
        this.dismissListener = dismissListener;
    }

    @Override
    public final void onResult(String status, String message)
    {
        AutoLoginDismissListener listener = this.dismissListener;
        // Status matching ignores case, so success and SUCCESS both take this path.
        if (status.equalsIgnoreCase("SUCCESS") || status.equalsIgnoreCase("ACTION_EXPIRED")) {
            PreferenceHelper.getInstance(listener.callback.activity).clear();
            // The static list can be null, so it is cleared only when present.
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
            // NEW_TASK plus CLEAR_TASK drops every activity in the task, leaving the login screen
            // alone; NO_ANIMATION skips the transition.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
