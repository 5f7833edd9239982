package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_splash.SplashActivity;

/**
 * Click listener whose behaviour is chosen by kind; target is the screen it acts on.
 * Kind 3: the crash screen's button starts the app again from the splash in a fresh task.
 * A listener made without arguments has no target and ignores clicks.
 */
public final class ClickAction implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickAction() {
        this(null, -1);
    }

    public ClickAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 3) {
            Activity activity = (Activity) target;
            Intent intent = new Intent(activity, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
