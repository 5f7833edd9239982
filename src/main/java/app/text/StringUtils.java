package app.text;

/**
 * Null-safe string comparison used for the yes/no settings.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True when both are null, or both are set and equal (ignoring case when
     * {@code ignoreCase}): equals(null, "Yes", true) is false, equals("yes", "Yes", true) true.
     */
    public static boolean equals(String a, String b, boolean ignoreCase) {
        if (a == null) {
            return b == null;
        }
        if (b == null) {
            return false;
        }
        return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
    }

    /** The message followed by the value, e.g. "Unsupported FileSection Type 7". */
    public static String appendLong(long value, String message) {
        return message + value;
    }
}
