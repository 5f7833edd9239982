package app.receipt;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out text columns on an Epson receipt line of {@link #LINE_WIDTH} characters. Each column
 * gets a share of the line in proportion to its width value, its text aligned (0 left, 1 center,
 * 2 right) and wrapped onto further lines when longer than its share; a non-zero style prints the
 * column emphasized.
 */
public final class ReceiptFormatter {

    /** Characters per line of an 80 mm roll in font A. */
    public static final int LINE_WIDTH = 48;

    private ReceiptFormatter() {
    }

    /** ESC/POS commands around the slip title. */
    public static final class Commands {
        /** ESC E 1: emphasized (bold) text on, used for the title. */
        public static final byte[] titleCommand = {27, 69, 1};
        /** ESC E 0: emphasized text off, back to body text. */
        public static final byte[] bodyCommand = {27, 69, 0};

        private Commands() {
        }
    }

    /** Prints one row of columns whose widths are whole-number shares of the line. */
    public static void printColumns(Printer printer, String[] texts, int[] widths, int[] aligns, int[] styles) throws Epos2Exception {
        double[] weights = new double[widths.length];
        for (int i = 0; i < widths.length; i++) {
            weights[i] = widths[i];
        }
        printWeightedColumns(printer, texts, weights, aligns, styles);
    }

    /** Prints one row of columns whose widths are fractional shares of the line. */
    public static void printWeightedColumns(Printer printer, String[] texts, double[] weights, int[] aligns, int[] styles) throws Epos2Exception {
        double total = 0;
        for (double w : weights) {
            total += w;
        }
        int[] chars = new int[texts.length];
        int used = 0;
        for (int i = 0; i < texts.length; i++) {
            chars[i] = Math.max(1, (int) Math.floor(LINE_WIDTH * weights[i] / total));
            used += chars[i];
        }
        // Characters lost to rounding go to the last column.
        chars[texts.length - 1] += Math.max(0, LINE_WIDTH - used);

        List<List<String>> wrapped = new ArrayList<>();
        int lines = 1;
        for (int i = 0; i < texts.length; i++) {
            List<String> parts = wrap(texts[i] == null ? "" : texts[i], chars[i]);
            wrapped.add(parts);
            lines = Math.max(lines, parts.size());
        }
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < texts.length; i++) {
                List<String> parts = wrapped.get(i);
                String part = line < parts.size() ? parts.get(line) : "";
                boolean emphasized = styles != null && i < styles.length && styles[i] != 0;
                if (emphasized) {
                    printer.addCommand(Commands.titleCommand);
                }
                printer.addText(pad(part, chars[i], aligns != null && i < aligns.length ? aligns[i] : 0));
                if (emphasized) {
                    printer.addCommand(Commands.bodyCommand);
                }
            }
            printer.addText("\n");
        }
    }

    private static List<String> wrap(String text, int width) {
        List<String> parts = new ArrayList<>();
        String rest = text.replace("\n", " ");
        while (rest.length() > width) {
            int cut = rest.lastIndexOf(' ', width);
            if (cut <= 0) {
                cut = width;
            }
            parts.add(rest.substring(0, cut).trim());
            rest = rest.substring(cut).trim();
        }
        parts.add(rest);
        return parts;
    }

    private static String pad(String text, int width, int align) {
        int space = Math.max(0, width - text.length());
        int left = align == 2 ? space : align == 1 ? space / 2 : 0;
        StringBuilder sb = new StringBuilder(width);
        for (int i = 0; i < left; i++) {
            sb.append(' ');
        }
        sb.append(text);
        while (sb.length() < width) {
            sb.append(' ');
        }
        return sb.toString();
    }
}
