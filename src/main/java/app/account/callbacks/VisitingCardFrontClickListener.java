/*
 * Opens the registration image picker for the front side of one visiting card.
 */
package app.account.callbacks;

import android.view.View;

import com.evravan.jewelflowpro.feature_account.RegistrationActivity;

/**
 * OnClickListener for visiting card front image upload.
 */
public final class VisitingCardFrontClickListener implements View.OnClickListener {

    public final RegistrationActivity activity;
    public final int cardIndex;

    public VisitingCardFrontClickListener(RegistrationActivity activity, int cardIndex) {
        this.activity = activity;
        this.cardIndex = cardIndex;
    }

    @Override
    public void onClick(View v) {
        // The key is "VisitingCard", the index, then "_front", e.g. index 1 gives
        // "VisitingCard1_front".
        String fieldKey = "VisitingCard" + cardIndex + "_front";
        RegistrationActivity.openImagePicker(activity, fieldKey);
    }
}
