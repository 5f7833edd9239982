/*
 * Click handler for the "Remove Image" action in the image bottom sheet. It closes the sheet and
 * asks for confirmation. On Remove it deletes the matching entry from KamCompleteOrder's
 * selectedImages and redraws the grid through refreshImages; Cancel only dismisses the dialog.
 */
package com.evravan.jewelflowpro.feature_kam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ImageItem2;

public final class RemoveItemClickListener implements View.OnClickListener {
    public final KamCompleteOrder activity;
    public final BottomSheetDialog bottomSheet;
    public final ImageItem2 item;

    public RemoveItemClickListener(KamCompleteOrder kamCompleteOrder, BottomSheetDialog bottomSheetDialog, ImageItem2 imageItem2) {
        this.activity = kamCompleteOrder;
        this.bottomSheet = bottomSheetDialog;
        this.item = imageItem2;
    }

    @Override
    public final void onClick(View view) {
        BottomSheetDialog popupDialog = this.bottomSheet;
        // The sheet is closed first so the confirmation dialog does not open on top of it.
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        Context context = this.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String string = context.getString(R.string.confirm_remove_image);
        builder.setMessage(string);
        builder.setPositiveButton(context.getString(R.string.action_remove), new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint({"NotifyDataSetChanged"})
            public final void onClick(DialogInterface dialogInterface, int i) {
                // Entries are matched by name, and the loop does not stop early, so the last match
                // wins. For names [a, b, a] and item a, removeIndex ends as 2 and only that entry
                // is removed. With no match it stays -1 and nothing is removed.
                int removeIndex = -1;
                for (int index = 0; index < RemoveItemClickListener.this.activity.selectedImages.size(); index++) {
                    if (RemoveItemClickListener.this.activity.selectedImages.get(index).name.equals(RemoveItemClickListener.this.item.name)) {
                        removeIndex = index;
                    }
                }
                if (removeIndex >= 0 && removeIndex < RemoveItemClickListener.this.activity.selectedImages.size()) {
                    RemoveItemClickListener.this.activity.selectedImages.remove(removeIndex);
                }
                // The grid is redrawn even when nothing was removed.
                KamCompleteOrder.refreshImages(RemoveItemClickListener.this.activity);
            }
        });
        DismissDialogListener dismissDialogListener = new DismissDialogListener();
        builder.setNegativeButton(context.getString(R.string.action_cancel), dismissDialogListener);
        builder.create().show();
    }
}
