/*
 * Handles a tap on the back of the visiting card. With no back image yet it opens the picker
 * straight away; otherwise it shows the card menu for the back side.
 */
package app.handlers;

import android.view.View;

import com.evravan.jewelflowpro.common.models.ImagePickerState;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

public final class VisitingCardBackListener implements View.OnClickListener {
    public final FinalizeOrderActivity activity;
    public final ImagePickerState visitingCardModel;

    public VisitingCardBackListener(FinalizeOrderActivity activity, ImagePickerState visitingCardModel) {
        this.activity = activity;
        this.visitingCardModel = visitingCardModel;
    }

    @Override
    public final void onClick(View v) {
        // A back image exists if either a picked URI or a stored path is present.
        if (visitingCardModel.backUri == null && activity.backCardPath.equals("")) {
            FinalizeOrderActivity.openImagePicker(activity, "VisitingCard100_back");
        } else {
            FinalizeOrderActivity.showVisitingCardMenu(activity, "VisitingCard100_back", "back");
        }
    }
}
