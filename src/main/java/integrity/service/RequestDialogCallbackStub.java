/*
 * Receiving side of the dialog callback: transaction code 2 reads one Bundle and hands it to
 * onDialogComplete, and other codes return false so the call counts as unhandled.
 */
package integrity.service;

import android.os.Bundle;
import android.os.Parcel;

public abstract class RequestDialogCallbackStub extends BinderBase implements RequestDialogCallback {
  public RequestDialogCallbackStub() {
    super("com.google.android.play.core.integrity.protocol.IRequestDialogCallback");
  }

  @Override
  public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
    if (i != 2) {
      return false;
    }
    Bundle bundle = ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
    ParcelUtils.enforceNoDataAvail(parcel);
    onDialogComplete(bundle);
    return true;
  }
}
