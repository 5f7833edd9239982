package uploader;

import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import app.ui.AppConfig;
import app.transfer.UploadListener;
import app.upload.AwsS3UploadDetail;
import kotlin.Lazy;
import kotlin.LazyKt;
import transfer.UploadCallback;

/**
 * Shared S3 objects and the listeners of batch uploads. A batch is a list of AwsS3UploadDetail
 * that all report to one UploadCallback; each detail's status tracks its upload.
 */
public final class UploadFactory {
    /** Not started yet. */
    public static final int STATUS_PENDING = 0;
    /** Stored on S3. */
    public static final int STATUS_UPLOADED = 1;
    /** Failed or cancelled. */
    public static final int STATUS_FAILED = 2;

    /** The S3 region of the app's buckets. */
    public static final Regions REGION = UploadTask.REGION;

    /** The S3 client, built once from the S3 keys of the app settings ("s3Pass" and "s3Key"). */
    public static final Lazy<AmazonS3Client> s3Client = LazyKt.lazy(() -> new AmazonS3Client(
            new BasicAWSCredentials(AppConfig.getInstance().settings.get("s3Pass"), AppConfig.getInstance().settings.get("s3Key")),
            RegionUtils.getRegion(REGION.getName())));

    /** The batches (item lists, by identity) whose first upload has started. */
    static final Set<List<AwsS3UploadDetail>> STARTED_BATCHES = Collections.newSetFromMap(new IdentityHashMap<>());

    /** The transfer utility, built once on first use and then shared. */
    public static TransferUtility transferUtility;

    private UploadFactory() {
    }

    /**
     * The listener of item's upload. With oneToOne the callback completes for this item alone;
     * otherwise it completes once every item of items is finished (uploaded or failed).
     */
    public static UploadListener create(UploadCallback callback, AwsS3UploadDetail item, List<AwsS3UploadDetail> items, boolean oneToOne) {
        return new BatchListener(callback, item, items, oneToOne);
    }

    /** Same as {@link #create}. */
    public static UploadListener createListener(UploadCallback callback, AwsS3UploadDetail item, List<AwsS3UploadDetail> items, boolean oneToOne) {
        return create(callback, item, items, oneToOne);
    }

    /** Reports one item of a batch to the batch's callback. */
    static final class BatchListener implements UploadListener {
        final UploadCallback callback;
        final AwsS3UploadDetail item;
        final List<AwsS3UploadDetail> items;
        final boolean oneToOne;
        boolean started;

        BatchListener(UploadCallback callback, AwsS3UploadDetail item, List<AwsS3UploadDetail> items, boolean oneToOne) {
            this.callback = callback;
            this.item = item;
            this.items = items;
            this.oneToOne = oneToOne;
        }

        @Override
        public void onTransferStateChanged(TransferState state) {
            if (state == TransferState.IN_PROGRESS && !started) {
                started = true;
                // The batch starts with whichever of its items starts first.
                boolean first;
                synchronized (STARTED_BATCHES) {
                    first = oneToOne || STARTED_BATCHES.add(items);
                }
                if (first) {
                    callback.onUploadStart();
                }
            } else if (state == TransferState.FAILED || state == TransferState.CANCELED) {
                finish(STATUS_FAILED, new Exception("Upload of " + item.getFileName() + " " + state));
            }
        }

        @Override
        public void onUploadSucceeded() {
            finish(STATUS_UPLOADED, null);
        }

        @Override
        public void onUploadFailed(Exception exception) {
            finish(STATUS_FAILED, exception);
        }

        private void finish(int status, Exception error) {
            int done;
            int total;
            synchronized (items) {
                if (item.getStatus() != STATUS_PENDING) {
                    // FAILED state and onError can both report one failure.
                    return;
                }
                item.setStatus(status);
                done = finishedCount();
                total = items.size();
            }
            if (error != null) {
                Log.e("UploadFactory", "Upload failed: " + item.getFileName(), error);
                callback.onUploadFailed(error);
            }
            if (oneToOne) {
                callback.onProgress(1, 1);
                callback.onUploadComplete();
                return;
            }
            callback.onProgress(done, total);
            if (done == total) {
                synchronized (STARTED_BATCHES) {
                    STARTED_BATCHES.remove(items);
                }
                callback.onUploadComplete();
            }
        }

        private int finishedCount() {
            int done = 0;
            for (AwsS3UploadDetail detail : items) {
                if (detail.getStatus() != STATUS_PENDING) {
                    done++;
                }
            }
            return done;
        }

    }
}
