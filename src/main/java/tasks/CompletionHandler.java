package tasks;

import app.feature.listeners.KamOrderFragment;
import app.work.Logger;
import transfer.UploadCallback;

/**
 * Runs one screen's step once a batch of uploads is finished; kind tells which. Kind 14: the
 * single-item KAM order of a KamOrderFragment (target), whose uploaded image names are collected in
 * names ("@@"-separated, with a trailing "@@").
 */
public final class CompletionHandler implements UploadCallback {
    public final int kind;
    public final CharSequence names;
    public final Object target;

    public CompletionHandler(int kind, CharSequence names, Object target) {
        this.kind = kind;
        this.names = names;
        this.target = target;
    }

    /** The image names without the trailing "@@" separator ("a@@b@@" gives "a@@b"). */
    public String imageNames() {
        String text = names == null ? "" : names.toString();
        return text.endsWith("@@") ? text.substring(0, text.length() - 2) : text;
    }

    @Override
    public void onProgress(int uploaded, int total) {
        Logger.log("kam_file_upload", uploaded + " / " + total + " Images Uploaded");
    }

    @Override
    public void onUploadComplete() {
        onComplete();
    }

    /** Every upload is done (or there was none): the screen goes on with the image names. */
    public void onComplete() {
        // Kind 14 is the only kind: the single-item KAM order.
        ((KamOrderFragment) target).submitSingleItemOrder(imageNames());
    }
}
