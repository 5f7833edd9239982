/*
 * Holds the state for printing one slip through the built-in printer service. connect stores the
 * context and listener, builds a SlipPrintCallback for the slip data and binds it to the service.
 * That callback issues the print commands and then calls disconnect. The counter is shared with
 * the callback, which increments it before each command so that createLineCallback can tag each
 * command's error alert with its position. A false bind result dismisses the listener's loading
 * dialog and shows a toast, and bind or unbind exceptions show an alert.
 */
package app.printer;

import android.content.Context;
import android.widget.Toast;

import com.sunmi.peripheral.printer.InnerPrinterException;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.evravan.jewelflowpro.common.models.SlipData;
import com.evravan.jewelflowpro.feature_fsv.FsvPrintCallback;

import app.theme.AlertBuilder;
import app.theme.LoadingDialogManager;
import util.NumberUtils;

public final class PrinterController {
    /**
     * Set by connect and read later by the per-command callbacks when they build alerts; it is
     * null until connect runs.
     */
    public Context context;
    public PrintListener listener;
    /**
     * Sequence number shared with SlipPrintCallback. It is reset to 0 for each slip.
     */
    public int counter;


    /**
     * Kept so that disconnect unbinds the same callback instance that connect bound. While it is
     * null, disconnect does nothing.
     */
    public SlipPrintCallback callback;


    public PrinterController() {

    }

    /**
     * Must be called before disconnect or createLineCallback, because those use the context stored
     * here. Calling it again replaces the context, the listener and the bound callback.
     */
    public void connect(Context c, SlipData data, FsvPrintCallback print_listener) {
        this.context = c;
        this.listener = print_listener;

        SlipData.ModelVisibleSettings settings = data.visibleSettings;
        callback = new SlipPrintCallback(this, settings, data, print_listener, c);

        // Reset before binding so that each slip's numbering starts at 1, since the callback
        // increments the counter before its first command.
        counter = 0;
        try {
            boolean bResult = InnerPrinterManager.getInstance().bindService(this.context,
                    callback);
            // On a false bind result, the listener's loading dialog is dismissed here, because the
            // dismissal in SlipPrintCallback happens only inside onConnected.
            if (!bResult) {
                if (this.listener != null) {
                    // This local shadows the callback field only inside this block. The cast
                    // reaches outer.activity, which owns the loading dialog.
                    FsvPrintCallback callback = (FsvPrintCallback)this.listener;
                    LoadingDialogManager.getInstance().dismiss(callback.outer.activity);
                }
                Toast.makeText(this.context, "SUNMI PRINTER NOT FOUND", Toast.LENGTH_LONG).show();
            }
        } catch (InnerPrinterException e) {

            AlertBuilder alertBuilder = AlertBuilder.create(this.context);
            alertBuilder.iconType = 2;
            alertBuilder.setMessage("ERROR IN CONNECT", true);
            alertBuilder.setSubtitle(e.getLocalizedMessage(), true);
            alertBuilder.setPositiveButton("dismiss");
            alertBuilder.show();

            e.printStackTrace();
        }
    }


    /**
     * SlipPrintCallback calls this after the final command and also on a RemoteException. An
     * unbind failure is shown as an alert and is not rethrown.
     */
    public void disconnect() {
        if (callback != null) {
            try {
                InnerPrinterManager.getInstance().unBindService(this.context, callback);
            } catch (InnerPrinterException e) {

                AlertBuilder alertBuilder = AlertBuilder.create(context);
                alertBuilder.iconType = 2;
                alertBuilder.setMessage("ERROR IN DISCONNECT", true);
                alertBuilder.setSubtitle(e.getLocalizedMessage(), true);
                alertBuilder.setPositiveButton("dismiss");
                alertBuilder.show();

                e.printStackTrace();
            }
        }
    }

    /**
     * Each command gets its own callback instance that carries the given number, so an error alert
     * can say which step failed.
     */
    public LineErrorCallback createLineCallback(int line) {
        return new LineErrorCallback(this, line);
    }

    /**
     * Strips formatting through NumberUtils before parsing. A null or non-numeric value throws from
     * parseDouble.
     */
    public Double parseAmount(String value){
        return Double.parseDouble(NumberUtils.stripCommas(value));
    }


    /**
     * Empty marker type. SlipPrintCallback stores an FsvPrintCallback as this type and casts it
     * back to reach the activity.
     */
    public interface PrintListener {

    }

}
