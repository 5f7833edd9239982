/*
 * Prints the estimate shown on the current page of the print-estimate screen on an Epson printer.
 * A click first checks that the current fragment has its slip loaded, then shows a form with a
 * series spinner and an address field, both prefilled from the "epson_printer" preferences.
 * Confirming with a non-empty address stores both values and calls print. print fills an
 * EpsonPrintController with the activity, the target, the slip and a kind 21 CategoryClickListener
 * as status callback, then creates the Printer, builds the slip, connects and sends.
 */
package printer;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.account.callbacks.CategoryClickListener;
import app.printing.EpsonPrintController;
import app.slip.listeners.EstimateFragment;

import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.evravan.jewelflowpro.common.models.SlipData;
import com.evravan.jewelflowpro.feature_printer.PrintEstimateActivity;

/**
 * Print button of the print-estimate screen: asks for the Epson printer model and its target
 * ("TCP:192.168.0.10", "BT:00:01:90:..."), remembers them, and hands the estimate shown on the
 * current page to the Epson print job (print, once MultiTaskHandler kind 21, with the model's index).
 */
public final class EstimateClickListener implements View.OnClickListener {

    /** Epson ePOS2 printer series, in the order of their Printer series constants. */
    public static final String[] EPSON_SERIES = {
            "TM-m10", "TM-m30", "TM-P20", "TM-P60", "TM-P60II", "TM-P80", "TM-T20", "TM-T60",
            "TM-T70", "TM-T81", "TM-T82", "TM-T83", "TM-T88", "TM-T90", "TM-T90KP", "TM-U220",
            "TM-U330", "TM-L90", "TM-H6000"
    };

    /**
     * Holds the last printer choice under "series" (the spinner index) and "target" (the address),
     * written only when Print is confirmed with a non-empty address.
     */
    private static final String PREFS = "epson_printer";

    public final PrintEstimateActivity activity;

    public EstimateClickListener(PrintEstimateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The pager may have no fragment yet, or the fragment's slip may still be loading; either
        // way there is nothing to print.
        EstimateFragment fragment = PrintEstimateActivity.getCurrentFragment(activity);
        if (fragment == null || fragment.slip == null) {
            Toast.makeText(activity, "Estimate is still loading", Toast.LENGTH_SHORT).show();
            return;
        }
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; for example, density 2.0 gives 32 px.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        form.setPadding(pad, pad, pad, 0);
        final Spinner series = new Spinner(activity);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, EPSON_SERIES);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        series.setAdapter(adapter);
        // With nothing stored, index 6 selects "TM-T20" in EPSON_SERIES.
        series.setSelection(prefs.getInt("series", 6));
        final EditText target = new EditText(activity);
        target.setHint("TCP:192.168.0.10");
        target.setText(prefs.getString("target", ""));
        form.addView(series);
        form.addView(target);

        // The slip is captured when the dialog opens, and the Print handler uses this reference.
        final SlipData slip = fragment.slip;
        new AlertDialog.Builder(activity)
                .setTitle("Select printer")
                .setView(form)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Print", (dialog, which) -> {
                    String address = target.getText().toString().trim();
                    // An empty address only shows a toast; the button still dismisses the dialog,
                    // and nothing is stored or printed.
                    if (address.isEmpty()) {
                        Toast.makeText(activity, "Enter the printer address", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int index = series.getSelectedItemPosition();
                    // Saved before printing, so the choice is kept even when the print then fails.
                    prefs.edit().putInt("series", index).putString("target", address).apply();
                    print(slip, index, address);
                })
                .show();
    }

    /**
     * MultiTaskHandler kind 21 onValueEntered: prints the estimate slip on the Epson printer of the
     * given series at printerText.
     */
    private void print(SlipData slip, int printerSelectedPosition, String printerText) {
        CategoryClickListener listener = new CategoryClickListener(this, 21);

        EpsonPrintController controller = new EpsonPrintController();
        controller.printer = null;

        PrintEstimateActivity context = activity;

        controller.context = context;
        controller.target = printerText;
        controller.statusCallback = listener;
        controller.slip = slip;

        try {
            // The spinner index is passed as the series, which relies on EPSON_SERIES matching the
            // order of the Printer series constants.
            controller.printer = new Printer(printerSelectedPosition, 0, context);
            controller.printer.setReceiveEventListener(controller);

            controller.printEstimateSlip();

            boolean result = controller.connectPrinter();

            if (result) {

                PrinterStatusInfo status = controller.printer.getStatus();

                controller.handlePrinterStatus(status);

                // A null status, or a connection or online value of 0, disconnects instead of
                // sending; handlePrinterStatus has already been given the status.
                if ((status == null) || (status.getConnection() == 0) || (status.getOnline() == 0)) {
                    try {
                        controller.disconnectPrinter();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    try {
                        // If sending throws, the printer is disconnected here and the outer catch
                        // is not reached, so no error alert is shown.
                        controller.printer.sendData(-2);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        controller.disconnectPrinter();
                    }
                }
            }
            else {
                // On a failed connection, the buffered commands are dropped and the listener is
                // detached before the reference is cleared.
                if (controller.printer != null) {
                    controller.printer.clearCommandBuffer();
                    controller.printer.setReceiveEventListener(null);

                    controller.printer = null;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();

            // Reached by any exception from creating the Printer through connecting. It
            // disconnects, does the same cleanup as a failed connection, and then shows the
            // exception's message in an alert.
            controller.disconnectPrinter();

            if (controller.printer != null) {
                controller.printer.clearCommandBuffer();
                controller.printer.setReceiveEventListener(null);

                controller.printer = null;
            }

            EpsonPrintController.showErrorAlert(context, "Printer error", e.getMessage());
        }
    }
}
