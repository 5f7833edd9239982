/*
 * Binder interface for the integrity service: it can request a token or show a dialog, each
 * sending a Bundle and naming the callback for the result.
 */
package integrity.service;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IntegrityService extends IInterface {
    void requestIntegrityToken(Bundle bundle, IntegrityServiceCallback integrityServiceCallback) throws RemoteException;

    void showDialog(Bundle bundle, RequestDialogCallback requestDialogCallback) throws RemoteException;
}
