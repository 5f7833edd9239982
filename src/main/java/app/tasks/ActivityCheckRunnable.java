package app.tasks;

import android.app.Activity;
import android.content.Intent;

import com.evravan.jewelflowpro.App;
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

import app.prefs.PrefsStore;

/**
 * Check posted 800 ms after an activity resumes (AppActivityLifecycleCallbacks). Kind 1: a push
 * alert stored while the app was in the background is shown now over the activity in front.
 */
public final class ActivityCheckRunnable implements Runnable {

    public final App app;
    public final int kind;

    public ActivityCheckRunnable(App app, int kind) {
        this.app = app;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            showPendingPushAlert();
        }
    }

    private void showPendingPushAlert() {
        Activity activity = app.currentActivity;
        if (activity == null || activity.isFinishing() || activity instanceof PushAlertActivity) {
            return;
        }
        String type = new PrefsStore(app, "valvaro_push_notification").getType();
        // "simple" pushes were shown as notifications only; nothing stored means nothing to show.
        if (type == null || type.isEmpty() || type.equalsIgnoreCase("simple")) {
            return;
        }
        Intent intent = new Intent(activity, PushAlertActivity.class);
        intent.putExtra("isAppInFg", true);
        activity.startActivity(intent);
    }
}
