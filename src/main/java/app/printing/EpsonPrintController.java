/*
 * Drives an Epson ePOS printer to print an estimate slip and reports printer problems as alert
 * dialogs. A caller fills the public fields (context, printer, target, slip and statusCallback),
 * then calls connectPrinter, which opens the connection and a transaction. It then calls
 * printEstimateSlip, which only queues commands in the printer's buffer. When the printer reports
 * back through onPtrReceive, the result is handled on the UI thread: a success goes to
 * statusCallback and anything else to showPrinterStatusError. After that, disconnectPrinter ends
 * the transaction, closes the connection on a new thread and drops the printer.
 */
package app.printing;

import app.account.callbacks.CategoryClickListener;

import app.ui.AppConfig;

import app.theme.AlertBuilder;

import app.receipt.ReceiptFormatter;

import app.format.NumberFormatter;

import helpers.StringBuilders;
import com.evravan.jewelflowpro.R;

import util.NumberUtils;

import app.text.StringHelper;

import android.app.Activity;
import android.content.Context;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;
import com.evravan.jewelflowpro.common.models.SlipData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class EpsonPrintController implements ReceiveListener {
    /**
     * Used for string resources and alerts, and cast to Activity in disconnectPrinter and
     * onPtrReceive, so any other Context throws ClassCastException there.
     */
    public Context context;
    /**
     * Set to null by disconnectPrinter, after which connectPrinter returns false until a new
     * Printer is assigned.
     */
    public Printer printer;
    /**
     * Only onStatusReceived is called, and only after a successful print status, so it must be set
     * before a print result arrives.
     */
    public CategoryClickListener statusCallback;
    /**
     * Connection target passed unchanged to Printer.connect.
     */
    public String target;
    /**
     * Source of all slip text, amounts and visibility flags; must be set before printEstimateSlip.
     */
    public SlipData slip;

    /**
     * Builds one message by testing the status in a fixed order and appending string resources for
     * each condition that matches, so several problems give one combined subtitle. Some conditions
     * append two resources in turn. Resources come from the helper's context, while the alert is
     * shown on the context argument. If no condition matches, the subtitle is empty but the alert
     * is still shown.
     */
    public static void showPrinterStatusError(EpsonPrintController eposPrintHelper, Context context, PrinterStatusInfo printerStatusInfo) {
        eposPrintHelper.getClass();
        String message = "";
        // the numbers are the string resources of the printer status messages
        if (printerStatusInfo.getOnline() == 0) {
            message = StringBuilders.appendResource(eposPrintHelper.context, 2131952323, new StringBuilder(""));
        }
        if (printerStatusInfo.getConnection() == 0) {
            message = StringBuilders.appendResource(eposPrintHelper.context, R.string.handlingmsg_err_no_response, StringHelper.builderOf(message));
        }
        if (printerStatusInfo.getCoverOpen() == 1) {
            message = StringBuilders.appendResource(eposPrintHelper.context, 2131952318, StringHelper.builderOf(message));
        }
        if (printerStatusInfo.getPaper() == 2) {
            message = StringBuilders.appendResource(eposPrintHelper.context, 2131952326, StringHelper.builderOf(message));
        }
        if (printerStatusInfo.getPaperFeed() == 1 || printerStatusInfo.getPanelSwitch() == 1) {
            message = StringBuilders.appendResource(eposPrintHelper.context, 2131952325, StringHelper.builderOf(message));
        }
        // Error states 1 and 2 append the same pair of resources.
        if (printerStatusInfo.getErrorStatus() == 1 || printerStatusInfo.getErrorStatus() == 2) {
            StringBuilder builder = StringHelper.builderOf(StringBuilders.appendResource(eposPrintHelper.context, 2131952315, StringHelper.builderOf(message)));
            message = StringBuilders.appendResource(eposPrintHelper.context, 2131952321, builder);
        }
        if (printerStatusInfo.getErrorStatus() == 3) {
            message = StringBuilders.appendResource(eposPrintHelper.context, 2131952327, StringHelper.builderOf(message));
        }
        // For error state 4 the auto-recover code picks the text: codes 0, 1 and 2 share a first
        // resource and differ in the second, and code 3 appends a single one.
        if (printerStatusInfo.getErrorStatus() == 4) {
            if (printerStatusInfo.getAutoRecoverError() == 0) {
                StringBuilder builder2 = StringHelper.builderOf(StringBuilders.appendResource(eposPrintHelper.context, 2131952324, StringHelper.builderOf(message)));
                message = StringBuilders.appendResource(eposPrintHelper.context, 2131952319, builder2);
            }
            if (printerStatusInfo.getAutoRecoverError() == 1) {
                StringBuilder builder3 = StringHelper.builderOf(StringBuilders.appendResource(eposPrintHelper.context, 2131952324, StringHelper.builderOf(message)));
                message = StringBuilders.appendResource(eposPrintHelper.context, 2131952320, builder3);
            }
            if (printerStatusInfo.getAutoRecoverError() == 2) {
                StringBuilder builder4 = StringHelper.builderOf(StringBuilders.appendResource(eposPrintHelper.context, 2131952324, StringHelper.builderOf(message)));
                message = StringBuilders.appendResource(eposPrintHelper.context, 2131952316, builder4);
            }
            if (printerStatusInfo.getAutoRecoverError() == 3) {
                message = StringBuilders.appendResource(eposPrintHelper.context, 2131952328, StringHelper.builderOf(message));
            }
        }
        if (printerStatusInfo.getBatteryLevel() == 0) {
            message = StringBuilders.appendResource(eposPrintHelper.context, 2131952317, StringHelper.builderOf(message));
        }
        // Same alert layout as showErrorAlert, with a fixed title and the built message as
        // subtitle.
        AlertBuilder alertBuilder = AlertBuilder.create(context);
        alertBuilder.iconType = 2;
        alertBuilder.setMessage("PRINTER ERROR", true);
        alertBuilder.setSubtitle(message, true);
        alertBuilder.setPositiveButton("dismiss");
        alertBuilder.show();
    }

    /**
     * Passes the text through NumberUtils.stripCommas and parses the result with
     * Double.parseDouble; text that is still not a number throws NumberFormatException, which
     * printEstimateSlip catches as a printing error.
     */
    public static Double parseAmount(String amount) {
        return Double.parseDouble(NumberUtils.stripCommas(amount));
    }

    /**
     * Shows an error alert with the given title and sub-message and a single dismiss button.
     */
    public static void showErrorAlert(Context context, String msg, String subMessage) {
        AlertBuilder alertBuilder = AlertBuilder.create(context);
        alertBuilder.iconType = 2;
        alertBuilder.setMessage(msg, true);
        alertBuilder.setSubtitle(subMessage, true);
        alertBuilder.setPositiveButton("dismiss");
        alertBuilder.show();
    }

    /**
     * Returns false with no printer or on a connect failure; if beginTransaction fails, the
     * printer is disconnected and false is returned.
     */
    public final boolean connectPrinter() {
        Context context = this.context;
        if (this.printer == null) {
            return false;
        }
        try {
            this.printer.connect(this.target, Printer.PARAM_DEFAULT);
        } catch (Exception connectError) {
            showErrorAlert(context, "Printer not connected", connectError.getMessage());
            connectError.printStackTrace();
            return false;
        }
        try {
            // A transaction failure leaves an open connection, so it is closed before returning
            // false; a failure to close is only reported, and the result is still false.
            this.printer.beginTransaction();
        } catch (Exception transactionError) {
            showErrorAlert(context, "Printer not connected", transactionError.getMessage());
            transactionError.printStackTrace();
            try {
                this.printer.disconnect();
            } catch (Epos2Exception disconnectError) {
                disconnectError.printStackTrace();
                showErrorAlert(context, "Printer not connected", disconnectError.getMessage());
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Returns at once when no printer is set. Otherwise it tries endTransaction and then
     * disconnect separately, so a failed end still lets the disconnect run, and each failure is
     * printed on the UI thread. The command buffer is then cleared, the listener removed and the
     * field set to null, so nothing more can print until a new Printer is assigned.
     */
    public final void disconnectPrinter() {
        Context context = this.context;
        Printer currentPrinter = this.printer;
        if (currentPrinter == null) {
            return;
        }
        try {
            currentPrinter.endTransaction();
        } catch (Exception exception) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public final synchronized void run() {
                    exception.printStackTrace();
                }
            });
        }
        try {
            this.printer.disconnect();
        } catch (Exception exception2) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public final synchronized void run() {
                    exception2.printStackTrace();
                }
            });
        }
        Printer remainingPrinter = this.printer;
        if (remainingPrinter != null) {
            remainingPrinter.clearCommandBuffer();
            this.printer.setReceiveEventListener(null);
            this.printer = null;
        }
    }

    /**
     * Ignores a null status; otherwise notifies statusCallback, which must be non-null here.
     */
    public final void handlePrinterStatus(PrinterStatusInfo statusInfo) {
        if (statusInfo == null) {
            return;
        }
        statusInfo.getPaper();
        statusInfo.getBatteryLevel();
        this.statusCallback.onStatusReceived();
    }

    /**
     * The ePOS library calls this with the print result. The handling is moved to the UI thread
     * because it shows alerts and calls the callback. Status 0 is treated as success and any other
     * code shows the status error dialog. In both cases the printer is then disconnected on a new
     * thread, which keeps the disconnect calls off the UI thread.
     */
    @Override
    public final void onPtrReceive(Printer printer, final int status, final PrinterStatusInfo statusInfo, String str) {
        ((Activity) this.context).runOnUiThread(new Runnable() {
            @Override
            public final synchronized void run() {
                if (status == 0) {
                    handlePrinterStatus(statusInfo);
                } else {
                    EpsonPrintController.showPrinterStatusError(EpsonPrintController.this, EpsonPrintController.this.context, statusInfo);
                }
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        disconnectPrinter();
                    }
                }).start();
            }
        });
    }

    /**
     * Queues the whole slip: a large centred title, header rows, weights, metal, making and
     * lump-sum rows, material rows, totals and configured terms lines, then a feed and cut. Each
     * row is added only when its visibleSettings flag equals "1", ignoring case. The settings are
     * read before the try block, so a null slip throws to the caller. Failures inside, such as a
     * null field or an unparsable amount, are logged and shown as a "Printing Error" alert, and
     * commands already queued stay in the buffer.
     */
    public final void printEstimateSlip() {
        SlipData.ModelVisibleSettings visibleSettings = this.slip.visibleSettings;
        try {
            this.printer.addTextAlign(Printer.ALIGN_CENTER);
            this.printer.addTextSize(2, 2);
            this.printer.addCommand(ReceiptFormatter.Commands.titleCommand);
            this.printer.addTextSmooth(1);
            this.printer.addText("ESTIMATE ONLY\n");
            this.printer.addFeedLine(2);
            this.printer.addTextSize(1, 1);
            this.printer.addTextAlign(Printer.ALIGN_LEFT);
            this.printer.addCommand(ReceiptFormatter.Commands.bodyCommand);
            // The time is taken at print, in day-month-year order with a 12-hour clock and AM/PM
            // marker, in the device's default locale.
            String dateText = new SimpleDateFormat("dd-MM-yyyy, hh:mm a", Locale.getDefault()).format(new Date());
            if (visibleSettings.date.visible.equalsIgnoreCase("1")) {
                ReceiptFormatter.printColumns(this.printer, new String[]{visibleSettings.date.custom_label + " : ", dateText}, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
            }
            if (visibleSettings.category.visible.equalsIgnoreCase("1")) {
                ReceiptFormatter.printColumns(this.printer, new String[]{visibleSettings.category.custom_label + " : ", this.slip.category}, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
            }
            if (visibleSettings.stock_no.visible.equalsIgnoreCase("1")) {
                ReceiptFormatter.printColumns(this.printer, new String[]{visibleSettings.stock_no.custom_label + " : ", this.slip.stock_no}, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
            }
            if (visibleSettings.desc.visible.equalsIgnoreCase("1")) {
                ReceiptFormatter.printColumns(this.printer, new String[]{visibleSettings.desc.custom_label + " : ", this.slip.desc}, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
            }
            this.printer.addTextAlign(Printer.ALIGN_CENTER);
            this.printer.addText("-----------------------------------------------\n");
            this.printer.addTextAlign(Printer.ALIGN_LEFT);
            if (visibleSettings.gross_wt.visible.equalsIgnoreCase("1")) {
                ReceiptFormatter.printColumns(this.printer, new String[]{visibleSettings.gross_wt.custom_label + " : ", this.slip.gross_wt}, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
            }
            if (visibleSettings.net_wt.visible.equalsIgnoreCase("1")) {
                ReceiptFormatter.printColumns(this.printer, new String[]{visibleSettings.net_wt.custom_label + " : ", this.slip.net_wt}, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
            }
            this.printer.addFeedLine(1);
            if (visibleSettings.metals.visible.equalsIgnoreCase("1") && this.slip.metalList.size() > 0) {
                for (int i = 0; i < this.slip.metalList.size(); i++) {
                    String[] row = new String[3];
                    SlipData.MetalDetails metalDetails = this.slip.metalList.get(i);
                    // The rate is rounded to a whole number and shown beside the weight text, and
                    // the amount adds change_amount and change_va_amount. For example, rate
                    // "5432.6" and weight "10.5" give "5433 * 10.5", and amounts "1000" and
                    // "250.5" give 1250.5, passed as text to formatAmount.
                    String rateText = Math.round(parseAmount(metalDetails.change_rate)) + " * " + metalDetails.weight;
                    String amountText = NumberFormatter.formatAmount("" + (parseAmount(metalDetails.change_amount) + parseAmount(metalDetails.change_va_amount)));
                    Printer rowPrinter = this.printer;
                    row[0] = metalDetails.label + " : ";
                    row[1] = rateText;
                    row[2] = amountText;
                    ReceiptFormatter.printColumns(rowPrinter, row, new int[]{4, 4, 2}, new int[]{2, 0, 2}, new int[]{0, 0, 0});
                }
            }
            // Skipped when making is null; its amount is formatted from the stored text without
            // parsing.
            if (visibleSettings.making.visible.equalsIgnoreCase("1") && this.slip.making != null) {
                String[] row = new String[3];
                String rateText = Math.round(parseAmount(this.slip.making.change_rate)) + " * " + this.slip.making.weight;
                String amountText = NumberFormatter.formatAmount(this.slip.making.change_amount);
                Printer rowPrinter = this.printer;
                row[0] = visibleSettings.making.custom_label + " : ";
                row[1] = rateText;
                row[2] = amountText;
                ReceiptFormatter.printColumns(rowPrinter, row, new int[]{4, 4, 2}, new int[]{2, 0, 2}, new int[]{0, 0, 0});
            }
            this.printer.addFeedLine(1);
            // The label comes from the lump sum's own display_string, upper-cased, not from the
            // custom label.
            if (visibleSettings.lumsum.visible.equalsIgnoreCase("1")) {
                if (this.slip.lumsum != null) {
                    String[] row = new String[2];
                    String amountText = NumberFormatter.formatAmount(this.slip.lumsum.change_amount);
                    Printer rowPrinter = this.printer;
                    row[0] = this.slip.lumsum.display_string.toUpperCase() + " : ";
                    row[1] = amountText;
                    ReceiptFormatter.printColumns(rowPrinter, row, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
                }
            }
            this.printer.addFeedLine(1);
            if (visibleSettings.mats.visible.equalsIgnoreCase("1") && this.slip.materialList.size() > 0) {
                for (int i = 0; i < this.slip.materialList.size(); i++) {
                    SlipData.MaterialDetails materialDetails = this.slip.materialList.get(i);
                    // Pieces show as e.g. "3pc", and are blank when the trimmed piece is empty or
                    // "0". Weight shows in carats ("0.5ct") when calc_type is Carat, ignoring
                    // case, and in grams otherwise.
                    String piecesText = materialDetails.piece.trim().length() <= 0 || materialDetails.piece.trim().equalsIgnoreCase("0") ? "" : materialDetails.piece + "pc";
                    String weightText = materialDetails.calc_type.equalsIgnoreCase("Carat") ? materialDetails.cts + "ct" : materialDetails.wt + "gm";
                    if (materialDetails.material_name.length() > ((int) Math.round(12.0d))) {
                        materialDetails.material_name = materialDetails.material_name.substring(0, (int) Math.round(12.0d));
                    }
                    String rateText = piecesText != "" ? String.valueOf(Math.round(parseAmount(materialDetails.change_rate))) : String.valueOf(Math.round(parseAmount(materialDetails.change_rate)));
                    Printer rowPrinter = this.printer;
                    String[] columns = new String[5];
                    // Hidden columns get empty text rather than being removed, so the five
                    // weighted columns keep their positions on every row.
                    columns[0] = visibleSettings.mats_name.visible.equalsIgnoreCase("1") ? materialDetails.short_code : "";
                    columns[1] = visibleSettings.mats_pcs.visible.equalsIgnoreCase("1") ? piecesText : "";
                    columns[2] = visibleSettings.mats_wt_cts.visible.equalsIgnoreCase("1") ? weightText : "";
                    columns[3] = visibleSettings.mats_rate.visible.equalsIgnoreCase("1") ? String.valueOf(Math.round(parseAmount(materialDetails.change_rate))) : "";
                    columns[4] = visibleSettings.mats_amount.visible.equalsIgnoreCase("1") ? NumberFormatter.formatAmount(materialDetails.change_amount) : "";
                    ReceiptFormatter.printWeightedColumns(rowPrinter, columns, new double[]{2.5d, 1.5d, 2.5d, 1.5d, 2.0d}, new int[]{0, 2, 2, 2, 2}, new int[]{0, 0, 0, 0, 0});
                    String materialType = materialDetails.material_type;
                    // A non-empty material_type is printed on its own line under the row, indented
                    // by four spaces.
                    if (materialType != null && materialType.length() > 0) {
                        ReceiptFormatter.printWeightedColumns(this.printer, new String[]{"    " + materialDetails.material_type}, new double[]{2.5d}, new int[]{0}, new int[]{0});
                    }
                }
            }
            this.printer.addCommand(new byte[]{27, 33, 0});
            this.printer.addTextAlign(Printer.ALIGN_LEFT);
            this.printer.addFeedLine(2);
            this.printer.addTextSize(1, 1);
            if (visibleSettings.subtotal.visible.equalsIgnoreCase("1")) {
                ReceiptFormatter.printColumns(this.printer, new String[]{visibleSettings.subtotal.custom_label + " : ", NumberFormatter.formatAmount(this.slip.change_subtotal)}, new int[]{5, 5}, new int[]{0, 2}, new int[]{1, 1});
            }
            if (visibleSettings.tax.visible.equalsIgnoreCase("1")) {
                // Unless the percent text is exactly "0", the percent is added in brackets, e.g.
                // label "Tax" and percent "3" give "Tax (3%) : ".
                String taxLabel = this.slip.change_tax_percent.equalsIgnoreCase("0") ? visibleSettings.tax.custom_label : visibleSettings.tax.custom_label + " (" + this.slip.change_tax_percent + "%) : ";
                ReceiptFormatter.printColumns(this.printer, new String[]{taxLabel, NumberFormatter.formatAmount(this.slip.change_tax)}, new int[]{5, 5}, new int[]{0, 2}, new int[]{1, 1});
            }
            if (visibleSettings.grand_total.visible.equalsIgnoreCase("1")) {
                ReceiptFormatter.printColumns(this.printer, new String[]{visibleSettings.grand_total.custom_label + " : ", NumberFormatter.formatAmount(this.slip.change_grand_total)}, new int[]{5, 5}, new int[]{0, 2}, new int[]{1, 1});
            }
            this.printer.addTextSize(1, 1);
            this.printer.addTextAlign(Printer.ALIGN_CENTER);
            this.printer.addText("-----------------------------------------------\n");
            this.printer.addTextAlign(Printer.ALIGN_LEFT);
            // The count key gives how many numbered keys to read, starting at 1, so a count of "2"
            // reads estimate_print_epson_tnc_line_1 and _line_2. A count that is not an integer
            // throws NumberFormatException, which is caught below after the slip body is already
            // queued.
            if (AppConfig.getInstance().settings.get("estimate_print_epson_tnc_lines") != null) {
                int parsedLines = Integer.parseInt(AppConfig.getInstance().settings.get("estimate_print_epson_tnc_lines"));
                for (int index = 0; index < parsedLines; ++index) {
                    String line = AppConfig.getInstance().settings.get("estimate_print_epson_tnc_line_" + (index + 1));
                    // A missing numbered line is skipped.
                    if (line != null) {
                        printer.addText(line + "\n");
                    }
                }
            }
            this.printer.addFeedLine(2);
            this.printer.addCut(Printer.CUT_FEED);
        } catch (Exception printError) {
            printError.printStackTrace();
            showErrorAlert(this.context, "Printing Error", printError.getLocalizedMessage());
        }
    }
}
