package input;

/**
 * Clean-up of numbers typed by the user.
 */
public final class InputUtils {

    private InputUtils() {
    }

    /**
     * Trims the text and drops grouping commas and spaces, so " 1,200 " becomes "1200"; an empty
     * result becomes "0".
     */
    public static String normalize(String text) {
        if (text == null) {
            return "0";
        }
        String cleaned = text.trim().replace(",", "").replace(" ", "");
        return cleaned.isEmpty() ? "0" : cleaned;
    }
}
