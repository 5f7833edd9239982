/*
 * Prints one estimate slip once the printer service connects, as a fixed sequence of service
 * commands. The sequence is a large centred title, then label and value rows for each field whose
 * visibility flag is "1", then metal and material lines, then totals in large type, then terms
 * lines from app settings, and finally a paper cut. Before each command the controller's shared
 * counter is incremented, and the command is given a new per-command callback carrying that
 * number, so an error alert names its step. After the last command it unbinds through the
 * controller and dismisses the listener's loading dialog. A RemoteException does the same after
 * showing an alert.
 */
package app.printer;

import app.ui.AppConfig;

import app.escpos.PrinterCommands;

import android.content.Context;
import android.os.RemoteException;

import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.SunmiPrinterService;
import com.evravan.jewelflowpro.common.models.SlipData;
import com.evravan.jewelflowpro.feature_fsv.FsvPrintCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.theme.AlertBuilder;
import app.theme.LoadingDialogManager;
import app.format.NumberFormatter;

public final class SlipPrintCallback extends InnerPrinterCallback {
    public final Context context;
    /**
     * Typed as the empty PrintListener interface. The FsvPrintCallback passed to the constructor
     * is cast back from it to reach the activity whose loading dialog is dismissed.
     */
    public final PrinterController.PrintListener listener;
    /**
     * Holds per-field visibility and label settings. Each section compares its entry's visible
     * string with "1", ignoring case, so any other value, including "0", hides that section. A
     * null visible value throws NullPointerException, which the RemoteException catch below does
     * not handle.
     */
    public final SlipData.ModelVisibleSettings settings;
    public final SlipData data;
    public final PrinterController controller;

    public SlipPrintCallback(PrinterController controller, SlipData.ModelVisibleSettings settings, SlipData data, FsvPrintCallback listener, Context context) {
        this.controller = controller;
        this.settings = settings;
        this.data = data;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Every command is issued in order from this one method. Moving a command changes the numbers
     * that later error alerts show for every step after it.
     */
    @Override
    public final void onConnected(SunmiPrinterService sunmiPrinterService) {

        try {

            // connect set the counter to 0, so this first command is numbered 1. Every later
            // command repeats this increment-then-create pattern.
            controller.counter++;
            sunmiPrinterService.setFontSize(36,controller.createLineCallback(controller.counter));

            controller.counter++;
            // The raw byte sequences from PrinterCommands are sent unchanged after each font-size
            // change. largeRaw is used for the title and totals blocks, and normalRaw for
            // everything else.
            sunmiPrinterService.sendRAWData(PrinterCommands.largeRaw,controller.createLineCallback(controller.counter));

            controller.counter++;
            // Alignment 1 centres the title. Alignment 0 is restored before the detail rows.
            sunmiPrinterService.setAlignment(1,  controller.createLineCallback(controller.counter));

            controller.counter++;
            sunmiPrinterService.printText("FINAL ESTIMATE ONLY",controller.createLineCallback(controller.counter));

            controller.counter++;
            // Two blank lines separate the title from the detail rows.
            sunmiPrinterService.lineWrap(2,controller.createLineCallback(controller.counter));

            controller.counter++;
            sunmiPrinterService.setFontSize(24,controller.createLineCallback(controller.counter));

            controller.counter++;
            sunmiPrinterService.setAlignment(0,controller.createLineCallback(controller.counter));

            controller.counter++;
            sunmiPrinterService.sendRAWData(PrinterCommands.normalRaw,controller.createLineCallback(controller.counter));

            // Formats the time of printing, not a value from the slip, as day-month-year followed
            // by 12-hour time with an AM/PM marker, in the device locale. It is computed even when
            // the date row is hidden.
            SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy, hh:mm a", Locale.getDefault());
            String currentDateTime=sdf.format(new Date());
            if (this.settings.date.visible.equalsIgnoreCase("1")){
                String[] columnArray = new String[2];

                columnArray[0] = settings.date.custom_label+" : ";
                columnArray[1] = currentDateTime;
                // Column widths are relative weights that sum to 10. The label gets three tenths
                // of the row, right-aligned so it ends at its colon, and the value gets the other
                // seven tenths, left-aligned.
                int[] columnWidthArray = new int[2];
                columnWidthArray[0] = 3;
                columnWidthArray[1] = 7;
                // column alignment: 0 = left, 2 = right
                int[] columnAlignArray = new int[2];
                columnAlignArray[0] = 2;
                columnAlignArray[1] = 0;

                controller.counter++;
                sunmiPrinterService.printColumnsString(columnArray,columnWidthArray,columnAlignArray,controller.createLineCallback(controller.counter));
            }

            // Same 3:7 layout as the date row, with the configured label and the slip's category.
            if (this.settings.category.visible.equalsIgnoreCase("1")){
                String[] columnArray = new String[2];

                columnArray[0] = settings.category.custom_label+" : ";
                columnArray[1] = data.category;
                int[] columnWidthArray = new int[2];
                columnWidthArray[0] = 3;
                columnWidthArray[1] = 7;
                int[] columnAlignArray = new int[2];
                columnAlignArray[0] = 2;
                columnAlignArray[1] = 0;

                controller.counter++;
                sunmiPrinterService.printColumnsString(columnArray,columnWidthArray,columnAlignArray,controller.createLineCallback(controller.counter));
            }

            // Stock number row, using the same layout.
            if (this.settings.stock_no.visible.equalsIgnoreCase("1")){
                String[] columnArray = new String[2];

                columnArray[0] = settings.stock_no.custom_label+" : ";
                columnArray[1] = data.stock_no;
                int[] columnWidthArray = new int[2];
                columnWidthArray[0] = 3;
                columnWidthArray[1] = 7;
                int[] columnAlignArray = new int[2];
                columnAlignArray[0] = 2;
                columnAlignArray[1] = 0;

                controller.counter++;
                sunmiPrinterService.printColumnsString(columnArray,columnWidthArray,columnAlignArray,controller.createLineCallback(controller.counter));
            }

            // Description row, using the same layout. The value is passed to the service as it is.
            if (this.settings.desc.visible.equalsIgnoreCase("1")){
                String[] columnArray = new String[2];

                columnArray[0] = settings.desc.custom_label+" : ";
                columnArray[1] = data.desc;
                int[] columnWidthArray = new int[2];
                columnWidthArray[0] = 3;
                columnWidthArray[1] = 7;
                int[] columnAlignArray = new int[2];
                columnAlignArray[0] = 2;
                columnAlignArray[1] = 0;

                controller.counter++;
                sunmiPrinterService.printColumnsString(columnArray,columnWidthArray,columnAlignArray,controller.createLineCallback(controller.counter));
            }

            // A centred dash line divides the identifying fields from the weights. Alignment goes
            // back to 0 for the rows that follow.
            controller.counter++;
            sunmiPrinterService.setAlignment(1,  controller.createLineCallback(controller.counter));

            controller.counter++;
            sunmiPrinterService.printText("-----------------------------------------------"+"\n",controller.createLineCallback(controller.counter));

            controller.counter++;
            sunmiPrinterService.setAlignment(0,controller.createLineCallback(controller.counter));

            // Gross and net weight rows use the 3:7 layout and print the weight strings unchanged.
            if (this.settings.gross_wt.visible.equalsIgnoreCase("1")){
                String[] columnArray = new String[2];

                columnArray[0] = settings.gross_wt.custom_label+" : ";
                columnArray[1] = data.gross_wt;
                int[] columnWidthArray = new int[2];
                columnWidthArray[0] = 3;
                columnWidthArray[1] = 7;
                int[] columnAlignArray = new int[2];
                columnAlignArray[0] = 2;
                columnAlignArray[1] = 0;

                controller.counter++;
                sunmiPrinterService.printColumnsString(columnArray,columnWidthArray,columnAlignArray,controller.createLineCallback(controller.counter));
            }

            if (this.settings.net_wt.visible.equalsIgnoreCase("1")){
                String[] columnArray = new String[2];

                columnArray[0] = settings.net_wt.custom_label+" : ";
                columnArray[1] = data.net_wt;
                int[] columnWidthArray = new int[2];
                columnWidthArray[0] = 3;
                columnWidthArray[1] = 7;
                int[] columnAlignArray = new int[2];
                columnAlignArray[0] = 2;
                columnAlignArray[1] = 0;

                controller.counter++;
                sunmiPrinterService.printColumnsString(columnArray,columnWidthArray,columnAlignArray,controller.createLineCallback(controller.counter));
            }

            // One blank line follows the weights section, whether or not either weight row
            // printed.
            controller.counter++;
            sunmiPrinterService.lineWrap(1,  controller.createLineCallback(controller.counter));

            // With an empty metal list, two blank lines replace the section. With metals present
            // but the metals flag not "1", this section prints nothing at all.
            if (data.metalList.size()>0){

                if (this.settings.metals.visible.equalsIgnoreCase("1")){

                    for (int i=0;i<data.metalList.size();i++){

                        String[] columnArray = new String[2];
                        SlipData.MetalDetails metalDetails=data.metalList.get(i);

                        // The amount is the sum of two parsed strings, printed with Double's
                        // default formatting. For example, change_amount "1200" and
                        // change_va_amount "50" give "1250.0". The rate and weight strings are
                        // printed as they are.
                        String displayStr=metalDetails.rate+" * "+metalDetails.weight+" = "+(controller.parseAmount(metalDetails.change_amount)+controller. parseAmount(metalDetails.change_va_amount));

                        // The metal's own label is the left column, with no " : " suffix added,
                        // unlike the configured rows.
                        columnArray[0] = metalDetails.label;
                        columnArray[1] = displayStr;
                        int[] columnWidthArray = new int[2];
                        columnWidthArray[0] = 3;
                        columnWidthArray[1] = 7;
                        int[] columnAlignArray = new int[2];
                        columnAlignArray[0] = 2;
                        columnAlignArray[1] = 0;
                        controller.counter++;
                        sunmiPrinterService.printColumnsString(columnArray,columnWidthArray,columnAlignArray,controller.createLineCallback(controller.counter));

                    }

                    if (data.metalList.size()==0){

                        controller.counter++;
                        sunmiPrinterService.lineWrap(2, controller.createLineCallback(controller.counter));

                    } else if (data.metalList.size()==1){

                        // A single metal row is followed by one extra blank line. With more
                        // metals, no padding is added here.
                        controller.counter++;
                        sunmiPrinterService.lineWrap(1, controller.createLineCallback(controller.counter));

                    }

                }

            } else {

                controller.counter++;
                sunmiPrinterService.lineWrap(2, controller.createLineCallback(controller.counter));

            }

            // When making is visible but data.making is null, a blank line keeps the spacing.
            // Otherwise its display_string is printed as the value.
            if (this.settings.making.visible.equalsIgnoreCase("1")){
                if (data.making==null){
                    controller.counter++;
                    sunmiPrinterService.lineWrap(1,  controller.createLineCallback(controller.counter));
                } else{
                    String[] columnArray = new String[2];

                    columnArray[0] = settings.making.custom_label+" : ";
                    columnArray[1] = data.making.display_string;
                    int[] columnWidthArray = new int[2];
                    columnWidthArray[0] = 3;
                    columnWidthArray[1] = 7;
                    int[] columnAlignArray = new int[2];
                    columnAlignArray[0] = 2;
                    columnAlignArray[1] = 0;

                    controller.counter++;
                    sunmiPrinterService.printColumnsString(columnArray,columnWidthArray,columnAlignArray,controller.createLineCallback(controller.counter));
                }
            }

            // This blank line prints whether or not the making row appeared.
            controller.counter++;
            sunmiPrinterService.lineWrap(1,  controller.createLineCallback(controller.counter));

            if (this.settings.lumsum.visible.equalsIgnoreCase("1")){
                if (data.lumsum!=null){

                    String[] columnArray = new String[2];

                    // The label is the record's own display_string in upper case, not a configured
                    // custom_label. The amount is formatted through NumberFormatter rather than
                    // printed raw.
                    String key=data.lumsum.display_string.toUpperCase()+" : ";
                    String stamppable_amount=NumberFormatter.formatAmount(data.lumsum.change_amount);

                    columnArray[0] = key;
                    columnArray[1] = stamppable_amount;
                    int[] columnWidthArray = new int[2];
                    columnWidthArray[0] = 3;
                    columnWidthArray[1] = 7;
                    int[] columnAlignArray = new int[2];
                    columnAlignArray[0] = 2;
                    columnAlignArray[1] = 0;

                    controller.counter++;
                    sunmiPrinterService.printColumnsString(columnArray,columnWidthArray,columnAlignArray,controller.createLineCallback(controller.counter));

                }
            }

            // The materials area prints at the smaller size 22 and centred.
            controller.counter++;
            sunmiPrinterService.setFontSize(22,controller.createLineCallback(controller.counter));

            controller.counter++;
            sunmiPrinterService.setAlignment(1,controller.createLineCallback(controller.counter));

            if (data.materialList.size()>0){
                if (this.settings.mats.visible.equalsIgnoreCase("1")){
                    for (int i=0;i<data.materialList.size();i++){

                        // Each material prints its short code on a line of its own first, and then
                        // a detail line that repeats the code.
                        String displayStr=data.materialList.get(i).short_code+"\n";

                        controller.counter++;
                        sunmiPrinterService.printText(displayStr,controller.createLineCallback(controller.counter));

                        String piece="";
                        SlipData.MaterialDetails materialDetails=data.materialList.get(i);
                        // The piece count is shown only when it is not blank and not "0". For
                        // example, "3" gives "3pcs ", while "", "  " or "0" give nothing. piece
                        // must be non-null because it is trimmed.
                        if (materialDetails.piece.trim().length()>0 && !materialDetails.piece.trim().equalsIgnoreCase("0")){
                            piece=materialDetails.piece+"pcs ";
                        }

                        String matStr="";
                        // calc_type "Carat", in any case, prints cts with "ct". Any other value
                        // prints wt with "gms". The rate is parsed and rounded to a whole number,
                        // so "4999.6" prints 5000.
                        if (materialDetails.calc_type.equalsIgnoreCase("Carat")){
                            matStr=materialDetails.short_code+" "+piece+materialDetails.cts+"ct @ "+ Math.round(controller.parseAmount(materialDetails.change_rate))+" = "+NumberFormatter.formatAmount(materialDetails.change_amount)+"\n";
                        } else{
                            matStr=materialDetails.short_code+" "+piece+materialDetails.wt+"gms @ "+Math.round(controller.parseAmount(materialDetails.change_rate))+" = "+NumberFormatter.formatAmount(materialDetails.change_amount)+"\n";
                        }

                        controller.counter++;
                        sunmiPrinterService.printText(matStr,controller.createLineCallback(controller.counter));

                        // material_type gets its own full-width row, indented by four spaces, only
                        // when it is non-null and non-empty.
                        if (materialDetails.material_type!=null && materialDetails.material_type.length()>0){
                            String typeText="    "+materialDetails.material_type;
                            // A single column spans the full row width, left-aligned.
                            String[] columnArray = new String[1];
                            columnArray[0] = typeText;
                            int[] columnWidthArray = new int[1];
                            columnWidthArray[0] = 10;
                            int[] columnAlignArray = new int[1];
                            columnAlignArray[0] = 0;

                            controller.counter++;
                            sunmiPrinterService.printColumnsString(columnArray,columnWidthArray,columnAlignArray,controller.createLineCallback(controller.counter));
                        }

                    }

                    // Pads the materials area toward twelve lines, counting one line per material.
                    // For example, 3 materials add 9 blank lines, and twelve or more add none. The
                    // code-line, detail-line and type-row lines are not subtracted.
                    int lines=12-data.materialList.size();
                    if (lines>0){

                        controller.counter++;
                        sunmiPrinterService.lineWrap(lines,  controller.createLineCallback(controller.counter));

                    }

                }

            } else{
                // With no materials, the area is twelve blank lines. With materials present but
                // the mats flag not "1", no padding is printed.
                controller.counter++;
                sunmiPrinterService.lineWrap(12,  controller.createLineCallback(controller.counter));
            }

            // Alignment and size go back to 0 and 24, four blank lines follow, and then size 36
            // with largeRaw starts the totals block.
            controller.counter++;
            sunmiPrinterService.setAlignment(0,controller.createLineCallback(controller.counter));

            controller.counter++;
            sunmiPrinterService.setFontSize(24,controller.createLineCallback(controller.counter));

            controller.counter++;
            sunmiPrinterService.lineWrap(4,  controller.createLineCallback(controller.counter));

            controller.counter++;
            sunmiPrinterService.setFontSize(36,controller.createLineCallback(controller.counter));

            controller.counter++;
            sunmiPrinterService.sendRAWData(PrinterCommands.largeRaw,controller.createLineCallback(controller.counter));

            // Totals use a 6:4 split, with the label left-aligned and the value right-aligned,
            // unlike the 3:7 detail rows. The change_ value strings are printed as given.
            if (this.settings.subtotal.visible.equalsIgnoreCase("1")){
                String[] columnArray = new String[2];

                columnArray[0] = settings.subtotal.custom_label+" : ";
                columnArray[1] = data.change_subtotal;
                int[] columnWidthArray = new int[2];
                columnWidthArray[0] = 6;
                columnWidthArray[1] = 4;
                int[] columnAlignArray = new int[2];
                columnAlignArray[0] = 0;
                columnAlignArray[1] = 2;

                controller.counter++;
                sunmiPrinterService.printColumnsString(columnArray,columnWidthArray,columnAlignArray,controller.createLineCallback(controller.counter));
            }

            if (this.settings.tax.visible.equalsIgnoreCase("1")) {
                String[] columnArray = new String[2];

                // When the percent is "0", the label is the bare custom_label with no " : "
                // suffix. Otherwise, label "Tax" with percent "3" gives "Tax (3%) : ".
                String tax_percent = settings.tax.custom_label;
                if (!data.change_tax_percent.equalsIgnoreCase("0")) {
                    tax_percent = settings.tax.custom_label + " (" + data.change_tax_percent + "%) : ";
                }
                columnArray[0] = tax_percent;
                columnArray[1] = data.change_tax;
                int[] columnWidthArray = new int[2];
                columnWidthArray[0] = 6;
                columnWidthArray[1] = 4;
                int[] columnAlignArray = new int[2];
                columnAlignArray[0] = 0;
                columnAlignArray[1] = 2;

                controller.counter++;
                sunmiPrinterService.printColumnsString(columnArray, columnWidthArray, columnAlignArray, controller.createLineCallback(controller.counter));
            }

            if (this.settings.grand_total.visible.equalsIgnoreCase("1")){
                String[] columnArray = new String[2];

                columnArray[0] = settings.grand_total.custom_label+" : ";
                columnArray[1] = data.change_grand_total;
                int[] columnWidthArray = new int[2];
                columnWidthArray[0] = 6;
                columnWidthArray[1] = 4;
                int[] columnAlignArray = new int[2];
                columnAlignArray[0] = 0;
                columnAlignArray[1] = 2;

                controller.counter++;
                sunmiPrinterService.printColumnsString(columnArray,columnWidthArray,columnAlignArray,controller.createLineCallback(controller.counter));
            }

            // Normal size returns before the closing separator. Size 20 is then set for the terms
            // lines.
            controller.counter++;
            sunmiPrinterService.sendRAWData(PrinterCommands.normalRaw,controller.createLineCallback(controller.counter));

            controller.counter++;
            sunmiPrinterService.setFontSize(24,controller.createLineCallback(controller.counter));

            controller.counter++;
            sunmiPrinterService.setAlignment(1,controller.createLineCallback(controller.counter));

            controller.counter++;
            sunmiPrinterService.printText("-----------------------------------------------"+"\n",controller.createLineCallback(controller.counter));

            controller.counter++;
            sunmiPrinterService.setAlignment(0,controller.createLineCallback(controller.counter));

            controller.counter++;
            sunmiPrinterService.setFontSize(20,controller.createLineCallback(controller.counter));

            // The terms lines come from AppConfig settings. The count key says how many numbered
            // keys to read; "2" prints the values of estimate_print_epson_tnc_line_1 and
            // estimate_print_epson_tnc_line_2. A non-numeric count throws NumberFormatException,
            // which propagates out of this method.
            if (AppConfig.getInstance().settings.get("estimate_print_epson_tnc_lines")!=null){
                int noOfLines=Integer.parseInt(AppConfig.getInstance().settings.get("estimate_print_epson_tnc_lines"));
                for (int i=0;i<noOfLines;i++){
                    // Each line gets a newline appended. A missing numbered key prints the text
                    // "null".
                    String pt=AppConfig.getInstance().settings.get("estimate_print_epson_tnc_line_"+(i+1))+"\n";
                    controller.counter++;
                    sunmiPrinterService.printText(pt,controller.createLineCallback(controller.counter));
                }
            }

            // Two blank lines follow the terms, before the cut command.
            controller.counter++;
            sunmiPrinterService.lineWrap(2,  controller.createLineCallback(controller.counter));

            controller.counter++;
            sunmiPrinterService.cutPaper(controller.createLineCallback(controller.counter));

            // Reached only when every command call above returned without a RemoteException. The
            // controller unbinds the same callback instance it bound.
            controller.disconnect();

            // All print statements executed here
            if (this.listener != null) {
                // The cast back to FsvPrintCallback reaches outer.activity. Its loading dialog is
                // dismissed both on this path and in the catch below.
                FsvPrintCallback callback = (FsvPrintCallback)this.listener;
                LoadingDialogManager.getInstance().dismiss(callback.outer.activity);
            }

        } catch (RemoteException e) {

            // Any remote failure skips the remaining commands. The service is unbound, an alert
            // with the exception message is shown, and the loading dialog is dismissed.
            e.printStackTrace();
            controller.disconnect();
            AlertBuilder alertBuilder = AlertBuilder.create(context);
            alertBuilder.iconType = 2;
            alertBuilder.setMessage("PRINTING EXCEPTION", true);
            alertBuilder.setSubtitle(e.getLocalizedMessage(), true);
            alertBuilder.setPositiveButton("dismiss");
            alertBuilder.show();

            if (this.listener != null) {
                FsvPrintCallback callback = (FsvPrintCallback)this.listener;
                LoadingDialogManager.getInstance().dismiss(callback.outer.activity);
            }

        }

    }

    /**
     * Nothing happens on disconnect. Cleanup runs from onConnected through controller.disconnect.
     */
    @Override
    public final void onDisconnected() {

    }
}
