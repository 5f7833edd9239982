package tasks;

import android.util.Log;

import com.evravan.jewelflowpro.feature_splash.SplashActivity;

import java.io.File;

import download.RateDbDownloader;

/**
 * Result of a rate-database download; kind selects the screen that goes on afterwards. Kind 8 is
 * the splash screen, which continues with the update check whether or not the download worked.
 */
public final class RateDbDownloadCallback implements RateDbDownloader.Listener {
    public final int kind;
    public final String fileName;
    public final Object target;

    public RateDbDownloadCallback(int kind, String fileName, Object target) {
        this.kind = kind;
        this.fileName = fileName;
        this.target = target;
    }

    @Override
    public void onDownloaded(File file) {
        Log.d("RateDbDownload", fileName + " saved to " + file.getPath());
        proceed();
    }

    @Override
    public void onFailed(Exception error) {
        Log.e("RateDbDownload", fileName + " not downloaded: " + error.getMessage());
        proceed();
    }

    private void proceed() {
        switch (kind) {
            case 8:
            default: {
                SplashActivity activity = (SplashActivity) target;
                if (!activity.isFinishing()) {
                    activity.checkForAppUpdate();
                }
                break;
            }
        }
    }
}
