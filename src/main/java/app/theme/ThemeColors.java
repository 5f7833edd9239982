package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.ui.AppConfig;

import java.util.Map;

/**
 * Colours of the app's theme and short messages. The server's settings (AppConfig.settings) hold
 * a colour for each setting key, as "#rrggbb", "#aarrggbb", "rgb(r, g, b)" or "rgba(r, g, b, a)".
 */
public final class ThemeColors {

    /**
     * Answered when a colour is missing or cannot be read.
     */
    public static final int FALLBACK_COLOR = Color.BLACK;

    private ThemeColors() {
    }

    /**
     * The colour the server's settings give for the key. A key that is not a setting but is itself
     * a colour value ("#..." or "rgb(...)") is read as that colour.
     */
    public static int getColor(String key) {
        if (key == null) {
            return FALLBACK_COLOR;
        }
        String value = null;
        Map<String, String> settings = AppConfig.getInstance().settings;
        if (settings != null) {
            value = settings.get(key);
        }
        if (value == null || value.trim().isEmpty()) {
            value = key;
        }
        return parseColor(value);
    }

    /**
     * The key's colour with its alpha replaced by the fraction given (0 to 1); 0.5 gives half
     * opacity.
     */
    public static int getColorWithAlpha(String key, float alpha) {
        int color = getColor(key);
        float clamped = Math.max(0f, Math.min(1f, alpha));
        return Color.argb(Math.round(clamped * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Reads a colour value: "#rgb", "#rrggbb", "#aarrggbb", a colour name Android knows,
     * "rgb(r, g, b)" or "rgba(r, g, b, a)" with a from 0 to 1. Anything else gives FALLBACK_COLOR.
     */
    public static int parseColor(String value) {
        if (value == null) {
            return FALLBACK_COLOR;
        }
        String v = value.trim();
        if (v.isEmpty()) {
            return FALLBACK_COLOR;
        }
        try {
            String lower = v.toLowerCase(java.util.Locale.ROOT);
            if (lower.startsWith("rgb")) {
                int open = lower.indexOf('(');
                int close = lower.lastIndexOf(')');
                if (open < 0) {
                    return FALLBACK_COLOR;
                }
                String inner = lower.substring(open + 1, close > open ? close : lower.length());
                String[] parts = inner.split(",");
                if (parts.length < 3) {
                    return FALLBACK_COLOR;
                }
                int r = clampChannel(Math.round(Float.parseFloat(parts[0].trim())));
                int g = clampChannel(Math.round(Float.parseFloat(parts[1].trim())));
                int b = clampChannel(Math.round(Float.parseFloat(parts[2].trim())));
                int a = 255;
                if (parts.length > 3) {
                    float alpha = Float.parseFloat(parts[3].trim());
                    // Alpha is 0 to 1 in CSS; a value above 1 is taken as 0 to 255.
                    a = clampChannel(Math.round(alpha <= 1f ? alpha * 255 : alpha));
                }
                return Color.argb(a, r, g, b);
            }
            if (v.startsWith("#") && v.length() == 4) {
                // "#rgb" is short for "#rrggbb".
                char r = v.charAt(1), g = v.charAt(2), b = v.charAt(3);
                v = "#" + r + r + g + g + b + b;
            } else if (!v.startsWith("#") && (v.length() == 6 || v.length() == 8) && v.matches("[0-9a-fA-F]+")) {
                v = "#" + v;
            }
            return Color.parseColor(v);
        } catch (RuntimeException e) {
            return FALLBACK_COLOR;
        }
    }

    private static int clampChannel(int channel) {
        return Math.max(0, Math.min(255, channel));
    }

    /**
     * Shows a toast with the message for the duration given (Toast.LENGTH_SHORT or LENGTH_LONG).
     * A null context or an empty message shows nothing; a call off the main thread is posted to it.
     */
    public static void showToast(Context context, int duration, String message) {
        if (context == null || message == null || message.isEmpty()) {
            return;
        }
        final int length = duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, length).show();
        } else {
            final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, message, length).show());
        }
    }
}
