/*
 * Holds an int size and an untyped values slot whose meaning depends on how the object was built,
 * so every method casts values to the type it expects. The no-argument constructor makes a
 * growable array of longs that add and get work on. wrap stores a VarIntReader so flow-layout code
 * such as FlowLayoutHelper.shouldWrap and LayoutSmoothScroller can read its side and per-line
 * limit, using size as the count of items on the current line. As a TaskCallback, accept instead
 * expects values to be an UploadProductActivity and size to be the index of the image to upload.
 */
package app.layout;

import app.ui.AccountSession;
import app.ui.AppConfig;
import app.ui.FileShareUtils;

import android.net.Uri;

import com.evravan.jewelflowpro.common.models.PageQuery;
import com.evravan.jewelflowpro.feature_product.UploadProductActivity;

import app.upload.AwsS3UploadDetail;
import app.account.callbacks.SubmitRequest;
import uploader.UploadTask;
import dates.DateFormatter;
import reactive.TaskCallback;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public final class LongList implements TaskCallback {

    public int size;
    public Object values;



    /**
     * Leaves values null and size 0, so callers such as wrap must assign values before any method
     * casts it.
     */
    public LongList(int flag) {
    }
    public LongList() {
        values = new long[32];
    }

    /**
     * The result starts at size 0; layout code then sets size itself, to 1 when a new line starts
     * and up by one for each item placed on the same line.
     */
    public static LongList wrap(VarIntReader array) {
        LongList fill = new LongList(0);
        fill.values = array;
        return fill;
    }

    public void add(long value) {
        // Doubles capacity when full: with the initial 32 slots, the 33rd add copies into 64
        // slots. This needs values to be the long array from the no-argument constructor.
        if (size == ((long[])values).length) {
            values = Arrays.copyOf((long[])values, size * 2);
        }
        ((long[])values)[size++] = value;
    }

    public long get(int index) {
        // Checks against size, not the array length, so slots past the last add are never
        // returned; get(3) on a list of size 3 throws with the message Invalid index 3, size is 3.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(
                    new StringBuilder(46).append("Invalid index ").append(index).append(", size is ").append(size).toString()
            );
        }

        return ((long[]) this.values)[index];
    }

    @Override
    public void accept(ObservableEmitter progress) {
        // A disposed emitter means nothing is saved, emitted or uploaded.
        if (!progress.isDisposed()) {

                final UploadProductActivity activity = (UploadProductActivity) this.values;
                final PageQuery item = activity.images.get(size);

                final ArrayList<AwsS3UploadDetail> uploadList = new ArrayList<AwsS3UploadDetail>();
                final String timesString = DateFormatter.format("yy_MM_dd_HH_mm_ss", Calendar.getInstance());
                // Builds one file name, and_prodImg_<timestamp>_<random>.jpeg; all four resized
                // copies and item.query use this same name and differ only by their folder under
                // baseUrl.
                final StringBuilder append = new StringBuilder().append("and_prodImg_").append(timesString).append("_");
                if (AccountSession.instance == null) {
                    AccountSession.instance = new AccountSession();
                }
                final String string = append.append(AccountSession.randomNumber()).append(".jpeg").toString();

                String appendPair = new StringBuilder().append(AppConfig.getInstance().baseUrl).append("/uploads/design_uploads/small_image").toString();
                Uri fileUri = FileShareUtils.getFileUri(activity, UploadProductActivity.saveResizedImage(activity, item.selection.getUri(), 150, string));
                uploadList.add(new AwsS3UploadDetail(fileUri, string, appendPair));

                String appendPair1 = new StringBuilder().append(AppConfig.getInstance().baseUrl).append("/uploads/design_uploads/thumb_image").toString();
                fileUri = FileShareUtils.getFileUri(activity, UploadProductActivity.saveResizedImage(activity, item.selection.getUri(), 300, string));
                uploadList.add(new AwsS3UploadDetail(fileUri, string, appendPair1));

                final String appendPair2 = new StringBuilder().append(AppConfig.getInstance().baseUrl).append("/uploads/design_uploads/large_image").toString();
                fileUri = FileShareUtils.getFileUri(activity, UploadProductActivity.saveResizedImage(activity, item.selection.getUri(), 600, string));
                uploadList.add(new AwsS3UploadDetail(fileUri, string, appendPair2));

                final String appendPair3 = new StringBuilder().append(AppConfig.getInstance().baseUrl).append("/uploads/design_uploads/zoom_image").toString();
                fileUri = FileShareUtils.getFileUri(activity, UploadProductActivity.saveResizedImage(activity, item.selection.getUri(), 1600, string));
                uploadList.add(new AwsS3UploadDetail(fileUri, string, appendPair3));
                item.query = string;
                item.pageSize = 20;
                progress.onNext(item);
                UploadTask.Companion.upload(activity, uploadList, new SubmitRequest(15, item, progress, false));
        }
    }
}
