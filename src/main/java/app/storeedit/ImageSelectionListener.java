/*
 * Receives the images chosen in the picker and appends them to the activity's logo list. It then
 * hands the list to the adapter and recomputes how many more logos may be picked.
 */
package app.storeedit;

import android.annotation.SuppressLint;

import com.evravan.jewelflowpro.common.models.ImageItem2;
import com.evravan.jewelflowpro.feature_store.StoreEdit;

import java.util.ArrayList;

import app.media.SelectedImage;
import app.imagepicker.ImageSelectionCallback;

public final class ImageSelectionListener implements ImageSelectionCallback {

    public final StoreEdit the;

    public ImageSelectionListener(StoreEdit activity) {
        this.the = activity;
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public final void onImagesSelected(ArrayList<SelectedImage> images) {
        ArrayList<ImageItem2> current = the.logoItems;
        ArrayList<ImageItem2> temp = new ArrayList<>();
        int n = images.size();

        for (int i = 0; i < n; i++) {
            // Each selected image becomes an ImageItem2 built from its path and name, with an
            // empty second string.
            temp.add(new ImageItem2(images.get(i).path, "", images.get(i).name, false, true));
        }

        current.addAll(temp);
        the.logoAdapter.setItems(the.logoItems);
        // For example, with maxLogos 3 and two logos now in the list, remainingSlots becomes 1,
        // which is the cap given to the next picker.
        the.remainingSlots = the.maxLogos - the.logoItems.size();
    }
}
