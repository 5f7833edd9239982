package app.keys;

/**
 * Joins key, path and label parts. Each method returns the first part followed by the second,
 * the way Kotlin's string plus does: a null first part reads "null", a null second part "null".
 * Callers pass the separators themselves, e.g. appendPath(base, "Finalize/get_retailer") where
 * base already ends in "/".
 */
public final class KeyNames {
    private KeyNames() {
    }

    private static String plus(String first, Object second) {
        return String.valueOf(first) + second;
    }

    /** A parameter key with a suffix, e.g. "min_diamond" + "_pcs". */
    public static String append(String key, Object suffix) {
        return plus(key, suffix);
    }

    /** A folder with a sub-folder name, e.g. ".../product/" + "small". */
    public static String appendKey(String path, Object name) {
        return plus(path, name);
    }

    /** An API URL with an endpoint path. */
    public static String appendPath(String url, Object endpoint) {
        return plus(url, endpoint);
    }

    /** A base URL with the API path, e.g. "https://host/" + "online_api/v3/". */
    public static String build(String baseUrl, Object apiPath) {
        return plus(baseUrl, apiPath);
    }

    /** A bucket with a folder, e.g. "bucket" + "/store_locator". */
    public static String buildPath(String bucket, Object folder) {
        return plus(bucket, folder);
    }

    public static String join(String first, Object second) {
        return plus(first, second);
    }

    public static String joinPath(String base, Object path) {
        return plus(base, path);
    }

    /** A message with a separator after it, e.g. text + "\n". */
    public static String joinWith(String text, Object separator) {
        return plus(text, separator);
    }

    public static String formatLabel(String text, Object separator) {
        return plus(text, separator);
    }
}
