package app.text;

import android.widget.TextView;

import app.theme.ThemeColors;

/**
 * String joining, StringBuilder starts and the label-colouring step shared by the adapters.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /**
     * Joins a server base URL, the API path and an endpoint with exactly one "/" between the
     * parts: buildUrl("https://host/", "online_api/v3/", "Setting") and
     * buildUrl("https://host", "/online_api/v3", "/Setting") both give
     * "https://host/online_api/v3/Setting". Empty or null parts are skipped.
     */
    public static String buildUrl(String baseUrl, String path, String endpoint) {
        StringBuilder url = new StringBuilder();
        for (String part : new String[]{baseUrl, path, endpoint}) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            if (url.length() == 0) {
                url.append(part);
                continue;
            }
            boolean endsWithSlash = url.charAt(url.length() - 1) == '/';
            boolean startsWithSlash = part.charAt(0) == '/';
            if (endsWithSlash && startsWithSlash) {
                url.append(part, 1, part.length());
            } else if (!endsWithSlash && !startsWithSlash) {
                url.append('/').append(part);
            } else {
                url.append(part);
            }
        }
        return url.toString();
    }

    /**
     * Plain concatenation of the parts as Java's + would do it: concat("a", "_", "b") is "a_b",
     * concat("", 2.5) is "2.5", a null part is "null".
     */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** A StringBuilder holding {@code text}, for the caller to append to. */
    public static StringBuilder builderOf(String text) {
        return new StringBuilder().append(text);
    }

    /** A StringBuilder holding {@code text} followed by {@code separator}. */
    public static StringBuilder builderOf(String text, String separator) {
        return new StringBuilder().append(text).append(separator);
    }

    /**
     * Colours two labels and hands back the next colour: {@code first} gets {@code color},
     * {@code second} gets the theme colour {@code secondKey}, and the theme colour
     * {@code resultKey} is returned, so the calls can be chained across a row of labels.
     */
    public static int resolveColor(TextView first, int color, String secondKey, TextView second, String resultKey) {
        first.setTextColor(color);
        second.setTextColor(ThemeColors.getColor(secondKey));
        return ThemeColors.getColor(resultKey);
    }
}
