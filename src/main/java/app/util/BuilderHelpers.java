package app.util;

import com.bumptech.glide.request.RequestOptions;

/**
 * Small builders used by the cart list: endpoint URLs and Glide image options.
 */
public final class BuilderHelpers {

    private BuilderHelpers() {
    }

    /**
     * Appends first and second to builder and returns the whole text, e.g. base URL + API path +
     * "Cart/CartCount", or "Ring (" + code + ")".
     */
    public static String appendAndBuild(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /** Image options that show placeholderRes while the image loads. */
    public static RequestOptions createOptions(int placeholderRes) {
        return RequestOptions.placeholderOf(placeholderRes);
    }
}
