// Stand-in for the Sunmi printer SDK (com.sunmi.peripheral.printer): binding events of the
// built-in printer service.
package com.sunmi.peripheral.printer;

public abstract class InnerPrinterCallback {
    protected abstract void onConnected(SunmiPrinterService service);

    protected abstract void onDisconnected();
}
