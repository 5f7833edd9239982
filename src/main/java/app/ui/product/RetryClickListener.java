/*
 * Handles a tap on a product card. When the adapter has a listener and the holder still has a
 * position, an item with status 40 is reset to 10, its query is cleared and an upload starts again
 * from that position. If an upload is already running, a toast is shown instead. State is reached
 * by casting the adapter's activity to UploadProductActivity.
 */
package app.ui.product;

import app.theme.ThemeColors;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.feature_product.UploadProductActivity;

public final class RetryClickListener implements View.OnClickListener {
    public final ProductAdapter adapter;
    public final ProductAdapter.ProductViewHolder holder;

    public RetryClickListener(ProductAdapter adapter, ProductAdapter.ProductViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.listener != null) {
            int adapterPosition = this.holder.getAbsoluteAdapterPosition();
            // NO_POSITION appears while the holder is being removed or a data change is pending,
            // and indexing images with it would fail.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // The listener's outer activity is the adapter's activity (UploadProductActivity sets both).
            UploadProductActivity outer = (UploadProductActivity) adapter.activity;
            // Only items in status 40 are reset; while an upload runs a message is shown instead.
            if (outer.images.get(adapterPosition).pageSize == 40) {
                if (!outer.uploading) {
                    // The item is reset and the list refreshed before uploadFrom, so the row
                    // redraws with the status 10 label.
                    outer.images.get(adapterPosition).pageSize = 10;
                    outer.images.get(adapterPosition).getClass();
                    outer.images.get(adapterPosition).query = "";
                    outer.adapter.notifyDataSetChanged();
                    outer.uploadFrom(adapterPosition, false);
                } else {
                    ThemeColors.showToast(outer, Toast.LENGTH_SHORT, outer.getString(2131952685));
                }
            }
        }
    }
}
