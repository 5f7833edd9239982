/*
 * Hooks into every activity's lifecycle. It attaches each new activity to App in the earliest
 * callback the platform offers and keeps a count of started activities. On resume it schedules a
 * delayed ActivityCheckRunnable unless the push mode or the screen is excluded. On pause it writes
 * the AppConfig singleton to preferences as JSON.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.base.PreferenceStore
import app.prefs.PrefsStore
import prefs.AppPreferences
import app.tasks.ActivityCheckRunnable
import app.ui.AppConfig
import app.ui.UiHelper
import com.google.gson.Gson
import com.evravan.jewelflowpro.App
import com.evravan.jewelflowpro.feature_account.LoginActivity
import com.evravan.jewelflowpro.feature_account.RegistrationActivity
import com.evravan.jewelflowpro.feature_checkout_favourite.CheckoutFavourite
import com.evravan.jewelflowpro.feature_crash_screen.CrashActivity
import com.evravan.jewelflowpro.feature_other.DeepLinkActivity
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity
import com.evravan.jewelflowpro.feature_splash.SplashActivity

class AppActivityLifecycleCallbacks(
    val app: App
) : Application.ActivityLifecycleCallbacks {

    /**
     * UiHelper is created lazily here and in onActivityResumed, so whichever callback runs first
     * finds an instance before calling its helpers.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = UiHelper()
        }
        UiHelper.setAdaptiveOrientation(activity)

        // On Android < 10, onActivityPreCreated is not available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            App.attachActivity(app, activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        // This is incremented here and decremented in onActivityStopped, so a value above zero
        // means at least one activity is between start and stop.
        App.startedActivities++
    }

    override fun onActivityResumed(activity: Activity) {
        // The resumed activity becomes the app's current activity before any scheduling, so a
        // check posted below sees this screen.
        app.currentActivity = activity
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = UiHelper()
        }
        UiHelper.fixFontScale(activity)

        // The push mode is read from preferences on every resume, so a change to it takes effect
        // on the next screen shown.
        val prefsStore = PrefsStore(
            app.applicationContext,
            "valvaro_push_notification"
        )
        val pushMode = prefsStore.getType()

        // A push mode of "simple" skips the check for every activity; otherwise only the listed
        // splash, login, checkout, alert and crash screens skip it.
        val isExcludedActivity = pushMode.equals("simple", ignoreCase = true) ||
            activity is SplashActivity ||
            activity is DeepLinkActivity ||
            activity is PushAlertActivity ||
            activity is CheckoutFavourite ||
            activity is LoginActivity ||
            activity is RegistrationActivity ||
            activity is CrashActivity

        if (!isExcludedActivity) {
            // A missing or empty first_login entry counts as "0", so the check is scheduled unless
            // the flag is exactly "1".
            val firstLoginFlag = AppConfig.getInstance().loginData["first_login"].orEmpty()
                .ifEmpty { "0" }

            if (firstLoginFlag != "1") {
                if (app.handler == null) {
                    app.handler = Handler(Looper.getMainLooper())
                }
                // Removing the earlier runnable before posting a new one keeps at most one check
                // pending; two resumes within 800 ms leave only the second one queued.
                app.pendingCheck?.let { app.handler?.removeCallbacks(it) }
                app.pendingCheck = ActivityCheckRunnable(app, 1)
                app.handler?.postDelayed(app.pendingCheck!!, 800L)
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // This runs on every pause, so the classData entry always holds AppConfig as it was when
        // the most recent activity paused.
        val preferenceStore: PreferenceStore =
            AppPreferences(app.applicationContext, "SingletonClass")
        preferenceStore.putString("classData", Gson().toJson(AppConfig.getInstance()))
    }

    override fun onActivityStopped(activity: Activity) {
        App.startedActivities--
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    /**
     * On API 29 and above, attachment happens here, before the activity's own onCreate. The
     * opposite version check in onActivityCreated means only one of the two paths attaches a given
     * activity.
     */
    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            App.attachActivity(app, activity)
        }
    }
}
