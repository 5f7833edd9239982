/*
 * Binder interface declaring two methods, each of which receives a Status object.
 */
package app.auth;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface StatusCallback extends IInterface {
    void onResult(Status status);
    void onStatusError(Status status);
}
