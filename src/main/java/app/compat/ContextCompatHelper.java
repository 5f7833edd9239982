package app.compat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

/**
 * Static shortcuts to resources, permissions and activity starts that behave the same on every
 * API level (they delegate to androidx ContextCompat).
 */
public final class ContextCompatHelper {

    private ContextCompatHelper() {
    }

    /** The drawable of the resource id, themed for the context; null if the id has none. */
    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /** The colour of the resource id, as an ARGB int, themed for the context. */
    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /**
     * PackageManager.PERMISSION_GRANTED (0) when the app holds the permission, otherwise
     * PERMISSION_DENIED (-1).
     */
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /** Starts the activity of the intent with the options bundle, which may be null. */
    public static void startActivity(Context context, Intent intent, Bundle options) {
        ContextCompat.startActivity(context, intent, options);
    }
}
