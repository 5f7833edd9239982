package com.evravan.jewelflowpro.feature_other;

import android.view.View;
import android.widget.ImageView;

public final class ThumbnailClickListener implements View.OnClickListener {
    public final ZoomImage zoomImage;
    public final ImageView imageView;

    public ThumbnailClickListener(ZoomImage zoomImage, ImageView imageView) {
        this.zoomImage = zoomImage;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View view) {
        if (zoomImage.thumbnails.contains(imageView)) {
            zoomImage.viewPager.setCurrentItem(zoomImage.thumbnails.indexOf(imageView));
            for (int index = 0; index < zoomImage.thumbnails.size(); index++) {
                zoomImage.thumbnails.get(index).setBackground(
                        androidx.core.content.ContextCompat.getDrawable(zoomImage, 2131231767)
                );
            }
            imageView.setBackground(
                    androidx.core.content.ContextCompat.getDrawable(zoomImage, 2131231768)
            );
        }
    }
}
