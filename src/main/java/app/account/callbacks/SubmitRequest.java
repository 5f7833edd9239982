package app.account.callbacks;

import android.content.DialogInterface;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.evravan.jewelflowpro.common.models.ImageItem;
import com.evravan.jewelflowpro.common.models.PageQuery;
import com.evravan.jewelflowpro.common.models.ProductRecord;
import com.evravan.jewelflowpro.feature_account.EditProfile;
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;
import com.evravan.jewelflowpro.feature_necklacebuilder.NecklaceBuilder;
import com.evravan.jewelflowpro.feature_store.StoreEdit;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callbacks2.SelectionListener;
import app.imagepicker.ImageSelectionCallback;
import app.media.SelectedImage;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.work.Logger;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import transfer.UploadCallback;

/**
 * Multi-purpose request/callback: code selects what target and arg are and which of the shared
 * methods applies.
 * <ul>
 * <li>0: picked profile image (ImageSelectionCallback) - target EditProfile, arg the field key.</li>
 * <li>6: necklace images (ObservableOnSubscribe) - target NecklaceBuilder, arg the image URLs;
 * emits the downloaded bitmaps.</li>
 * <li>15: product image batch upload (UploadCallback) - target the PageQuery of the image, arg
 * the ObservableEmitter that reports it.</li>
 * <li>17: request bound to the application context (see {@link #context}).</li>
 * <li>21: order status picked (SelectionListener) - target KamOrderTrackingActivity, arg the
 * status dialog.</li>
 * <li>22: store logo upload (UploadCallback) - target StoreEdit, arg the "@@"-separated logo
 * names.</li>
 * <li>25: story row views - target the row LinearLayout (container), arg its ImageView
 * (image).</li>
 * <li>no code: an API request (url and body) whose requested URL is logged.</li>
 * </ul>
 */
public final class SubmitRequest implements ImageSelectionCallback, SelectionListener, UploadCallback,
        ObservableOnSubscribe<Object> {

    /** pageSize states of an uploading product image (see UploadProductActivity). */
    static final int IMAGE_UPLOADED = 30;
    static final int IMAGE_FAILED = 40;

    public final int code;
    public final Object target;
    public final Object arg;
    public final boolean flag;
    /** The application context of code 17. */
    public final Context context;
    /** The URL and the body of an API request. */
    public final String url;
    public final Map<String, String> body;

    public SubmitRequest(int code, Object target, Object arg) {
        this(code, target, arg, false);
    }

    public SubmitRequest(int code, Object target, Object arg, boolean flag) {
        this.code = code;
        this.target = target;
        this.arg = arg;
        this.flag = flag;
        this.context = null;
        this.url = null;
        this.body = null;
    }

    public SubmitRequest(Context context, int code) {
        this.code = code;
        this.target = context;
        this.arg = null;
        this.flag = false;
        this.context = context;
        this.url = null;
        this.body = null;
    }

    public SubmitRequest(String url, Map<String, String> body) {
        this.code = -1;
        this.target = null;
        this.arg = null;
        this.flag = false;
        this.context = null;
        this.url = url;
        this.body = body;
    }

    /** Code 25: the story row. */
    public Object getContainer() {
        return target;
    }

    /** Code 25: the story image of the row. */
    public Object getImage() {
        return arg;
    }

    /** The request's URL with its body as the query string, e.g. "https://x/api?a=1&b=2". */
    public String getRequestedUrl() {
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        if (body != null && !body.isEmpty()) {
            sb.append(sb.indexOf("?") >= 0 ? '&' : '?');
            boolean first = true;
            for (Map.Entry<String, String> entry : body.entrySet()) {
                if (!first) {
                    sb.append('&');
                }
                first = false;
                sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            }
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** Code 0: the picked image is shown in the profile field and kept for upload on save. */
    @Override
    public void onImagesSelected(ArrayList<SelectedImage> images) {
        if (images == null || images.isEmpty()) {
            return;
        }
        EditProfile profile = (EditProfile) target;
        ImageItem item = (ImageItem) profile.fieldValues.get((String) arg);
        if (item == null) {
            return;
        }
        Uri uri = images.get(0).getUri();
        // A set uri marks the image as local: it is uploaded on save, which then sets its title.
        item.uri = uri;
        item.thumbnail.setImageURI(uri);
        item.label.setVisibility(View.VISIBLE);
    }

    /** Code 21: the picked order status is shown and sent for the tracked order. */
    @Override
    public void onSelect(int index) {
        final KamOrderTrackingActivity activity = (KamOrderTrackingActivity) target;
        ((DialogInterface) arg).dismiss();
        ProductRecord status = activity.itemList.get(index);
        activity.selectedOrderStatus = status.code;
        activity.statusId = status.name;
        activity.statusView.setText(status.code);
        final String orderId = activity.orderDetails.title;
        String updateUrl = SwitchCallback.appendPair(new StringBuilder().append(activity.apiConfig.baseUrl).append(activity.apiConfig.basePath), AppConfig.getInstance().settings.get("append_kam_path_folder"), "/updateOrderStatus");
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("status", status.name);
        params.put("device_type", "android");
        ApiClient.request(activity, updateUrl, params, true, "CustomOrderTracking", "Kam/updateOrderStatus", new ApiClient.ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.has("msg")) {
                        ThemeColors.showToast(activity, Toast.LENGTH_LONG, json.getString("msg"));
                    }
                    if (json.has("error")) {
                        ThemeColors.showToast(activity, Toast.LENGTH_LONG, json.getString("error"));
                    }
                    // The order is read again so the screen shows the new status and its colours;
                    // the listing reloads when the user goes back to it.
                    if (json.has("ack") && json.getString("ack").equals("1")) {
                        activity.fetchOrder(orderId);
                        activity.handAction("update_status");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e("CustomOrderTracking", "updateOrderStatus failed", error);
            }
        });
    }

    /** Code 6: downloads the necklace images, in order, and emits them as one list. */
    @Override
    @SuppressWarnings("unchecked")
    public void subscribe(ObservableEmitter<Object> emitter) throws Throwable {
        NecklaceBuilder builder = (NecklaceBuilder) target;
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        try {
            for (String imageUrl : (List<String>) arg) {
                bitmaps.add(Glide.with(builder.getApplicationContext()).asBitmap().load(imageUrl).submit().get());
            }
        } catch (Exception e) {
            if (!emitter.isDisposed()) {
                emitter.onError(e);
            }
            return;
        }
        if (!emitter.isDisposed()) {
            emitter.onNext(bitmaps);
            emitter.onComplete();
        }
    }

    @Override
    public void onProgress(int uploaded, int total) {
        Logger.log("file_upload", uploaded + " / " + total + " Images Uploaded");
    }

    @Override
    public void onUploadFailed(Exception exception) {
        Log.e("SubmitRequest", "Upload failed", exception);
        if (code == 15) {
            ((PageQuery) target).pageSize = IMAGE_FAILED;
        }
    }

    /** Codes 15 and 22: every file of the batch is finished. */
    @Override
    @SuppressWarnings("unchecked")
    public void onUploadComplete() {
        if (code == 15) {
            PageQuery item = (PageQuery) target;
            ObservableEmitter<PageQuery> progress = (ObservableEmitter<PageQuery>) arg;
            // Any failed copy marks the image as failed; otherwise it counts as uploaded.
            if (item.pageSize != IMAGE_FAILED) {
                item.pageSize = IMAGE_UPLOADED;
            }
            if (!progress.isDisposed()) {
                progress.onNext(item);
                progress.onComplete();
            }
        } else if (code == 22) {
            final StoreEdit store = (StoreEdit) target;
            String names = (String) arg;
            // "a.jpg@@b.jpg@@" is submitted as "a.jpg@@b.jpg".
            final String logoNames = names.endsWith("@@") ? names.substring(0, names.length() - 2) : names;
            store.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    store.submitForm(logoNames);
                }
            });
        }
    }
}
