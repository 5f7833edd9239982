// Stand-in for the Sunmi printer SDK (com.sunmi.peripheral.printer): the AIDL interface of the
// built-in printer service (woyou.aidlservice.jiuiv5), the calls the app makes.
package com.sunmi.peripheral.printer;

import android.os.RemoteException;

public interface SunmiPrinterService {
    void setFontSize(float size, InnerResultCallback callback) throws RemoteException;

    void sendRAWData(byte[] data, InnerResultCallback callback) throws RemoteException;

    void setAlignment(int alignment, InnerResultCallback callback) throws RemoteException;

    void printText(String text, InnerResultCallback callback) throws RemoteException;

    void lineWrap(int lines, InnerResultCallback callback) throws RemoteException;

    void printColumnsString(String[] texts, int[] widths, int[] aligns, InnerResultCallback callback) throws RemoteException;

    void cutPaper(InnerResultCallback callback) throws RemoteException;
}
