package app.kam.handlers;

import android.content.Intent;

import app.ui.list.ImageAdapter;

import com.evravan.jewelflowpro.common.models.ImageItem2;
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;
import com.evravan.jewelflowpro.feature_other.ZoomImage;

import java.util.ArrayList;

/**
 * Opens the zoom viewer on the tapped image; dismiss and long press do nothing.
 */
public final class TrackingImageClickListener implements ImageAdapter.PickerCallback {
    public final KamOrderTrackingActivity activity;

    public TrackingImageClickListener(KamOrderTrackingActivity kamOrderTrackingActivity) {
        this.activity = kamOrderTrackingActivity;
    }

    @Override
    public final void onItemClick(ImageItem2 item, int position) {
        KamOrderTrackingActivity kamOrderTrackingActivity = this.activity;
        ArrayList<String> images = kamOrderTrackingActivity.orderDetails.tags;
        // With no images, or a null list, a tap does nothing.
        if (images == null || images.isEmpty()) {
            return;
        }
        Intent intent = new Intent(kamOrderTrackingActivity.getApplicationContext(), (Class<?>) ZoomImage.class);
        intent.putExtra("img_names", kamOrderTrackingActivity.orderDetails.tags);
        intent.putExtra("mode", "kamOrder");
        // The viewer starts at the tapped position and uses the small and zoom paths to build each
        // image's address.
        intent.putExtra("position_vp", position);
        intent.putExtra("path_small", kamOrderTrackingActivity.orderDetails.stockCount);
        intent.putExtra("path_zoom", kamOrderTrackingActivity.orderDetails.quality);
        kamOrderTrackingActivity.startActivity(intent);
    }

    @Override
    public final void onAddClick() {
    }

    @Override
    public final void onItemLongClick(ImageItem2 item) {
    }
}
