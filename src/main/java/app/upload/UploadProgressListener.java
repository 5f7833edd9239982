package app.upload;

/**
 * Hears how a batch of image uploads goes: the count of finished images after each one, and once
 * when every image of the batch is uploaded.
 */
public interface UploadProgressListener {
    /** done of total images are uploaded. */
    void onProgress(int done, int total);

    /** Every image of the batch is uploaded. */
    void onAllUploaded();
}
