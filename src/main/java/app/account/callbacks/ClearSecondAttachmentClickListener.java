/*
 * Click handler for the back attachment. It nulls backUri in the shared ImagePickerState, restores
 * the browse icon in the back ImageView and hides the placeholder; the front image is not touched.
 */
package app.account.callbacks;

import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ImagePickerState;

public final class ClearSecondAttachmentClickListener implements View.OnClickListener {

    public final ImagePickerState attachment;
    public final TextView placeholderView;

    public ClearSecondAttachmentClickListener(ImagePickerState attachment, TextView placeholderView) {
        this.attachment = attachment;
        this.placeholderView = placeholderView;
    }

    @Override
    public void onClick(View v) {
        attachment.backUri = null;
        attachment.backImage.setImageResource(R.drawable.ic_image_browse_icon);
        placeholderView.setVisibility(View.GONE);
    }
}
