/*
 * Client-side proxy that sends integrity requests across a Binder. Each call writes the interface
 * token, a presence marker, the request Bundle and the callback as a strong binder. It then
 * transacts with its own code: 2 for a token request, 3 for a dialog. Both methods return nothing,
 * so results can only come back through the passed callback object.
 */
package integrity.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ExpressIntegrityServiceProxy extends ProxyBase implements IntegrityService {
  @Override
  public final void showDialog(Bundle bundle, RequestDialogCallback requestDialogCallback)
      throws RemoteException {
    Parcel obtain = Parcel.obtain();
    obtain.writeInterfaceToken(this.descriptor);
    int i = ParcelUtils.initMarker;
    // marks the following bundle as present
    obtain.writeInt(1);
    // bundle must be non-null, since writeToParcel is called on it directly.
    bundle.writeToParcel(obtain, 0);
    // The cast requires the callback to be an IBinder, so the remote side can call back into it.
    obtain.writeStrongBinder((IBinder) requestDialogCallback);
    transact(3, obtain);
  }

  @Override
  public final void requestIntegrityToken(
      Bundle bundle, IntegrityServiceCallback integrityServiceCallback) throws RemoteException {
    Parcel obtain = Parcel.obtain();
    obtain.writeInterfaceToken(this.descriptor);
    int i = ParcelUtils.initMarker;
    // marks the following bundle as present
    obtain.writeInt(1);
    bundle.writeToParcel(obtain, 0);
    obtain.writeStrongBinder((IBinder) integrityServiceCallback);
    transact(2, obtain);
  }

  public ExpressIntegrityServiceProxy(IBinder iBinder, String str) {
    super(iBinder, str);
  }
}
