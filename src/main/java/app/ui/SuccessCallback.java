package app.ui;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin callback to a Play task success listener (and to a one-argument function).
 * Kind 0 wraps a callback without arguments, such as the location screen's "location enabled"
 * step; kind 2 passes the task result on, such as the splash update info to ItemCallbackHandler.
 */
public final class SuccessCallback implements OnSuccessListener<Object>, Function1<Object, Object> {
    public final int kind;
    public final Object callback;

    public SuccessCallback(int kind, Object callback) {
        this.kind = kind;
        this.callback = callback;
    }

    public SuccessCallback(Object callback, int kind) {
        this(kind, callback);
    }

    @Override
    public void onSuccess(Object result) {
        invoke(result);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object result) {
        if (callback instanceof Function1) {
            ((Function1<Object, Object>) callback).invoke(result);
        } else {
            ((Function0<Object>) callback).invoke();
        }
        return Unit.INSTANCE;
    }
}
