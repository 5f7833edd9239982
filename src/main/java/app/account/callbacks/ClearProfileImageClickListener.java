/*
 * Click handler that empties an ImageItem. It nulls the uri, shows the default gray icon in the
 * thumbnail, blanks the title and hides the placeholder view.
 */
package app.account.callbacks;

import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ImageItem;

public final class ClearProfileImageClickListener implements View.OnClickListener {

    public final ImageItem image;
    public final TextView placeholderView;

    public ClearProfileImageClickListener(ImageItem image, TextView placeholderView) {
        this.image = image;
        this.placeholderView = placeholderView;
    }

    @Override
    public void onClick(View v) {
        image.uri = null;
        image.thumbnail.setImageResource(R.drawable.dafault_gray_icon);
        // The title becomes an empty string rather than null, so later reads of it get "".
        image.title = "";
        placeholderView.setVisibility(View.GONE);
    }
}
