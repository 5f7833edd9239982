/*
 * Receives images picked for a visiting-card field in FinalizeOrderActivity. It appends them to
 * the activity's visitingCards list, then looks up the field's ImagePickerState by the key given
 * at construction. Depending on whether the key names the front or the back side, it stores the
 * first image's URI and a fixed title, loads the image into the matching ImageView with Glide, and
 * shows that side's label.
 */
package app.handlers;

import android.view.View;
import android.widget.ImageView;

import app.imagepicker.ImageSelectionCallback;
import app.media.SelectedImage;

import com.evravan.jewelflowpro.common.models.ImagePickerState;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import java.util.ArrayList;

public final class CardImageLoadCallback implements ImageSelectionCallback {

    public final FinalizeOrderActivity activity;
    public final String imageKey;

    public CardImageLoadCallback(FinalizeOrderActivity activity, String key) {
        this.activity = activity;
        this.imageKey = key;
    }

    @Override
    public void onImagesSelected(ArrayList<SelectedImage> images) {

        // The list is created on first use, so later picks keep adding to the same list.
        if (activity.visitingCards == null) {
            activity.visitingCards = new ArrayList<>();
        }
        activity.visitingCards.addAll(images);
        // If the key has no entry or maps to another type, instanceof is false and only the list
        // is updated.
        if (activity.tagByFieldKey.get(imageKey) instanceof ImagePickerState) {
            ImagePickerState ips = (ImagePickerState) activity.tagByFieldKey.get(imageKey);


            // The match ignores case, and "_front" is tested before "_back". A key such as
            // "card_FRONT" goes to the front branch, and a key with neither part changes nothing
            // on screen. Both branches rely on images holding at least one entry and show only the
            // first.
            if (imageKey.toLowerCase().contains("_front")) {
                ips.frontTitle = "android_card1";
                ips.frontUri = images.get(0).getUri();
                com.bumptech.glide.Glide.with(activity).load(images.get(0).getUri()).into(ips.frontImage);
                ips.frontImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ips.frontLabel.setVisibility(View.VISIBLE);
            } else if (imageKey.toLowerCase().contains("_back")) {
                ips.backTitle = "android_card2";
                ips.backUri = images.get(0).getUri();
                com.bumptech.glide.Glide.with(activity).load(images.get(0).getUri()).into(ips.backImage);
                ips.backImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ips.backLabel.setVisibility(View.VISIBLE);
            }

        }

    }
}
