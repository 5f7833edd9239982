/*
 * Receives the picker's results and appends them to the product's images, then refreshes the list
 * and the remaining capacity.
 */
package app.product.listeners;

import android.annotation.SuppressLint;

import com.evravan.jewelflowpro.common.models.ImageItem2;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;

import java.util.ArrayList;

import app.imagepicker.ImageSelectionCallback;
import app.media.SelectedImage;

public final class ImagesAddedListener implements ImageSelectionCallback {
    public final AddUpdateProductActivity activity;

    public ImagesAddedListener(AddUpdateProductActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void onImagesSelected(ArrayList<SelectedImage> arrayList) {
        AddUpdateProductActivity activity = this.activity;
        ArrayList arrayList2 = activity.selectedImages;
        ArrayList arrayList3 = new ArrayList();
        for (int i = 0; i < arrayList.size(); i++) {
            // Each picked image becomes an ImageItem2 built from its uri string and file path,
            // with an empty string and the flags false and true.
            arrayList3.add(new ImageItem2(arrayList.get(i).uriString, "", arrayList.get(i).path, false, true));
        }
        arrayList2.addAll(arrayList3);
        activity.imageAdapter.setItems(activity.selectedImages);
        // Capacity is recomputed after the merge, e.g. a maximum of 6 with 2 images held and 3
        // picked leaves 1.
        activity.imageCountLimit = activity.maxImageCount - activity.selectedImages.size();
        AddUpdateProductActivity.updateMfgCodeVisibility(activity, activity.selectedImages);
    }
}
