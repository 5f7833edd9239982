/*
 * Remove button of the image sheet: it closes the sheet and asks for confirmation before the image
 * is dropped.
 */
package app.product.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ImageItem2;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;

public final class RemoveImageListener implements View.OnClickListener {
    public final AddUpdateProductActivity activity;
    public final BottomSheetDialog sheet;
    public final ImageItem2 item;

    public RemoveImageListener(AddUpdateProductActivity activity, BottomSheetDialog sheet, ImageItem2 item) {
        this.activity = activity;
        this.sheet = sheet;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        int i = AddUpdateProductActivity.DEFAULT_FLAG;
        AddUpdateProductActivity activity = this.activity;
        activity.getClass();
        // The sheet is closed first, so only the confirmation dialog remains on screen.
        if (sheet != null) {
            sheet.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The message goes into the builder's params, resolved through the builder's own
        // context.
        builder.setMessage(R.string.remove_image_msg);
        // Yes hands the item to ConfirmRemoveListener, which does the removal; Cancel only
        // dismisses the dialog and leaves the selection as it was.
        builder.setPositiveButton(R.string.yes, new ConfirmRemoveListener(activity, item));
        builder.setNegativeButton(R.string.cancel, new CancelDialogListener());
        // create builds the dialog from the collected settings and show displays it. Nothing here
        // waits for the answer; the button listeners act later.
        builder.create().show();
    }
}
