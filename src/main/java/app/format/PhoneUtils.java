package app.format;

/** Phone number text as the order form keeps it. */
public final class PhoneUtils {
    private PhoneUtils() {
    }

    /**
     * The number without spaces or other separators, only its digits (a leading "+" is kept), so
     * "98765 43210" becomes "9876543210".
     */
    public static String normalize(String number) {
        String trimmed = number.trim();
        String digits = trimmed.replaceAll("[^0-9]", "");
        return trimmed.startsWith("+") ? "+" + digits : digits;
    }
}
