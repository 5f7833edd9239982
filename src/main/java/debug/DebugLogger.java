package debug;

import android.util.Log;

/**
 * Process-wide debug log; each line goes to logcat under the "DebugLogger" tag.
 */
public final class DebugLogger {
    private static DebugLogger instance;

    public static synchronized DebugLogger getInstance() {
        if (instance == null) {
            instance = new DebugLogger();
        }
        return instance;
    }

    public void log(String message) {
        Log.d("DebugLogger", message);
    }
}
