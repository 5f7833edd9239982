/*
 * Wraps a remote binder and its interface descriptor by passing both to zba, adding nothing of its
 * own.
 */
package app.auth;

import android.os.IBinder;

import com.google.android.gms.internal.auth_api.zba;

public final class SignInServiceProxy extends zba {
    public SignInServiceProxy(IBinder delegate, String descriptor) {
        super(delegate, descriptor);
    }
}
