package app.crashreport;

import android.util.Log;

/**
 * Logger wrapper that checks FirebaseCrashlytics tag loggability before logging.
 * Info level and above is always loggable.
 */
public final class CrashlyticsLogger {

  /**
   * Shared stateless instance; all methods read only static configuration.
   */
  public static final CrashlyticsLogger INSTANCE = new CrashlyticsLogger();

  private static final String TAG = "FirebaseCrashlytics";

  /**
   * INFO and above always pass; VERBOSE and DEBUG depend on the tag's loggable setting.
   */
  public final boolean isLoggable(int level) {
    return level >= Log.INFO || Log.isLoggable(TAG, level);
  }

  /**
   * Logs a verbose message if verbose logging is loggable.
   */
  public final void logVerbose(String message) {
    if (isLoggable(Log.VERBOSE)) {
      Log.v(TAG, message, null);
    }
  }

  /**
   * Logs a debug message if debug logging is loggable.
   */
  public final void logDebug(String message) {
    if (isLoggable(Log.DEBUG)) {
      Log.d(TAG, message, null);
    }
  }

  /**
   * Logs a warning message if warning logging is loggable.
   */
  public final void logWarning(String message, Exception exception) {
    if (isLoggable(Log.WARN)) {
      Log.w(TAG, message, exception);
    }
  }
}
