/*
 * Turns one SlipData and a list of estimate types into commands for an ePOS2 Printer, and handles
 * the connection for a single print job. connectPrinter connects to printerAddress and opens a
 * transaction. printSlip adds one titled section for each recognised entry in estimateItems,
 * ending each with a cut, and uses the ReceiptFormatter column helpers and the slip's visibility
 * settings. When the printer reports back through onPtrReceive, the result goes on the UI thread
 * either to statusHandler or to a status dialog. disconnectPrinter then runs on a new thread to
 * end the transaction, disconnect and drop the Printer reference. Failures at each stage appear as
 * the same dismissable alert dialog.
 */
package app.printing;

import app.account.callbacks.CategoryClickListener;

import app.ui.AppConfig;

import android.app.Activity;
import android.content.Context;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;
import com.evravan.jewelflowpro.common.models.SlipData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import app.text.StringHelper;
import helpers.StringBuilders;
import com.evravan.jewelflowpro.R;
import app.theme.AlertBuilder;
import app.format.NumberFormatter;
import util.NumberUtils;
import app.estimate.EstimateType;
import app.receipt.ReceiptFormatter;

/**
 * Implements ReceiveListener so the printer library can deliver the job result to onPtrReceive;
 * all working state is held in the public fields below.
 */
public final class SlipPrinter implements ReceiveListener{
    /**
     * Null means no printer is assigned: connectPrinter then returns false and disconnectPrinter
     * returns at once. disconnectPrinter sets it back to null once it has released the printer.
     */
    public Printer printer;
    /**
     * Passed unchanged as the target to Printer.connect.
     */
    public String printerAddress;
    /**
     * Used for string resources and dialogs; onPtrReceive and disconnectPrinter cast it to
     * Activity, so on those paths it must be one or a ClassCastException follows.
     */
    public Context context;
    /**
     * Receives onPrintSuccess when a job ends with code 0 and a non-null status.
     */
    public CategoryClickListener statusHandler;
    /**
     * Each entry whose name matches Original_Estimate, Changed_Estimate or Bill_Details produces
     * one cut section, in list order; any other entry produces nothing.
     */
    public ArrayList<EstimateType> estimateItems;
    /**
     * Source of every printed value and of the per-row visibility settings.
     */
    public SlipData slip;

    /**
     * Builds one message from every status condition that holds, checked in a fixed order, and
     * shows it with the title PRINTER ERROR. The strings are resolved on slipPrinter.context,
     * while the dialog is created on the context argument. If no condition matches, the subtitle
     * is an empty string.
     */
    public static void reportStatusError(SlipPrinter slipPrinter, Context context, PrinterStatusInfo printerStatusInfo) {
        String message = "";
        slipPrinter.getClass();
        int online = printerStatusInfo.getOnline();
        Context printerContext = slipPrinter.context;
        // Each matching check appends its resource text after the message built so far, so several
        // faults stack in the order of these checks.
        if (online == 0) {
            message = StringBuilders.appendResource(printerContext, 2131952323, new StringBuilder(message));
        }
        if (printerStatusInfo.getConnection() == 0) {
            message = StringBuilders.appendResource(printerContext, R.string.handlingmsg_err_no_response, StringHelper.builderOf(message));
        }
        if (printerStatusInfo.getCoverOpen() == 1) {
            message = StringBuilders.appendResource(printerContext, 2131952318, StringHelper.builderOf(message));
        }
        if (printerStatusInfo.getPaper() == 2) {
            message = StringBuilders.appendResource(printerContext, 2131952326, StringHelper.builderOf(message));
        }
        // Either of these two flags yields the same single message.
        if (printerStatusInfo.getPaperFeed() == 1 || printerStatusInfo.getPanelSwitch() == 1) {
            message = StringBuilders.appendResource(printerContext, 2131952325, StringHelper.builderOf(message));
        }
        // Error status 1 or 2 appends two resources: the one in the inner call first, then the
        // specific one.
        if (printerStatusInfo.getErrorStatus() == 1 || printerStatusInfo.getErrorStatus() == 2) {
            message = StringBuilders.appendResource(printerContext, 2131952321, StringHelper.builderOf(StringBuilders.appendResource(printerContext, 2131952315, StringHelper.builderOf(message))));
        }
        if (printerStatusInfo.getErrorStatus() == 3) {
            message = StringBuilders.appendResource(printerContext, 2131952327, StringHelper.builderOf(message));
        }
        // Status 4 is refined by getAutoRecoverError. Sub-codes 0, 1 and 2 each add a shared
        // resource followed by their own, sub-code 3 adds only its own, and any other sub-code
        // adds nothing.
        if (printerStatusInfo.getErrorStatus() == 4) {
            if (printerStatusInfo.getAutoRecoverError() == 0) {
                message = StringBuilders.appendResource(printerContext, 2131952319, StringHelper.builderOf(StringBuilders.appendResource(printerContext, 2131952324, StringHelper.builderOf(message))));
            }
            if (printerStatusInfo.getAutoRecoverError() == 1) {
                message = StringBuilders.appendResource(printerContext, 2131952320, StringHelper.builderOf(StringBuilders.appendResource(printerContext, 2131952324, StringHelper.builderOf(message))));
            }
            if (printerStatusInfo.getAutoRecoverError() == 2) {
                message = StringBuilders.appendResource(printerContext, 2131952316, StringHelper.builderOf(StringBuilders.appendResource(printerContext, 2131952324, StringHelper.builderOf(message))));
            }
            if (printerStatusInfo.getAutoRecoverError() == 3) {
                message = StringBuilders.appendResource(printerContext, 2131952328, StringHelper.builderOf(message));
            }
        }
        // Checked regardless of the error status, so this message can follow any of the ones
        // above.
        if (printerStatusInfo.getBatteryLevel() == 0) {
            message = StringBuilders.appendResource(printerContext, 2131952317, StringHelper.builderOf(message));
        }
        // Same layout as showPrintError: icon type 2, title as message, detail as subtitle, one
        // dismiss button.
        AlertBuilder alertBuilder = AlertBuilder.create(context);
        alertBuilder.iconType = 2;
        alertBuilder.setMessage("PRINTER ERROR", true);
        alertBuilder.setSubtitle(message, true);
        alertBuilder.setPositiveButton("dismiss");
        alertBuilder.show();
    }

    // Connects and opens a transaction; a failed transaction closes the connection and reports failure.
    public final boolean connectPrinter() {
        Context context = this.context;
        Printer printer = this.printer;
        // No printer assigned: fails without showing a dialog.
        if (printer == null) {
            return false;
        }
        try {
            // A connect failure shows a dialog and returns false before any transaction is
            // attempted.
            printer.connect(this.printerAddress, Printer.PARAM_DEFAULT);
        } catch (Exception e) {
            showPrintError(context, "Printer not connected", e.getMessage());
            e.printStackTrace();
            return false;
        }
        try {
            // Opens the transaction that disconnectPrinter later closes with endTransaction.
            this.printer.beginTransaction();
        } catch (Exception e2) {
            showPrintError(context, "Printer not connected", e2.getMessage());
            e2.printStackTrace();
            // After a failed transaction start, the connection is closed and this method returns
            // false.
            try {
                this.printer.disconnect();
            } catch (Epos2Exception e3) {
                e3.printStackTrace();
                showPrintError(context, "Printer not connected", e3.getMessage());
                return false;
            }
            return false;
        }
        // Reached only when both connect and beginTransaction succeeded.
        return true;
    }

    /**
     * Adds printer commands for each estimate item in turn. Any exception inside the try stops the
     * loop at that item and shows a Printing Error dialog; commands already added for earlier
     * items are not removed here. This includes a null printer or item list, a null visibility
     * flag, or a NumberFormatException from parseAmount or the terms count.
     */
    public final void printSlip() {
        ArrayList<EstimateType> items = this.estimateItems;
        SlipData slipData = this.slip;
        // Read before the try block, so a null slip throws out of printSlip instead of reaching
        // the error dialog.
        SlipData.ModelVisibleSettings printSettings = slipData.visibleSettings;
        try {
            // Formatted once, so every section printed in this call shows the same timestamp, on a
            // twelve-hour clock with an AM/PM marker in the default locale.
            String dateText = new SimpleDateFormat("dd-MM-yyyy, hh:mm a", Locale.getDefault()).format(new Date());
            int i = 0;
            // The loop ends only through the return in the else branch, once i reaches
            // items.size(); an empty list prints nothing.
            while (true) {
                if (i < items.size()) {
                    // Item names are compared with the enum constant names ignoring case.
                    boolean isOriginalEstimate = items.get(i).name().equalsIgnoreCase(EstimateType.Original_Estimate.name());
                    // Raw command bytes from ReceiptFormatter.Commands: titleCommand is added
                    // before each heading and bodyCommand before the body rows.
                    byte[] bodyCommand = ReceiptFormatter.Commands.bodyCommand;
                    byte[] titleCommand = ReceiptFormatter.Commands.titleCommand;
                    // Original estimate section: every amount comes from the base fields (rate,
                    // total_amount, va_amount, amount, subtotal, tax, grand_total), not the
                    // change_ ones.
                    if (isOriginalEstimate) {
                        this.printer.addTextAlign(Printer.ALIGN_CENTER);
                        // The heading is printed at text size 2,2, then the size returns to 1,1
                        // for the body.
                        this.printer.addTextSize(2, 2);
                        this.printer.addCommand(titleCommand);
                        this.printer.addTextSmooth(1);
                        this.printer.addText("ESTIMATE ONLY\n");
                        this.printer.addFeedLine(2);
                        this.printer.addTextSize(1, 1);
                        this.printer.addTextAlign(Printer.ALIGN_LEFT);
                        this.printer.addCommand(bodyCommand);
                        // A row is shown only when its flag equals "1" ignoring case; any other
                        // value hides it. The row text is the custom label plus " : " and the
                        // value, passed with three int arrays to ReceiptFormatter.printColumns.
                        if (printSettings.date.visible.equalsIgnoreCase("1")) {
                            ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.date.custom_label + " : ", dateText}, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
                        }
                        if (printSettings.category.visible.equalsIgnoreCase("1")) {
                            ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.category.custom_label + " : ", slipData.category}, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
                        }
                        if (printSettings.stock_no.visible.equalsIgnoreCase("1")) {
                            ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.stock_no.custom_label + " : ", slipData.stock_no}, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
                        }
                        if (printSettings.desc.visible.equalsIgnoreCase("1")) {
                            ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.desc.custom_label + " : ", slipData.desc}, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
                        }
                        this.printer.addTextAlign(Printer.ALIGN_CENTER);
                        this.printer.addText("-----------------------------------------------\n");
                        this.printer.addTextAlign(Printer.ALIGN_LEFT);
                        if (printSettings.gross_wt.visible.equalsIgnoreCase("1")) {
                            ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.gross_wt.custom_label + " : ", slipData.gross_wt}, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
                        }
                        if (printSettings.net_wt.visible.equalsIgnoreCase("1")) {
                            ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.net_wt.custom_label + " : ", slipData.net_wt}, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
                        }
                        this.printer.addFeedLine(1);
                        if (printSettings.metals.visible.equalsIgnoreCase("1")) {
                            // With metals visible but an empty list, no metal rows are printed.
                            if (slipData.metalList.size() > 0) {
                                for (int metalIndex = 0; metalIndex < slipData.metalList.size(); metalIndex++) {
                                    SlipData.MetalDetails metalDetails = slipData.metalList.get(metalIndex);
                                    // The rate is rounded to a whole number and paired with the
                                    // raw weight text, e.g. rate "5,250.60" and weight "10.5" give
                                    // "5251 * 10.5".
                                    String rateText = Math.round(parseAmount(metalDetails.rate).doubleValue()) + " * " + metalDetails.weight;
                                    // The amount is total_amount plus va_amount. For example,
                                    // "52,506" and "1,000" sum to 53506.0, which is handed to
                                    // formatAmount as the string "53506.0".
                                    String amountText = NumberFormatter.formatAmount("" + (parseAmount(metalDetails.total_amount) + parseAmount(metalDetails.va_amount)));
                                    ReceiptFormatter.printColumns(this.printer, new String[]{metalDetails.label + " : ", rateText, amountText}, new int[]{4, 4, 2}, new int[]{2, 0, 2}, new int[]{0, 0, 0});
                                }
                            }
                        }
                        if (printSettings.making.visible.equalsIgnoreCase("1")) {
                            // making may be null; the row is then skipped even when it is set
                            // visible.
                            if (slipData.making != null) {
                                ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.making.custom_label + " : ", Math.round(parseAmount(slipData.making.rate).doubleValue()) + " * " + slipData.making.weight, NumberFormatter.formatAmount(slipData.making.amount)}, new int[]{4, 4, 2}, new int[]{2, 0, 2}, new int[]{0, 0, 0});
                            }
                        }
                        this.printer.addFeedLine(1);
                        // The lumsum row is labelled with display_string in upper case, not a
                        // custom label. The feed line follows whenever lumsum is visible, even if
                        // lumsum itself is null.
                        if (printSettings.lumsum.visible.equalsIgnoreCase("1")) {
                            if (slipData.lumsum != null) {
                                ReceiptFormatter.printColumns(this.printer, new String[]{slipData.lumsum.display_string.toUpperCase() + " : ", NumberFormatter.formatAmount(slipData.lumsum.amount)}, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
                            }
                            this.printer.addFeedLine(1);
                        }
                        if (printSettings.mats.visible.equalsIgnoreCase("1")) {
                            // An empty material list simply runs no iterations.
                            for (int materialIndex = 0; materialIndex < slipData.materialList.size(); materialIndex++) {
                                SlipData.MaterialDetails materialDetails = slipData.materialList.get(materialIndex);
                                // A blank or zero piece count prints nothing, e.g. " 0 " gives "",
                                // while "3" gives "3pc".
                                String pieces = (materialDetails.piece.trim().length() <= 0 || materialDetails.piece.trim().equalsIgnoreCase("0")) ? "" : materialDetails.piece + "pc";
                                // A calc_type of Carat, in any case, shows cts with "ct"; anything
                                // else shows wt with "gm", e.g. cts "0.5" gives "0.5ct".
                                String weight = materialDetails.calc_type.equalsIgnoreCase("Carat") ? materialDetails.cts + "ct" : materialDetails.wt + "gm";
                                // Names longer than 12 characters are cut to their first 12 on the
                                // shared SlipData object itself, so the shortened name remains
                                // after printing.
                                if (materialDetails.material_name.length() > ((int) Math.round(12.0d))) {
                                    materialDetails.material_name = materialDetails.material_name.substring(0, (int) Math.round(12.0d));
                                }
                                // Hidden columns are kept as empty strings so the five columns
                                // keep their positions.
                                String[] columns = new String[5];
                                columns[0] = printSettings.mats_name.visible.equalsIgnoreCase("1") ? materialDetails.short_code : "";
                                columns[1] = printSettings.mats_pcs.visible.equalsIgnoreCase("1") ? pieces : "";
                                columns[2] = printSettings.mats_wt_cts.visible.equalsIgnoreCase("1") ? weight : "";
                                // The rate is rounded to a whole number, as for metals.
                                columns[3] = printSettings.mats_rate.visible.equalsIgnoreCase("1") ? String.valueOf(Math.round(parseAmount(materialDetails.rate).doubleValue())) : "";
                                columns[4] = printSettings.mats_amount.visible.equalsIgnoreCase("1") ? NumberFormatter.formatAmount(materialDetails.amount) : "";
                                ReceiptFormatter.printWeightedColumns(this.printer, columns, new double[]{2.5d, 1.5d, 2.5d, 1.5d, 2.0d}, new int[]{0, 2, 2, 2, 2}, new int[]{0, 0, 0, 0, 0});
                                String materialType = materialDetails.material_type;
                                // A non-empty material_type gets its own line under the row,
                                // indented by four spaces.
                                if (materialType != null && materialType.length() > 0) {
                                    ReceiptFormatter.printWeightedColumns(this.printer, new String[]{"    " + materialDetails.material_type}, new double[]{2.5d}, new int[]{0}, new int[]{0});
                                }
                            }
                        }
                        // A fixed three-byte command is added before the totals block; only this
                        // section adds it.
                        this.printer.addCommand(new byte[]{27, 33, 0});
                        this.printer.addTextAlign(Printer.ALIGN_LEFT);
                        this.printer.addFeedLine(2);
                        this.printer.addTextSize(1, 1);
                        if (printSettings.subtotal.visible.equalsIgnoreCase("1")) {
                            // Totals rows pass different int arrays from the header rows: {5,5},
                            // {0,2} and {1,1}.
                            ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.subtotal.custom_label + " : ", NumberFormatter.formatAmount(slipData.subtotal)}, new int[]{5, 5}, new int[]{0, 2}, new int[]{1, 1});
                        }
                        if (printSettings.tax.visible.equalsIgnoreCase("1")) {
                            // When tax_percent is visible, the label includes the percentage, e.g.
                            // label "Tax" with tax_percent "3" gives "Tax (3%) : ".
                            String taxLabel = printSettings.tax_percent.visible.equalsIgnoreCase("1") ? printSettings.tax.custom_label + " (" + slipData.tax_percent + "%) : " : printSettings.tax.custom_label + " : ";
                            ReceiptFormatter.printColumns(this.printer, new String[]{taxLabel, NumberFormatter.formatAmount(slipData.tax)}, new int[]{5, 5}, new int[]{0, 2}, new int[]{1, 1});
                        }
                        if (printSettings.grand_total.visible.equalsIgnoreCase("1")) {
                            ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.grand_total.custom_label + " : ", NumberFormatter.formatAmount(slipData.grand_total)}, new int[]{5, 5}, new int[]{0, 2}, new int[]{1, 1});
                        }
                        this.printer.addTextSize(1, 1);
                        this.printer.addTextAlign(Printer.ALIGN_CENTER);
                        this.printer.addText("-----------------------------------------------\n");
                        this.printer.addTextAlign(Printer.ALIGN_LEFT);
                        // The terms lines are optional. When the count setting is present it must
                        // parse as an int, and the keys are numbered from 1: a count of 2 prints
                        // _line_1 and then _line_2. A count of 0 or less prints no lines.
                        if (AppConfig.getInstance().settings.get("estimate_print_epson_tnc_lines") != null) {
                            int lineCount = Integer.parseInt(AppConfig.getInstance().settings.get("estimate_print_epson_tnc_lines"));
                            int lineIndex = 0;
                            while (lineIndex < lineCount) {
                                HashMap settings = AppConfig.getInstance().settings;
                                StringBuilder keyBuilder = new StringBuilder("estimate_print_epson_tnc_line_");
                                int lineNumber = lineIndex + 1;
                                keyBuilder.append(lineNumber);
                                this.printer.addText(settings.get(keyBuilder.toString()) + "\n");
                                lineIndex = lineNumber;
                            }
                        }
                        this.printer.addFeedLine(2);
                        // Each section ends with its own feed and cut, so every item comes out as
                        // a separate slip.
                        this.printer.addCut(Printer.CUT_FEED);
                    } else {
                        // Changed estimate section: same layout as the original, but every amount,
                        // rate and total comes from the change_ fields. Labels, weights, piece
                        // counts and material names are shared with the original.
                        if (items.get(i).name().equalsIgnoreCase(EstimateType.Changed_Estimate.name())) {
                            this.printer.addTextAlign(Printer.ALIGN_CENTER);
                            this.printer.addTextSize(2, 2);
                            this.printer.addCommand(titleCommand);
                            this.printer.addTextSmooth(1);
                            this.printer.addText("FINAL ESTIMATE ONLY\n");
                            this.printer.addFeedLine(2);
                            this.printer.addTextSize(1, 1);
                            this.printer.addTextAlign(Printer.ALIGN_LEFT);
                            this.printer.addCommand(bodyCommand);
                            if (printSettings.date.visible.equalsIgnoreCase("1")) {
                                ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.date.custom_label + " : ", dateText}, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
                            }
                            if (printSettings.category.visible.equalsIgnoreCase("1")) {
                                ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.category.custom_label + " : ", slipData.category}, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
                            }
                            if (printSettings.stock_no.visible.equalsIgnoreCase("1")) {
                                ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.stock_no.custom_label + " : ", slipData.stock_no}, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
                            }
                            if (printSettings.desc.visible.equalsIgnoreCase("1")) {
                                ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.desc.custom_label + " : ", slipData.desc}, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
                            }
                            this.printer.addTextAlign(Printer.ALIGN_CENTER);
                            this.printer.addText("-----------------------------------------------\n");
                            this.printer.addTextAlign(Printer.ALIGN_LEFT);
                            if (printSettings.gross_wt.visible.equalsIgnoreCase("1")) {
                                ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.gross_wt.custom_label + " : ", slipData.gross_wt}, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
                            }
                            if (printSettings.net_wt.visible.equalsIgnoreCase("1")) {
                                ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.net_wt.custom_label + " : ", slipData.net_wt}, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
                            }
                            this.printer.addFeedLine(1);
                            if (printSettings.metals.visible.equalsIgnoreCase("1")) {
                                if (slipData.metalList.size() > 0) {
                                    for (int metalIndex = 0; metalIndex < slipData.metalList.size(); metalIndex++) {
                                        SlipData.MetalDetails metalDetails = slipData.metalList.get(metalIndex);
                                        // Uses change_rate, and change_amount plus
                                        // change_va_amount, e.g. change_rate "5,300.40" with
                                        // weight "10.5" prints "5300 * 10.5".
                                        String rateText = Math.round(parseAmount(metalDetails.change_rate).doubleValue()) + " * " + metalDetails.weight;
                                        String amountText = NumberFormatter.formatAmount("" + (parseAmount(metalDetails.change_amount) + parseAmount(metalDetails.change_va_amount)));
                                        ReceiptFormatter.printColumns(this.printer, new String[]{metalDetails.label + " : ", rateText, amountText}, new int[]{4, 4, 2}, new int[]{2, 0, 2}, new int[]{0, 0, 0});
                                    }
                                }
                            }
                            if (printSettings.making.visible.equalsIgnoreCase("1")) {
                                if (slipData.making != null) {
                                    ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.making.custom_label + " : ", Math.round(parseAmount(slipData.making.change_rate).doubleValue()) + " * " + slipData.making.weight, NumberFormatter.formatAmount(slipData.making.change_amount)}, new int[]{4, 4, 2}, new int[]{2, 0, 2}, new int[]{0, 0, 0});
                                }
                            }
                            this.printer.addFeedLine(1);
                            if (printSettings.lumsum.visible.equalsIgnoreCase("1")) {
                                if (slipData.lumsum != null) {
                                    ReceiptFormatter.printColumns(this.printer, new String[]{slipData.lumsum.display_string.toUpperCase() + " : ", NumberFormatter.formatAmount(slipData.lumsum.change_amount)}, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
                                }
                                this.printer.addFeedLine(1);
                            }
                            if (printSettings.mats.visible.equalsIgnoreCase("1")) {
                                // An empty material list skips the loop, which gives the same
                                // result as in the original section.
                                if (slipData.materialList.size() > 0) {
                                    for (int materialIndex = 0; materialIndex < slipData.materialList.size(); materialIndex++) {
                                        SlipData.MaterialDetails materialDetails = slipData.materialList.get(materialIndex);
                                        String pieces = (materialDetails.piece.trim().length() <= 0 || materialDetails.piece.trim().equalsIgnoreCase("0")) ? "" : materialDetails.piece + "pc";
                                        String weight = materialDetails.calc_type.equalsIgnoreCase("Carat") ? materialDetails.cts + "ct" : materialDetails.wt + "gm";
                                        if (materialDetails.material_name.length() > ((int) Math.round(12.0d))) {
                                            materialDetails.material_name = materialDetails.material_name.substring(0, (int) Math.round(12.0d));
                                        }
                                        String[] columns = new String[5];
                                        columns[0] = printSettings.mats_name.visible.equalsIgnoreCase("1") ? materialDetails.short_code : "";
                                        columns[1] = printSettings.mats_pcs.visible.equalsIgnoreCase("1") ? pieces : "";
                                        columns[2] = printSettings.mats_wt_cts.visible.equalsIgnoreCase("1") ? weight : "";
                                        columns[3] = printSettings.mats_rate.visible.equalsIgnoreCase("1") ? String.valueOf(Math.round(parseAmount(materialDetails.change_rate).doubleValue())) : "";
                                        columns[4] = printSettings.mats_amount.visible.equalsIgnoreCase("1") ? NumberFormatter.formatAmount(materialDetails.change_amount) : "";
                                        ReceiptFormatter.printWeightedColumns(this.printer, columns, new double[]{2.5d, 1.5d, 2.5d, 1.5d, 2.0d}, new int[]{0, 2, 2, 2, 2}, new int[]{0, 0, 0, 0, 0});
                                        String materialType = materialDetails.material_type;
                                        if (materialType != null && materialType.length() > 0) {
                                            ReceiptFormatter.printWeightedColumns(this.printer, new String[]{"    " + materialDetails.material_type}, new double[]{2.5d}, new int[]{0}, new int[]{0});
                                        }
                                    }
                                }
                            }
                            // Unlike the original-estimate section, no raw command is added before
                            // the totals here.
                            this.printer.addFeedLine(2);
                            this.printer.addTextSize(1, 1);
                            if (printSettings.subtotal.visible.equalsIgnoreCase("1")) {
                                // Totals come from change_subtotal, change_tax_percent, change_tax
                                // and change_grand_total.
                                ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.subtotal.custom_label + " : ", NumberFormatter.formatAmount(slipData.change_subtotal)}, new int[]{5, 5}, new int[]{0, 2}, new int[]{1, 1});
                            }
                            if (printSettings.tax.visible.equalsIgnoreCase("1")) {
                                String taxLabel = printSettings.tax_percent.visible.equalsIgnoreCase("1") ? printSettings.tax.custom_label + " (" + slipData.change_tax_percent + "%) : " : printSettings.tax.custom_label + " : ";
                                ReceiptFormatter.printColumns(this.printer, new String[]{taxLabel, NumberFormatter.formatAmount(slipData.change_tax)}, new int[]{5, 5}, new int[]{0, 2}, new int[]{1, 1});
                            }
                            if (printSettings.grand_total.visible.equalsIgnoreCase("1")) {
                                ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.grand_total.custom_label + " : ", NumberFormatter.formatAmount(slipData.change_grand_total)}, new int[]{5, 5}, new int[]{0, 2}, new int[]{1, 1});
                            }
                            this.printer.addTextSize(1, 1);
                            this.printer.addTextAlign(Printer.ALIGN_CENTER);
                            this.printer.addText("-----------------------------------------------\n");
                            this.printer.addTextAlign(Printer.ALIGN_LEFT);
                            if (AppConfig.getInstance().settings.get("estimate_print_epson_tnc_lines") != null) {
                                int lineCount = Integer.parseInt(AppConfig.getInstance().settings.get("estimate_print_epson_tnc_lines"));
                                int lineIndex = 0;
                                while (lineIndex < lineCount) {
                                    HashMap settings = AppConfig.getInstance().settings;
                                    StringBuilder keyBuilder = new StringBuilder("estimate_print_epson_tnc_line_");
                                    int lineNumber = lineIndex + 1;
                                    keyBuilder.append(lineNumber);
                                    this.printer.addText(settings.get(keyBuilder.toString()) + "\n");
                                    lineIndex = lineNumber;
                                }
                            }
                            this.printer.addFeedLine(2);
                            this.printer.addCut(Printer.CUT_FEED);
                        } else {
                            // Bill details section: one summary row per cost category instead of
                            // itemised rows, with all amounts taken from the change_ fields.
                            if (items.get(i).name().equalsIgnoreCase(EstimateType.Bill_Details.name())) {
                                this.printer.addTextAlign(Printer.ALIGN_CENTER);
                                this.printer.addTextSize(2, 2);
                                this.printer.addCommand(titleCommand);
                                this.printer.addTextSmooth(1);
                                this.printer.addText("BILL DETAILS\n");
                                this.printer.addFeedLine(2);
                                this.printer.addTextSize(1, 1);
                                this.printer.addTextAlign(Printer.ALIGN_LEFT);
                                this.printer.addCommand(bodyCommand);
                                if (printSettings.date.visible.equalsIgnoreCase("1")) {
                                    ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.date.custom_label + " : ", dateText}, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
                                }
                                if (printSettings.category.visible.equalsIgnoreCase("1")) {
                                    ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.category.custom_label + " : ", slipData.category}, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
                                }
                                if (printSettings.stock_no.visible.equalsIgnoreCase("1")) {
                                    ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.stock_no.custom_label + " : ", slipData.stock_no}, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
                                }
                                if (printSettings.desc.visible.equalsIgnoreCase("1")) {
                                    ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.desc.custom_label + " : ", slipData.desc}, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
                                }
                                this.printer.addTextAlign(Printer.ALIGN_CENTER);
                                this.printer.addText("-----------------------------------------------\n");
                                this.printer.addTextAlign(Printer.ALIGN_LEFT);
                                this.printer.addTextSize(1, 1);
                                if (printSettings.metals.visible.equalsIgnoreCase("1")) {
                                    // The metals total sums change_amount only, without VA. For
                                    // example, "10,000" and "2,500" give 12500.0, and an empty
                                    // list still prints the row with 0.0.
                                    double metalTotal = 0.0d;
                                    if (slipData.metalList.size() > 0) {
                                        Iterator<SlipData.MetalDetails> metalIterator = slipData.metalList.iterator();
                                        while (metalIterator.hasNext()) {
                                            metalTotal += parseAmount(metalIterator.next().change_amount);
                                        }
                                    }
                                    ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.metals.custom_label + " : ", NumberFormatter.formatAmount(metalTotal + "")}, new int[]{4, 6}, new int[]{2, 2}, new int[]{0, 0});
                                }
                                // Material groups are printed one row each, with no visibility
                                // flag controlling them.
                                Iterator<SlipData.MaterialGroup> groupIterator = slipData.materialGroupList.iterator();
                                while (groupIterator.hasNext()) {
                                    String[] columns = new String[2];
                                    SlipData.MaterialGroup materialGroup = groupIterator.next();
                                    // Recomputes groupTotal from the group's mdl list and stores
                                    // it on the shared group object before printing it.
                                    materialGroup.groupTotal = "" + sumChangeAmounts(materialGroup.mdl);
                                    columns[0] = materialGroup.name + " : ";
                                    columns[1] = NumberFormatter.formatAmount(materialGroup.groupTotal);
                                    ReceiptFormatter.printColumns(this.printer, columns, new int[]{4, 6}, new int[]{2, 2}, new int[]{0, 0});
                                }
                                // In this section making shows only its change_amount, without
                                // rate and weight.
                                if (printSettings.making.visible.equalsIgnoreCase("1") && slipData.making != null) {
                                    ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.making.custom_label + " : ", NumberFormatter.formatAmount(slipData.making.change_amount)}, new int[]{4, 6}, new int[]{2, 2}, new int[]{0, 0});
                                }
                                if (printSettings.va.visible.equalsIgnoreCase("1")) {
                                    // A null or empty vaList skips the VA row entirely, unlike
                                    // metals, which print a zero total.
                                    if ((slipData.vaList != null ? slipData.vaList.size() : 0) > 0) {
                                        Iterator<SlipData.VA> vaIterator = slipData.vaList.iterator();
                                        double vaTotal = 0.0d;
                                        while (vaIterator.hasNext()) {
                                            // For example, change amounts "1,200" and "300" give a
                                            // vaTotal of 1500.0.
                                            vaTotal += parseAmount(vaIterator.next().change_amount);
                                        }
                                        ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.va.custom_label + " : ", NumberFormatter.formatAmount(vaTotal + "")}, new int[]{4, 6}, new int[]{2, 2}, new int[]{0, 0});
                                    }
                                }
                                // No feed line follows lumsum in this section.
                                if (printSettings.lumsum.visible.equalsIgnoreCase("1")) {
                                    if (slipData.lumsum != null) {
                                        ReceiptFormatter.printColumns(this.printer, new String[]{slipData.lumsum.display_string.toUpperCase() + " : ", NumberFormatter.formatAmount(slipData.lumsum.change_amount)}, new int[]{4, 6}, new int[]{2, 2}, new int[]{0, 0});
                                    }
                                }
                                // Totals rows here pass the header rows' first two int arrays and
                                // {1,1} as the third.
                                if (printSettings.subtotal.visible.equalsIgnoreCase("1")) {
                                    ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.subtotal.custom_label + " : ", NumberFormatter.formatAmount(slipData.change_subtotal)}, new int[]{4, 6}, new int[]{2, 2}, new int[]{1, 1});
                                }
                                if (printSettings.tax.visible.equalsIgnoreCase("1")) {
                                    String taxLabel = printSettings.tax_percent.visible.equalsIgnoreCase("1") ? printSettings.tax.custom_label + " (" + slipData.change_tax_percent + "%) : " : printSettings.tax.custom_label + " : ";
                                    ReceiptFormatter.printColumns(this.printer, new String[]{taxLabel, NumberFormatter.formatAmount(slipData.change_tax)}, new int[]{4, 6}, new int[]{2, 2}, new int[]{1, 1});
                                }
                                if (printSettings.grand_total.visible.equalsIgnoreCase("1")) {
                                    ReceiptFormatter.printColumns(this.printer, new String[]{printSettings.grand_total.custom_label + " : ", NumberFormatter.formatAmount(slipData.change_grand_total)}, new int[]{4, 6}, new int[]{2, 2}, new int[]{1, 1});
                                }
                                this.printer.addTextSize(1, 1);
                                this.printer.addTextAlign(Printer.ALIGN_CENTER);
                                this.printer.addText("-----------------------------------------------\n");
                                this.printer.addTextAlign(Printer.ALIGN_LEFT);
                                if (AppConfig.getInstance().settings.get("estimate_print_epson_tnc_lines") != null) {
                                    int lineCount = Integer.parseInt(AppConfig.getInstance().settings.get("estimate_print_epson_tnc_lines"));
                                    int lineIndex = 0;
                                    while (lineIndex < lineCount) {
                                        HashMap settings = AppConfig.getInstance().settings;
                                        StringBuilder keyBuilder = new StringBuilder("estimate_print_epson_tnc_line_");
                                        int lineNumber = lineIndex + 1;
                                        keyBuilder.append(lineNumber);
                                        this.printer.addText(settings.get(keyBuilder.toString()) + "\n");
                                        lineIndex = lineNumber;
                                    }
                                }
                                // A second separator closes the terms block; only this section
                                // prints it.
                                this.printer.addTextAlign(Printer.ALIGN_CENTER);
                                this.printer.addText("-----------------------------------------------\n");
                                this.printer.addTextAlign(Printer.ALIGN_LEFT);
                                this.printer.addFeedLine(2);
                                this.printer.addCut(Printer.CUT_FEED);
                            }
                        }
                    }
                    // Unrecognised item names pass through all three branches and only advance the
                    // index.
                    i++;
                } else {
                    return;
                }
            }
        } catch (Exception e) {
            // Prints the stack trace and shows the localized message under Printing Error; the
            // remaining items are skipped.
            e.printStackTrace();
            showPrintError(this.context, "Printing Error", e.getLocalizedMessage());
        }
    }

    /**
     * Separators are stripped by NumberUtils.stripCommas before parsing; text that still isn't
     * numeric throws NumberFormatException.
     */
    public static Double parseAmount(String str) {
        // For example, "1,234.50" becomes 1234.5. The result is boxed, and callers that add or
        // round it unbox it again.
        return Double.parseDouble(NumberUtils.stripCommas(str));
    }

    /**
     * Releases the printer in order: end the transaction, disconnect, then clear the command
     * buffer, remove the listener and null the field. A failure in either of the first two steps
     * is handed to a runnable on the UI thread and does not stop the later steps.
     */
    public final void disconnectPrinter() {
        Context context = this.context;
        Printer printer = this.printer;
        if (printer == null) {
            return;
        }
        try {
            printer.endTransaction();
        } catch (Exception e) {
            ((Activity) context).runOnUiThread(new StackTracePrintRunnable(e));
        }
        try {
            this.printer.disconnect();
        } catch (Exception e2) {
            ((Activity) context).runOnUiThread(new StackTraceLoggingRunnable(e2));
        }
        // Re-reads the field before cleanup. Afterwards connectPrinter returns false until a new
        // Printer is assigned.
        Printer currentPrinter = this.printer;
        if (currentPrinter != null) {
            currentPrinter.clearCommandBuffer();
            // Removes this object as the receive listener before the reference is dropped.
            this.printer.setReceiveEventListener(null);
            this.printer = null;
        }
    }

    public final void handlePrinterStatus(PrinterStatusInfo printerStatusInfo) {
        // A null status returns without any callback, so statusHandler hears nothing for that job.
        if (printerStatusInfo == null) {
            return;
        }
        printerStatusInfo.getPaper();
        printerStatusInfo.getBatteryLevel();
        // statusHandler must be non-null at this point.
        this.statusHandler.onPrintSuccess();
    }

    // Reports the print result on the UI thread, then releases the printer on a background thread.
    @Override
    public final void onPtrReceive(Printer printer, int code, PrinterStatusInfo info, String printJobId) {
        ((Activity) this.context).runOnUiThread(new Runnable() {
            // synchronized locks only this Runnable instance, and a new one is created for each
            // callback.
            @Override
            public final synchronized void run() {
                // Code 0 counts as success; any other code shows the status dialog built from
                // info.
                int retCode = code;
                if (retCode == 0) {
                    SlipPrinter.this.handlePrinterStatus(info);
                } else {
                    SlipPrinter.reportStatusError(SlipPrinter.this, SlipPrinter.this.context, info);
                }
                // The disconnect thread starts only after the result has been handled, so the
                // callback or dialog always comes first.
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        SlipPrinter.this.disconnectPrinter();
                    }
                }).start();
            }
        });
    }

    /**
     * Shared error dialog used by the connect, print and status paths: the title goes in as the
     * message and the detail as the subtitle, with icon type 2 and one dismiss button.
     */
    public static void showPrintError(Context context, String title, String message) {
        AlertBuilder alertBuilder = AlertBuilder.create(context);
        alertBuilder.iconType = 2;
        alertBuilder.setMessage(title, true);
        alertBuilder.setSubtitle(message, true);
        alertBuilder.setPositiveButton("dismiss");
        alertBuilder.show();
    }

    /**
     * Sums parseAmount of each element's change_amount; the raw list must hold only
     * SlipData.MaterialDetails, or the cast throws a ClassCastException. An empty list gives 0.0,
     * and amounts "800" and "1,200" give 2000.0.
     */
    public static double sumChangeAmounts(ArrayList materials) {
        double sum = 0.0d;
        for (SlipData.MaterialDetails materialDetails : (ArrayList<SlipData.MaterialDetails>) materials) {
            sum += SlipPrinter.parseAmount(materialDetails.change_amount).doubleValue();
        }
        return sum;
    }
}
