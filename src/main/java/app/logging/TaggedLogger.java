/*
 * Wraps android.util.Log with a fixed tag and an optional bracketed prefix built from extra
 * strings, and checks once at construction which priorities are loggable. Verbose and debug calls
 * are dropped below that level, while warn and error always log; every message goes through format
 * first.
 */
package app.logging;

import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Locale;

public final class TaggedLogger {
    public final String tag;
    public final String messagePrefix;
    public final int minLevel;

    public TaggedLogger(String tag, String... extras) {
        this.messagePrefix = extras.length == 0 ? "" : extrasToString(extras);
        this.tag = tag;
        // Tags longer than 23 characters fail here with IllegalArgumentException.
        Preconditions.checkArgument(tag.length() <= 23, "tag \"%s\" is longer than the %d character maximum", tag, 23);

        // lowest priority (2..7) that is loggable for this tag, 8 if none
        int minimumLogLevel = Log.VERBOSE;
        // Runs only once, so later changes to the tag's loggable level are not seen; for example,
        // if only INFO and above are loggable, minLevel becomes 4.
        while (minimumLogLevel <= Log.ASSERT && !Log.isLoggable(this.tag, minimumLogLevel)) {
            minimumLogLevel++;
        }
        this.minLevel = minimumLogLevel;
    }

    private static String extrasToString(String[] extras) {
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        for (int i = 0, extrasLength = extras.length; i < extrasLength; i++) {
            String extra = extras[i];
            // A length above 1 means an extra already follows the opening bracket, so extras a and
            // b give the prefix [a,b] with a trailing space.
            if (sb.length() > 1) {
                sb.append(",");
            }
            sb.append(extra);
        }

        sb.append("] ");
        return sb.toString();
    }

    public final void verbose(String message, Object... arguments) {
        if (minLevel <= Log.VERBOSE) {
            Log.v(tag, format(message, arguments));
        }
    }

    public final void debug(String message, Object... arguments) {
        if (minLevel <= Log.DEBUG) {
            Log.d(tag, format(message, arguments));
        }
    }

    public final void warn(String message, Object... arguments) {
        Log.w(tag, format(message, arguments));
    }

    public final void error(String message, Object... arguments) {
        Log.e(tag, format(message, arguments));
    }

    public final void errorWithException(String message, Exception e, Object... arguments) {
        Log.e(tag, format(message, arguments), e);
    }

    public final String format(String message, Object... arguments) {
        // With no arguments the message is used verbatim, so a percent sign in it is not treated
        // as a format specifier.
        if (arguments.length > 0) {
            message = String.format(Locale.US, message, arguments);
        }
        return messagePrefix.concat(message);
    }
}
