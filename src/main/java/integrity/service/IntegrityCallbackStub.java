/*
 * Receiving side of the integrity token callback: transaction code 2 reads one Bundle and passes
 * it to onIntegrityToken, and any other code returns false as unhandled.
 */
package integrity.service;

import android.os.Bundle;
import android.os.Parcel;

public abstract class IntegrityCallbackStub extends BinderBase implements IntegrityServiceCallback {
  public IntegrityCallbackStub() {
    super("com.google.android.play.core.integrity.protocol.IIntegrityServiceCallback");
  }

  @Override
  public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
    if (i != 2) {
      return false;
    }
    Bundle bundle = ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
    ParcelUtils.enforceNoDataAvail(parcel);
    onIntegrityToken(bundle);
    return true;
  }
}
