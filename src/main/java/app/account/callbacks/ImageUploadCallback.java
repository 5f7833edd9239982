package app.account.callbacks;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.evravan.jewelflowpro.common.models.ImageItem;
import com.evravan.jewelflowpro.common.models.ImageRequest;

import java.util.List;

import app.transfer.UploadListener;
import transfer.UploadCallback;

/**
 * Listens to the S3 upload of one profile image. The uploaded file name becomes the image's
 * title (the value the profile update posts); once no image of the batch is left in flight the
 * batch callback hears onUploadComplete.
 */
public final class ImageUploadCallback implements UploadListener {
    public final ImageRequest request;
    public final String fileName;
    public final List<ImageRequest> pending;
    public final UploadCallback callback;

    public ImageUploadCallback(ImageRequest request, String fileName, List<ImageRequest> pending, UploadCallback callback) {
        this.request = request;
        this.fileName = fileName;
        this.pending = pending;
        this.callback = callback;
    }

    @Override
    public void onTransferStateChanged(TransferState state) {
        callback.onStateChanged(state);
    }

    @Override
    public void onUploadSucceeded() {
        if (request.tag instanceof ImageItem) {
            ((ImageItem) request.tag).title = fileName;
        }
        finish();
    }

    @Override
    public void onUploadFailed(Exception exception) {
        // A failed image keeps its old value; the profile is still saved with the others.
        exception.printStackTrace();
        callback.onFailure(exception);
        finish();
    }

    private void finish() {
        boolean done;
        synchronized (pending) {
            pending.remove(request);
            done = pending.isEmpty();
        }
        callback.onProgress(0, pending.size());
        if (done) {
            callback.onUploadComplete();
        }
    }
}
