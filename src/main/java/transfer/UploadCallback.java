package transfer;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import app.transfer.UploadListener;

/**
 * Callback of S3 uploads. It serves two ways:
 * <ul>
 * <li>as the listener of one UploadTask, through onSuccess, onStateChanged and onFailure;</li>
 * <li>as the shared callback of a batch started through UploadFactory, which reports
 * onUploadStart, onProgress (finished / total) and onUploadComplete once every file of the
 * batch is finished; a file that fails is reported through onUploadFailed.</li>
 * </ul>
 * Every method has a default, so an implementation overrides just the ones it cares about.
 */
public interface UploadCallback extends UploadListener {

    /** The single upload stored its file. */
    default void onSuccess() {
    }

    /** Every state the single upload passes through. */
    default void onStateChanged(TransferState state) {
    }

    /** The single upload failed. */
    default void onFailure(Exception e) {
    }

    /** The first file of a batch started transferring. */
    default void onUploadStart() {
    }

    /** uploaded of total files of a batch are finished. */
    default void onProgress(int uploaded, int total) {
    }

    /** Every file of a batch is finished. */
    default void onUploadComplete() {
    }

    @Override
    default void onTransferStateChanged(TransferState state) {
        onStateChanged(state);
    }

    @Override
    default void onUploadSucceeded() {
        onSuccess();
    }

    @Override
    default void onUploadFailed(Exception exception) {
        onFailure(exception);
    }
}
