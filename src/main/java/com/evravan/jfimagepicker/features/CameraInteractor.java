package com.evravan.jfimagepicker.features;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.media.SelectedImage;
import config.BaseConfig;
import config.StorageDirectory;
import kotlin.jvm.functions.Function1;

/**
 * Takes a photo with the system camera app: creates the target file, builds the capture intent and
 * turns the finished capture into a SelectedImage.
 */
public final class CameraInteractor {
    /** The file the pending capture is written to; null when no capture is running. */
    File pendingFile;
    Uri pendingUri;

    /** Returns the capture intent, or null when no camera app exists or the file cannot be made. */
    public Intent buildCaptureIntent(Context context, BaseConfig config) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        File dir = resolveDirectory(context, config != null ? config.storageDirectory : null);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ENGLISH).format(new Date());
        File file = new File(dir, "IMG_" + stamp + ".jpg");
        try {
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        Context app = context.getApplicationContext();
        Uri uri = FileProvider.getUriForFile(app,
                String.format(Locale.ENGLISH, "%s%s", app.getPackageName(), ".imagepicker.provider"), file);
        pendingFile = file;
        pendingUri = uri;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static File resolveDirectory(Context context, StorageDirectory directory) {
        if (directory == null) {
            return new File(context.getExternalCacheDir(), "Camera");
        }
        if (directory.isRelative) {
            return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), directory.path);
        }
        return new File(directory.path);
    }

    /** The capture was cancelled: the empty target file is removed. */
    public void onCancel(Context context) {
        if (pendingFile != null && pendingFile.exists()) {
            pendingFile.delete();
        }
        pendingFile = null;
        pendingUri = null;
    }

    /**
     * The capture finished: the written image is reported as a one-item list (an empty list when
     * the camera app wrote nothing).
     */
    public void onResult(Context context, Function1 callback) {
        ArrayList<SelectedImage> images = new ArrayList<>();
        if (pendingFile != null && pendingFile.exists() && pendingFile.length() > 0 && pendingUri != null) {
            images.add(new SelectedImage(pendingUri.toString(), pendingFile.getName(), "image/jpeg"));
        } else if (pendingFile != null && pendingFile.exists()) {
            pendingFile.delete();
        }
        pendingFile = null;
        pendingUri = null;
        callback.invoke(images);
    }
}
