/*
 * Handles a tap on one thumbnail in the zoom screen. It moves the pager to the page at that
 * thumbnail's position in the list and marks it as the only selected thumbnail.
 */
package com.evravan.jewelflowpro.feature_other;

import android.view.View;
import android.widget.ImageView;

import com.evravan.jewelflowpro.R;

public final class ThumbnailClickListener implements View.OnClickListener {
    public final ZoomImage zoomImage;
    public final ImageView imageView;

    public ThumbnailClickListener(ZoomImage zoomImage, ImageView imageView) {
        this.zoomImage = zoomImage;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View view) {
        // Views not in the thumbnail list are ignored, so indexOf below never returns -1.
        if (zoomImage.thumbnails.contains(imageView)) {
            zoomImage.viewPager.setCurrentItem(zoomImage.thumbnails.indexOf(imageView));
            // Every thumbnail, including the tapped one, is reset first, so the selected
            // background has to be applied after this loop.
            for (int index = 0; index < zoomImage.thumbnails.size(); index++) {
                zoomImage.thumbnails.get(index).setBackground(
                        androidx.core.content.ContextCompat.getDrawable(zoomImage, R.drawable.thumbnail_unselected_bg)
                );
            }
            imageView.setBackground(
                    androidx.core.content.ContextCompat.getDrawable(zoomImage, R.drawable.thumbnail_selected_bg)
            );
        }
    }
}
