package app.transfer;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

/**
 * Hears how one S3 upload of an UploadTask goes.
 */
public interface UploadListener {
    /** Every state the transfer passes through, e.g. IN_PROGRESS, COMPLETED, FAILED, CANCELED. */
    void onTransferStateChanged(TransferState state);

    /** The file is stored (state COMPLETED). */
    void onUploadSucceeded();

    /** The file could not be read or the transfer reported an error. */
    void onUploadFailed(Exception exception);
}
