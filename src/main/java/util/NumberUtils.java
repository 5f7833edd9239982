package util;

/**
 * Number text helpers.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /** Drops thousands separators so the text parses as a number, e.g. "1,234.50" becomes "1234.50". */
    public static String stripCommas(String value) {
        return value == null ? "" : value.replace(",", "").trim();
    }
}
