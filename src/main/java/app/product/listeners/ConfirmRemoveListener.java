/*
 * Positive-button handler of the remove-image confirmation: it drops the image from the activity's
 * selection and brings the state that depends on it back in line.
 */
package app.product.listeners;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.common.models.ImageItem2;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;

public final class ConfirmRemoveListener implements DialogInterface.OnClickListener {
    public final AddUpdateProductActivity activity;
    public final ImageItem2 item;

    public ConfirmRemoveListener(AddUpdateProductActivity activity, ImageItem2 item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AddUpdateProductActivity activity = this.activity;
        activity.selectedImages.remove(item);
        // Remaining picker capacity is recomputed from the new size, e.g. a maximum of 5 with 3
        // images left after the removal gives 2.
        activity.imageCountLimit = activity.maxImageCount - activity.selectedImages.size();
        AddUpdateProductActivity.updateMfgCodeVisibility(activity, activity.selectedImages);
        activity.imageAdapter.setItems(activity.selectedImages);
    }
}
