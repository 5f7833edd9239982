/*
 * Receives the result callbacks for one printer service command, tagged with the sequence number
 * it was created with. Only a raised exception produces output, as an error alert on the
 * controller's context; the other results are ignored.
 */
package app.printer;

import app.theme.AlertBuilder;

import com.sunmi.peripheral.printer.InnerResultCallback;

public final class LineErrorCallback extends InnerResultCallback {
    public final PrinterController controller;
    public final int line;

    public LineErrorCallback(PrinterController controller, int line) {
        this.controller = controller;
        this.line = line;
    }
    /**
     * Success results produce nothing, so a command that completes normally gives no feedback.
     */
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
        // The line is the controller's counter value when this callback was made, so it names the
        // failing step; for example, 4 in the slip sequence is the "FINAL ESTIMATE ONLY" title
        // text. The subtitle puts the code after the service message, so message "x" with code 3
        // shows "x(3)".
        alertBuilder.setMessage("Error at line ("+this.line+")", true);
        alertBuilder.setSubtitle(msg+"("+code+")", true);
        alertBuilder.setPositiveButton("dismiss");
        alertBuilder.show();


    }
    @Override
    public final void onPrintResult(int code, String msg) {

    }
}
