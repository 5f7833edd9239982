package app.work;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.callbacks2.UriCallback;
import kotlin.jvm.functions.Function1;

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
            instance = new LogcatLogger(Log.DEBUG);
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

   /** Same as getInstance. */
   public static Logger get() {
      return getInstance();
   }

   /** WorkManager-style tag: "WM-" and at most 20 characters of the name. */
   public static String tagWithPrefix(String tag) {
      return createTag(tag);
   }

   // ---- app log lines ----

   /** A debug line of the app; it goes through the process logger at debug level. */
   public static void log(String tag, String message) {
      getInstance().debug(tag, String.valueOf(message));
   }

   public static void logError(String tag, String message) {
      getInstance().error(tag, String.valueOf(message));
   }

   /** An event the user caused, such as a page opened, at info level. */
   public static void logEvent(String tag, String message) {
      getInstance().info(tag, String.valueOf(message));
   }

   /** A named value written to the log, e.g. put("schedule_vc_price_range", "[1, 2]"). */
   public static void put(String key, String value) {
      log(key, value);
   }

   /**
    * Fills each %s of the template with the next argument; arguments left over are added in
    * square brackets, e.g. format("min (%s) max (%s)", 1, 5) is "min (1) max (5)".
    */
   public static String format(String template, Object... args) {
      String text = String.valueOf(template);
      if (args == null) {
         args = new Object[] {"(Object[])null"};
      }
      StringBuilder builder = new StringBuilder(text.length() + 16 * args.length);
      int start = 0;
      int i = 0;
      while (i < args.length) {
         int at = text.indexOf("%s", start);
         if (at == -1) {
            break;
         }
         builder.append(text, start, at).append(args[i++]);
         start = at + 2;
      }
      builder.append(text, start, text.length());
      if (i < args.length) {
         builder.append(" [").append(args[i++]);
         while (i < args.length) {
            builder.append(", ").append(args[i++]);
         }
         builder.append(']');
      }
      return builder.toString();
   }

   // ---- strings and modes ----

   /** True for null, "" and text of only whitespace. */
   public static boolean isBlank(CharSequence text) {
      if (text == null) {
         return true;
      }
      for (int i = 0; i < text.length(); i++) {
         if (!Character.isWhitespace(text.charAt(i))) {
            return false;
         }
      }
      return true;
   }

   /** The product list modes that show a named wish list. */
   public static boolean isWishlistMode(String mode) {
      return "named_wishlist".equalsIgnoreCase(mode) || "named_wishlist_filter".equalsIgnoreCase(mode);
   }

   // ---- views ----

   /** Looks the id up among the root's descendants (not the root itself); null when absent. */
   @SuppressWarnings("unchecked")
   public static <T extends View> T findChildViewById(View root, int id) {
      if (!(root instanceof ViewGroup)) {
         return null;
      }
      ViewGroup group = (ViewGroup) root;
      int count = group.getChildCount();
      for (int i = 0; i < count; i++) {
         View found = group.getChildAt(i).findViewById(id);
         if (found != null) {
            return (T) found;
         }
      }
      return null;
   }

   public static <T extends View> T findChildView(View root, int id) {
      return findChildViewById(root, id);
   }

   // ---- lists ----

   /** A new ArrayList holding the items in order; null gives an empty list. */
   public static <T> ArrayList<T> toArrayList(Iterable<? extends T> items) {
      ArrayList<T> list = new ArrayList<>();
      if (items != null) {
         for (T item : items) {
            list.add(item);
         }
      }
      return list;
   }

   public static <T extends Parcelable> ArrayList<T> toParcelableList(Iterable<? extends T> items) {
      return toArrayList(items);
   }

   public static <T> List<T> toImageList(Iterable<? extends T> images) {
      return toArrayList(images);
   }

   /** Adds the items at the end of the target; a null source adds nothing. */
   public static <T> void addAll(Collection<? super T> target, Iterable<? extends T> items) {
      if (items == null) {
         return;
      }
      for (T item : items) {
         target.add(item);
      }
   }

   public static <T> void appendAll(Collection<? super T> target, Iterable<? extends T> items) {
      addAll(target, items);
   }

   /** Replaces the target's contents with the items; the target stays the same object. */
   public static <T> void replaceAll(Collection<? super T> target, Iterable<? extends T> items) {
      ArrayList<T> copy = toArrayList(items);
      target.clear();
      target.addAll(copy);
   }

   public static <T> void replaceContents(Collection<? super T> target, Iterable<? extends T> items) {
      replaceAll(target, items);
   }

   public static <T> void setAll(Collection<? super T> target, Iterable<? extends T> items) {
      replaceAll(target, items);
   }

   public static <T> void copyInto(Collection<? super T> target, Iterable<? extends T> items) {
      replaceAll(target, items);
   }

   public static <T> void d(Collection<? super T> target, Iterable<? extends T> items) {
      replaceAll(target, items);
   }

   /** A copy of the list in which each item that matches is replaced by transform(item). */
   public static <T> List<T> updateMatching(Iterable<? extends T> items, Function1<? super T, Boolean> matches, Function1<? super T, ? extends T> transform) {
      ArrayList<T> list = new ArrayList<>();
      for (T item : items) {
         list.add(matches.invoke(item) ? transform.invoke(item) : item);
      }
      return list;
   }

   /** Removes the item when the list holds it, and adds it otherwise. */
   public static <T> void toggleSelection(T item, Collection<? super T> selected) {
      if (selected.contains(item)) {
         selected.remove(item);
      } else {
         selected.add(item);
      }
   }

   /** The names of the object's keys, in its order. */
   public static ArrayList<String> keys(JSONObject object) {
      ArrayList<String> names = new ArrayList<>();
      if (object != null) {
         Iterator<String> it = object.keys();
         while (it.hasNext()) {
            names.add(it.next());
         }
      }
      return names;
   }

   public static ArrayList<String> getKeys(JSONObject object) {
      return keys(object);
   }

   // ---- files ----

   /** Closes the resource; a failure while closing is added to cause when there is one. */
   public static void closeFinally(Closeable resource, Throwable cause) {
      if (resource == null) {
         return;
      }
      if (cause == null) {
         try {
            resource.close();
         } catch (IOException e) {
            throw new RuntimeException(e);
         }
         return;
      }
      try {
         resource.close();
      } catch (Throwable closeError) {
         cause.addSuppressed(closeError);
      }
   }

   /** Unpacks the zip archive into the folder and returns the folder. */
   public static File extractArchive(File archive, File folder) throws IOException {
      if (!folder.exists() && !folder.mkdirs()) {
         throw new IOException("Cannot create " + folder);
      }
      String root = folder.getCanonicalPath() + File.separator;
      try (ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(archive))) {
         ZipEntry entry;
         while ((entry = zip.getNextEntry()) != null) {
            File out = new File(folder, entry.getName());
            // Entries that would land outside the folder ("../") are refused.
            if (!out.getCanonicalPath().startsWith(root)) {
               throw new IOException("Entry outside the target folder: " + entry.getName());
            }
            if (entry.isDirectory()) {
               out.mkdirs();
            } else {
               File parent = out.getParentFile();
               if (parent != null && !parent.exists()) {
                  parent.mkdirs();
               }
               try (OutputStream os = new FileOutputStream(out)) {
                  copy(zip, os);
               }
            }
            zip.closeEntry();
         }
      }
      return folder;
   }

   private static void copy(InputStream in, OutputStream out) throws IOException {
      byte[] buffer = new byte[8192];
      int read;
      while ((read = in.read(buffer)) != -1) {
         out.write(buffer, 0, read);
      }
   }

   /**
    * Downloads the URL on a background thread into the app's cache folder "downloads" under the
    * given file name, then hands the file's content Uri to the callback on the main thread. A
    * failed download is logged and the callback gets null.
    */
   public static void downloadFile(final Activity activity, final String url, final String fileName, final UriCallback callback) {
      final Handler main = new Handler(Looper.getMainLooper());
      new Thread(new Runnable() {
         @Override
         public void run() {
            Uri uri = null;
            try {
               File folder = new File(activity.getCacheDir(), "downloads");
               folder.mkdirs();
               File file = new File(folder, fileName);
               HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
               try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                  copy(in, out);
               } finally {
                  connection.disconnect();
               }
               uri = fileUri(activity, file);
            } catch (Exception e) {
               logError("FILE_DOWNLOAD_error", String.valueOf(e.getMessage()));
            }
            final Uri result = uri;
            main.post(new Runnable() {
               @Override
               public void run() {
                  callback.onUriPicked(result);
               }
            });
         }
      }, "download-" + fileName).start();
   }

   /** A content Uri through the app's FileProvider, or a file Uri when none is declared. */
   private static Uri fileUri(Activity activity, File file) {
      try {
         return FileProvider.getUriForFile(activity, "com.evravan.jewelflowpro.acpl.provider", file);
      } catch (IllegalArgumentException e) {
         return Uri.fromFile(file);
      }
   }

   /** Opens the file or page in a viewer app; nothing happens for a null Uri. */
   public static void openUri(Activity activity, Uri uri) {
      if (uri == null) {
         return;
      }
      Intent intent = new Intent(Intent.ACTION_VIEW);
      String type = activity.getContentResolver().getType(uri);
      if (type == null && uri.toString().toLowerCase(java.util.Locale.ROOT).endsWith(".pdf")) {
         type = "application/pdf";
      }
      intent.setDataAndType(uri, type);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      try {
         activity.startActivity(intent);
      } catch (ActivityNotFoundException e) {
         logError("OPEN_URI", "No app can open " + uri);
      }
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
         if (minLevel2 <= Log.DEBUG) {
            Log.d(tag, message);
         }
      }

      @Override
      public final void error(String tag, String message) {
         int minLevel2 = minLevel;
         if (minLevel2 <= Log.ERROR) {
            Log.e(tag, message);
         }
      }

      @Override
      public final void errorWithCause(String tag, String message, Throwable cause) {
         int minLevel2 = minLevel;
         if (minLevel2 <= Log.ERROR) {
            Log.e(tag, message, cause);
         }
      }

      @Override
      public final void info(String tag, String message) {
         int minLevel2 = minLevel;
         if (minLevel2 <= Log.INFO) {
            Log.i(tag, message);
         }
      }

      @Override
      public final void warn(String tag, String message) {
         int minLevel2 = minLevel;
         if (minLevel2 <= Log.WARN) {
            Log.w(tag, message);
         }
      }
   }
}
