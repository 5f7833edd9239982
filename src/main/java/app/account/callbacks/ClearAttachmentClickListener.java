/*
 * Click handler that removes the chosen front attachment image. It nulls frontUri in the shared
 * ImagePickerState, puts the browse icon back in the front ImageView and hides the given
 * placeholder view.
 */
package app.account.callbacks;

import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ImagePickerState;

public final class ClearAttachmentClickListener implements View.OnClickListener {

    public final ImagePickerState attachment;
    public final TextView placeholderView;

    public ClearAttachmentClickListener(ImagePickerState attachment, TextView placeholderView) {
        this.attachment = attachment;
        this.placeholderView = placeholderView;
    }

    @Override
    public void onClick(View v) {
        // The ImageView is reset separately, because clearing this field alone does not change
        // what is shown.
        attachment.frontUri = null;
        attachment.frontImage.setImageResource(R.drawable.ic_image_browse_icon);
        placeholderView.setVisibility(View.GONE);
    }
}
