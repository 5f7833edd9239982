/*
 * Click handler that clears one ImageItem: its uri becomes null, its thumbnail shows the default
 * gray icon again and the placeholder view is hidden. Unlike ClearProfileImageClickListener, it
 * keeps the item's title.
 */
package app.account.callbacks;

import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ImageItem;

/**
 * OnClickListener that clears an image item and hides its label.
 */
public final class ClearCardImageClickListener implements View.OnClickListener {

    public final ImageItem image;
    public final TextView placeholderView;

    public ClearCardImageClickListener(ImageItem image, TextView placeholderView) {
        this.image = image;
        this.placeholderView = placeholderView;
    }

    @Override
    public void onClick(View v) {
        // Only the URI and the thumbnail change; any other state on the item stays as it was.
        image.uri = null;
        image.thumbnail.setImageResource(R.drawable.dafault_gray_icon);
        placeholderView.setVisibility(View.GONE);
    }
}
