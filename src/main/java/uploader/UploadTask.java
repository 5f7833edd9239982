package uploader;

import android.content.Context;
import android.net.Uri;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.CannedAccessControlList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Objects;

import app.transfer.UploadListener;
import app.upload.AwsS3UploadDetail;
import transfer.UploadCallback;
import app.ui.AppConfig;

/**
 * Uploads one image to S3 and reports to its listener. The awsPath is the bucket followed by the
 * folder ("bucket/uploads/visiting_card"), the file name becomes the object's key, and the object
 * is public so the app can show it by URL.
 */
public final class UploadTask {
    /** The S3 region of the app's buckets (the image URLs use s3-ap-southeast-1). */
    public static final Regions REGION = Regions.AP_SOUTHEAST_1;

    /** Built on first use from the settings and shared by every task. */
    private static TransferUtility transferUtility;
    /** The "s3_endpoint" setting the transfer utility was built with. */
    private static String transferEndpoint;

    public final Context context;
    public final UploadListener listener;

    public UploadTask(Context context, UploadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static void start(UploadTask task, String awsPath, String fileName, Uri uri) {
        task.upload(uri, awsPath, fileName);
    }

    public static void upload(UploadTask task, String awsPath, String fileName, Uri uri) {
        task.upload(uri, awsPath, fileName);
    }

    /**
     * The transfer utility, with the S3 keys of the settings ("s3Pass" and "s3Key"); the setting
     * "s3_endpoint", where present, is the S3 server's URL (objects addressed by path).
     */
    static synchronized TransferUtility transferUtility(Context context) {
        String endpoint = AppConfig.getInstance().settings.get("s3_endpoint");
        if (transferUtility == null || !Objects.equals(endpoint, transferEndpoint)) {
            BasicAWSCredentials credentials = new BasicAWSCredentials(
                    AppConfig.getInstance().settings.get("s3Pass"), AppConfig.getInstance().settings.get("s3Key"));
            AmazonS3Client client = new AmazonS3Client(credentials, Region.getRegion(REGION));
            if (endpoint != null && !endpoint.isEmpty()) {
                client.setEndpoint(endpoint);
                client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
            }
            transferEndpoint = endpoint;
            transferUtility = TransferUtility.builder().s3Client(client).context(context.getApplicationContext()).build();
        }
        return transferUtility;
    }

    /** Starts the upload of the image at uri; the listener hears the outcome. */
    public void upload(Uri uri, String awsPath, String fileName) {
        File file = null;
        TransferObserver observer;
        try {
            file = copyToCache(uri, fileName);
            observer = transferUtility(context).upload(awsPath, fileName, file, CannedAccessControlList.PublicRead);
        } catch (Exception e) {
            if (file != null) {
                file.delete();
            }
            listener.onUploadFailed(e);
            return;
        }
        final File cached = file;
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (state == TransferState.COMPLETED || state == TransferState.FAILED
                        || state == TransferState.CANCELED) {
                    cached.delete();
                }
                listener.onTransferStateChanged(state);
                if (state == TransferState.COMPLETED) {
                    listener.onUploadSucceeded();
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Only the final state matters to the listeners.
            }

            @Override
            public void onError(int id, Exception ex) {
                listener.onUploadFailed(ex);
            }
        });
    }

    /**
     * The transfer utility reads a File, so the image behind the (content or file) Uri is copied
     * into the cache folder "uploads" first, a file of its own for each task (the product images
     * go up in four sizes under one file name at once).
     */
    private File copyToCache(Uri uri, String fileName) throws IOException {
        File folder = new File(context.getCacheDir(), "uploads");
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        File file = File.createTempFile("upload", "_" + fileName, folder);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | RuntimeException e) {
            file.delete();
            throw e;
        }
        return file;
    }

    /**
     * Uploads every detail of the batch, one task per file, all reporting to the callback, which
     * hears onUploadComplete once each of them is finished.
     */
    public static void uploadAll(Context context, List<AwsS3UploadDetail> details, UploadCallback callback) {
        for (AwsS3UploadDetail detail : details) {
            UploadTask task = new UploadTask(context, UploadFactory.create(callback, detail, details, false));
            task.upload(detail.getUri(), detail.getAwsPath(), detail.getFileName());
        }
    }

    /** Batch upload, as called by the repeat-order screens. */
    public static final class Bulk {
        private Bulk() {
        }

        public static void uploadAll(Context context, List<AwsS3UploadDetail> details, UploadCallback callback) {
            UploadTask.uploadAll(context, details, callback);
        }
    }

    /** Batch upload, as called by the product image uploads. */
    public static final class Companion {
        private Companion() {
        }

        public static void upload(Context context, List<AwsS3UploadDetail> details, UploadCallback callback) {
            UploadTask.uploadAll(context, details, callback);
        }
    }

    /** Batch upload, as called by the product editor. */
    public static final class Uploader {
        private Uploader() {
        }

        public static void start(Context context, List<AwsS3UploadDetail> details, UploadCallback callback) {
            UploadTask.uploadAll(context, details, callback);
        }
    }
}
