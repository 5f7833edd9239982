package integrity.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calling side of an AIDL interface: writes go to the remote binder as one-way transactions
 * under the interface descriptor.
 */
public abstract class ProxyBase implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    protected ProxyBase(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** Sends {@code data} one-way with transaction {@code code} and recycles it. */
    protected final void transact(int code, Parcel data) throws RemoteException {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
