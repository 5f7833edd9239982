// Stand-in for the Epson ePOS2 SDK (com.epson.epos2.printer): result of a sendData print job.
package com.epson.epos2.printer;

public interface ReceiveListener {
    void onPtrReceive(Printer printer, int code, PrinterStatusInfo status, String printJobId);
}
