/*
 * Handles a tap on the front of the visiting card. With no front image yet it opens the picker
 * directly; otherwise it shows the card menu for the front side.
 */
package app.handlers;

import android.view.View;

import com.evravan.jewelflowpro.common.models.ImagePickerState;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

public final class VisitingCardFrontListener implements View.OnClickListener {
    public final FinalizeOrderActivity activity;
    public final ImagePickerState visitingCardModel;

    public VisitingCardFrontListener(FinalizeOrderActivity activity, ImagePickerState visitingCardModel) {
        this.activity = activity;
        this.visitingCardModel = visitingCardModel;
    }

    @Override
    public final void onClick(View v) {
        // A stored frontCardPath counts as an existing image even when no URI was picked.
        if (visitingCardModel.frontUri == null && activity.frontCardPath.equals("")) {
            FinalizeOrderActivity.openImagePicker(activity, "VisitingCard100_front");
        } else {
            FinalizeOrderActivity.showVisitingCardMenu(activity, "VisitingCard100_front", "front");
        }
    }
}
