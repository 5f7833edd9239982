/*
 * Proxy that wraps a remote binder under the given interface descriptor, passing both to its base
 * class.
 */
package objectwrapper;

import android.os.IBinder;

import com.google.android.gms.internal.common.zza;

public final class ObjectWrapperProxy extends zza implements ObjectWrapper {

    public ObjectWrapperProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
