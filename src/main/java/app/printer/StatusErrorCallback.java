/*
 * Reports a failure of one printer service command as an alert on the controller's context,
 * numbered with the value given at construction. Run, string and print results are ignored.
 */
package app.printer;

import app.theme.AlertBuilder;

import com.sunmi.peripheral.printer.InnerResultCallback;

/**
 * Same per-command error reporting as LineErrorCallback, for the PrinterController it is given.
 */
public final class StatusErrorCallback extends InnerResultCallback {

    /**
     * The controller is read only for its context, and only at the moment an error arrives, so
     * connect must have set that context by then.
     */
    public final PrinterController controller;
    public final int line;

    public StatusErrorCallback(PrinterController controller, int line) {
        this.controller = controller;
        this.line = line;
    }
    @Override
    public final void onRunResult(boolean isSuccess) {

    }
    @Override
    public final void onReturnString(String result) {

    }
    @Override
    public final void onRaiseException(int code, String msg) {
        AlertBuilder alertBuilder = AlertBuilder.create(this.controller.context);
        alertBuilder.iconType = 2;
        // The alert reads "Error at line (n)". The subtitle places the code in parentheses after
        // the message, so message "x" with code 3 gives "x(3)".
        alertBuilder.setMessage("Error at line ("+this.line+")", true);
        alertBuilder.setSubtitle(msg+"("+code+")", true);
        alertBuilder.setPositiveButton("dismiss");
        alertBuilder.show();
    }
    @Override
    public final void onPrintResult(int code, String msg) {

    }
}
