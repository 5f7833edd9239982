/*
 * Opens the registration image picker for the back side of one visiting card.
 */
package app.account.callbacks;

import android.view.View;

import com.evravan.jewelflowpro.feature_account.RegistrationActivity;

/**
 * OnClickListener for visiting card back image upload.
 */
public final class VisitingCardBackClickListener implements View.OnClickListener {

    public final RegistrationActivity activity;
    public final int cardIndex;

    public VisitingCardBackClickListener(RegistrationActivity activity, int cardIndex) {
        this.activity = activity;
        this.cardIndex = cardIndex;
    }

    @Override
    public void onClick(View v) {
        // The key is "VisitingCard", the index, then "_back", e.g. index 1 gives
        // "VisitingCard1_back".
        String fieldKey = "VisitingCard" + cardIndex + "_back";
        RegistrationActivity.openImagePicker(activity, fieldKey);
    }
}
