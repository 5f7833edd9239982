/*
 * Receiving side of the express integrity callback: incoming Binder transactions that carry a
 * Bundle become calls on the four ExpressIntegrityServiceCallback methods, which subclasses
 * implement. The descriptor passed to the base constructor must match the interface token that the
 * sending side writes.
 */
package integrity.service;

import android.os.Bundle;
import android.os.Parcel;

public abstract class ExpressIntegrityCallbackStub extends BinderBase
    implements ExpressIntegrityServiceCallback {
  public ExpressIntegrityCallbackStub() {
    super("com.google.android.play.core.integrity.protocol.IExpressIntegrityServiceCallback");
  }

  // Routes each incoming transaction code to its callback method.
  @Override
  public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
    // Codes 2 to 5 map to the express token, warm-up, legacy token and legacy warm-up results.
    // Each reads one Bundle and calls enforceNoDataAvail on the parcel before dispatching.
    if (i == 2) {
      Bundle bundle = ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
      ParcelUtils.enforceNoDataAvail(parcel);
      onExpressTokenResult(bundle);
      return true;
    }
    if (i == 3) {
      Bundle bundle2 = ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
      ParcelUtils.enforceNoDataAvail(parcel);
      onWarmUpResult(bundle2);
      return true;
    }
    if (i == 4) {
      Bundle bundle3 = ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
      ParcelUtils.enforceNoDataAvail(parcel);
      onLegacyTokenResult(bundle3);
      return true;
    }
    // Unknown codes return false so the transaction is reported as not handled.
    if (i != 5) {
      return false;
    }
    Bundle bundle4 = ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
    ParcelUtils.enforceNoDataAvail(parcel);
    onLegacyWarmUpResult(bundle4);
    return true;
  }
}
