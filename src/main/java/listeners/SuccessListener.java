package listeners;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Success listener of a Play task that hands the result on to a callback; kind 1 passes the result
 * (for example the AppUpdateInfo of the splash update check) to a one-argument callback, any
 * other kind runs a callback that takes no argument.
 */
public final class SuccessListener implements OnSuccessListener<Object> {
    public final int kind;
    public final Object callback;

    public SuccessListener(int kind, Object callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object result) {
        if (kind == 1 || callback instanceof Function1) {
            ((Function1<Object, Object>) callback).invoke(result);
        } else {
            ((Function0<Object>) callback).invoke();
        }
    }
}
