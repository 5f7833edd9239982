package dialogs;

import android.content.Intent;

import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.feature_account.AppLockScreen;
import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_splash.SplashActivity;

import java.util.ArrayList;

import app.callbacks2.ResultCallback;
import app.ui.AppConfig;

/**
 * Result of a login started from a screen other than the login form; code selects the screen.
 * Code 22 is the splash auto-login with the saved name and password: success (or an expired
 * account, which the session already reported) opens the home screen, and any failure opens the
 * login screen with the message, so the user can sign in by hand. With the MPIN password style the
 * home screen opens only after the app lock screen has taken the saved MPIN.
 */
public final class LoginResultListener implements ResultCallback {
    public final Object target;
    public final int code;

    public LoginResultListener(Object target, int code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public void onResult(String status, String message) {
        switch (code) {
            case 22:
            default: {
                SplashActivity activity = (SplashActivity) target;
                if (status.equalsIgnoreCase("SUCCESS") || status.equalsIgnoreCase("ACTION_EXPIRED")) {
                    // Categories of an earlier user must not show on the home screen.
                    ArrayList<DesignCategory> categories = MainActivity.currentCategories;
                    if (categories != null) {
                        categories.clear();
                    }
                    if ("mpin".equalsIgnoreCase(AppConfig.getInstance().settings.get("register_password_style"))) {
                        activity.startActivity(new Intent(activity, AppLockScreen.class));
                    } else {
                        MainActivity.startMainActivity(activity, 0);
                    }
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    if (message != null && !message.isEmpty()) {
                        // LoginActivity shows this extra in an alert when it opens.
                        intent.putExtra("com.evravan.jewelflowpro.feature_account.error.msg", message);
                    }
                    activity.startActivity(intent);
                }
                activity.finish();
                break;
            }
        }
    }
}
