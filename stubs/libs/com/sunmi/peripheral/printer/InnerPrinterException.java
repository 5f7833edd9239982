// Stand-in for the Sunmi printer SDK (com.sunmi.peripheral.printer), which no registry reachable
// here serves: error of binding the built-in printer service.
package com.sunmi.peripheral.printer;

public class InnerPrinterException extends Exception {
    public InnerPrinterException(String message) {
        super(message);
    }
}
