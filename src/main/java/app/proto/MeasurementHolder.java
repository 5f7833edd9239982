/*
 * Keeps one final reference to the zzdy delegate given at construction.
 */
package app.proto;

import com.google.android.gms.internal.measurement.zzdy;

public final class MeasurementHolder {

  public final zzdy delegate;

  public MeasurementHolder(zzdy delegate) {
    this.delegate = delegate;
  }

}
