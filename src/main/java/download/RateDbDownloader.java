package download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the live-rate database dump named in the "rate_db_download_filename" setting into the
 * app's database folder on a background thread, then reports on the main thread. Creating the
 * object starts the download.
 */
public final class RateDbDownloader {

    /** Told on the main thread when the download has ended. */
    public interface Listener {
        void onDownloaded(File file);

        void onFailed(Exception error);
    }

    public final Context context;
    public final String url;
    public final String fileName;
    public final Listener listener;

    public RateDbDownloader(Context context, String url, String fileName, Listener listener) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
        this.listener = listener;
        new Thread(this::download, "RateDbDownloader").start();
    }

    private void download() {
        File target = context.getDatabasePath(fileName);
        Handler main = new Handler(Looper.getMainLooper());
        HttpURLConnection connection = null;
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // Written to a temporary file first, so a broken download never replaces a good copy.
            File part = new File(target.getPath() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                throw new IOException("Cannot move " + part + " to " + target);
            }
            main.post(() -> listener.onDownloaded(target));
        } catch (Exception e) {
            Log.e("RateDbDownloader", "download failed: " + e.getMessage());
            main.post(() -> listener.onFailed(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
