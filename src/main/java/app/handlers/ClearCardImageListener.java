/*
 * Handles a tap on the option that replaces a visiting-card image. It closes the activity's bottom
 * sheet, clears the stored front URI when the side is "front", and reopens the image picker for
 * the given card key.
 */
package app.handlers;

import android.view.View;

import com.evravan.jewelflowpro.common.models.ImagePickerState;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ClearCardImageListener implements View.OnClickListener {
    public final FinalizeOrderActivity activity;
    public final String cardKey;
    public final String side;

    public ClearCardImageListener(FinalizeOrderActivity activity, String side, String cardKey) {
        this.activity = activity;
        this.side = side;
        this.cardKey = cardKey;
    }

    @Override
    public final void onClick(View v) {
        FinalizeOrderActivity finalizeOrderActivity = activity;
        // The sheet may not have been shown, so it is dismissed only when present.
        BottomSheetDialog popupDialog = finalizeOrderActivity.bottomSheetDialog;
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        ImagePickerState imagePickerState = finalizeOrderActivity.visitingCardMap.get("visiting_card");
        if (side.equals("front")) {
            imagePickerState.frontUri = null;
        }
        FinalizeOrderActivity.openImagePicker(finalizeOrderActivity, cardKey);
    }
}
