package text;

/**
 * Joins the pieces of a request URL (base URL builder, API path, endpoint) and of messages.
 */
public final class StringConcat {

    private StringConcat() {
    }

    /** Appends {@code path} and {@code endpoint} to the builder and returns the whole text. */
    public static String concat(StringBuilder builder, String path, String endpoint) {
        builder.append(path);
        builder.append(endpoint);
        return builder.toString();
    }

    /** The same as {@link #concat(StringBuilder, String, String)}. */
    public static String appendAndBuild(StringBuilder builder, String path, String endpoint) {
        return concat(builder, path, endpoint);
    }

    /** The parts in order; a null part is written as "null", as string concatenation does. */
    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
