package com.evravan.jewelflowpro.feature_fsv;

import app.printer.PrinterController;

/**
 * Print listener of the full-screen product view's slip print: the Sunmi print job reads the
 * fetch callback (outer) back from it to close that screen's loading dialog when printing ends.
 */
public final class FsvPrintCallback implements PrinterController.PrintListener {
    public final SlipFetchCallback outer;

    public FsvPrintCallback(SlipFetchCallback outer) {
        this.outer = outer;
    }
}
