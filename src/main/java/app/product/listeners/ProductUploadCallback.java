package app.product.listeners;

import android.widget.Toast;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;

import java.util.HashMap;

import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;
import transfer.UploadCallback;

/**
 * Batch-upload callback of the product editor: once every resized image of an edited product is
 * stored, the product is updated with the uploaded names ("@@"-joined) as its design files.
 */
public final class ProductUploadCallback implements UploadCallback {
    public final AddUpdateProductActivity activity;
    public final HashMap<String, String> params;

    public ProductUploadCallback(AddUpdateProductActivity activity, HashMap<String, String> params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onUploadStart() {
        LoadingDialogManager.getInstance().showLoader(activity);
    }

    @Override
    public void onUploadComplete() {
        params.put("design_file", activity.uploadedImageNames);
        activity.updateProduct(params);
    }

    @Override
    public void onUploadFailed(Exception exception) {
        LoadingDialogManager.getInstance().dismiss(activity);
        ThemeColors.showToast(activity, Toast.LENGTH_SHORT, exception.getMessage() == null ? "Upload failed" : exception.getMessage());
    }
}
