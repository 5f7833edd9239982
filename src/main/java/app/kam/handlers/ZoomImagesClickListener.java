/*
 * Runs when the user asks to view the images picked on the completion form. It first closes the
 * bottom sheet. If any images are selected, it opens ZoomImage with their names, in "uri" mode,
 * starting at position 0.
 */
package app.kam.handlers;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_kam.KamCompleteOrder;
import com.evravan.jewelflowpro.feature_other.ZoomImage;

import java.util.ArrayList;

import app.media.SelectedImage;

/**
 * Dismisses the bottom sheet and opens the selected images
 * in the ZoomImage activity.
 */
public final class ZoomImagesClickListener implements View.OnClickListener {
    public final KamCompleteOrder activity;
    public final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;

    public ZoomImagesClickListener(KamCompleteOrder activity, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet) {
        this.activity = activity;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public final void onClick(View view) {
        android.app.Dialog dialog = this.bottomSheet;
        // A null sheet is skipped, so the images can still open without one.
        if (dialog != null) {
            dialog.dismiss();
        }
        KamCompleteOrder kamCompleteOrder = this.activity;
        // With no images selected, the click only closes the sheet.
        if (kamCompleteOrder.selectedImages != null && kamCompleteOrder.selectedImages.size() > 0) {
            ArrayList<Object> imgNames = new ArrayList<>();
            for (SelectedImage value : kamCompleteOrder.selectedImages) {
                // Only each image's name is sent. The list keeps the order of selectedImages, so
                // position 0 is the first image picked.
                imgNames.add(value.name);
            }
            Intent intent = new Intent(kamCompleteOrder, ZoomImage.class);
            // An ArrayList resolves to the Serializable overload of putExtra, so every name in it
            // must be serializable for the intent to be delivered.
            intent.putExtra("img_names", imgNames);
            intent.putExtra("mode", "uri");
            intent.putExtra("position_vp", 0);
            kamCompleteOrder.startActivity(intent);
        }
    }
}
