package app.escpos;

/**
 * Raw ESC/POS commands sent to the Sunmi built-in printer: large bold text for the title and
 * totals, and the return to normal text.
 */
public final class PrinterCommands {

    private PrinterCommands() {
    }

    /** ESC ! 0x38: emphasized, double height and double width. */
    public static final byte[] largeRaw = {27, 33, 56};

    /** ESC ! 0: normal text. */
    public static final byte[] normalRaw = {27, 33, 0};
}
