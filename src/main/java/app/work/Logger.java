package app.work;

import android.util.Log;

/**
 * Process-wide logger. getInstance creates a LogcatLogger with minimum level 3 the first time it
 * is called.
 */
public abstract class Logger {
   public static final Object LOCK = new Object();
   public static volatile Logger instance;

   public static Logger getInstance() {
      // The lock ensures only one instance is created, even when the first calls race.
      synchronized(LOCK) {
         if (instance == null) {
            instance = new LogcatLogger(3);
         }

         Logger current = instance;
         return current;
      }
   }

   public static String createTag(String tag) {
      int length = tag.length();
      // "WM-" plus at most 20 characters keeps every tag within 23 characters, the older Android
      // log tag limit. Example: a 25-character tag keeps only its first 20.
      StringBuilder builder = new StringBuilder(23);
      builder.append("WM-");
      if (length >= 20) {
         builder.append(tag.substring(0, 20));
      } else {
         builder.append(tag);
      }

      return builder.toString();
   }

   public abstract void debug(String tag, String message);

   public abstract void error(String tag, String message);

   public abstract void errorWithCause(String tag, String message, Throwable cause);

   public abstract void info(String tag, String message);

   public abstract void warn(String tag, String message);

   /**
    * Levels follow the android.util.Log constants: 3 debug, 4 info, 5 warn, 6 error. A message is
    * written when minLevel is at or below its level, so minLevel 5 keeps only warn and error.
    */
   public static final class LogcatLogger extends Logger {
      public final int minLevel;

      public LogcatLogger(int minLevel) {
         this.minLevel = minLevel;
      }

      @Override
      public final void debug(String tag, String message) {
         int minLevel2 = minLevel;
         if (minLevel2 <= 3) {
            Log.d(tag, message);
         }
      }

      @Override
      public final void error(String tag, String message) {
         int minLevel2 = minLevel;
         if (minLevel2 <= 6) {
            Log.e(tag, message);
         }
      }

      @Override
      public final void errorWithCause(String tag, String message, Throwable cause) {
         int minLevel2 = minLevel;
         if (minLevel2 <= 6) {
            Log.e(tag, message, cause);
         }
      }

      @Override
      public final void info(String tag, String message) {
         int minLevel2 = minLevel;
         if (minLevel2 <= 4) {
            Log.i(tag, message);
         }
      }

      @Override
      public final void warn(String tag, String message) {
         int minLevel2 = minLevel;
         if (minLevel2 <= 5) {
            Log.w(tag, message);
         }
      }
   }
}
