package helpers;

import android.content.Context;

import java.util.List;

/**
 * Small shared helpers over strings and lists.
 */
public final class StringBuilders {

    private StringBuilders() {
    }

    /**
     * The element {@code fromEnd} places from the end of the list: 1 is the last, 2 the one
     * before it. Throws IndexOutOfBoundsException when the list is shorter than that.
     */
    public static <T> T getFromEnd(int fromEnd, List<T> list) {
        return list.get(list.size() - fromEnd);
    }

    /** Appends the string resource {@code resId} to {@code builder} and returns the whole text. */
    public static String appendResource(Context context, int resId, StringBuilder builder) {
        builder.append(context.getString(resId));
        return builder.toString();
    }
}
