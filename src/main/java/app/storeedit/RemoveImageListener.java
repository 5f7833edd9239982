/*
 * Handles the sheet's remove action: it closes the sheet and asks for confirmation in an
 * AlertDialog. The positive button hands the image to DeleteLogoClickListener with the activity.
 * The negative button only closes the dialog through DialogDismissListener.
 */
package app.storeedit;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.common.models.ImageItem2;
import com.evravan.jewelflowpro.feature_store.DeleteLogoClickListener;
import com.evravan.jewelflowpro.feature_store.StoreEdit;

public final class RemoveImageListener implements View.OnClickListener {

    public final StoreEdit the;
    public final BottomSheetDialog sheet;
    public final ImageItem2 image;

    public RemoveImageListener(StoreEdit activity, BottomSheetDialog dialog, ImageItem2 item) {
        this.the = activity;
        this.sheet = dialog;
        this.image = item;
    }

    @Override
    public final void onClick(View v) {

        // The sheet is closed before the confirmation dialog opens, and a null sheet is skipped.
        if (sheet != null) {
            sheet.dismiss();
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(the);
        String title = the.getString(2131952759);

        // isLocal chooses the title, so images not yet uploaded and images already on the server
        // get different titles.
        if (!image.isLocal) {
            title = the.getString(2131952760);
        }

        dialog.setTitle(title);

        dialog.setPositiveButton(the.getString(2131953073), new DeleteLogoClickListener(the, image));
        dialog.setNegativeButton(the.getString(2131952556), new DialogDismissListener());

        dialog.create().show();
    }
}
