/*
 * Click listener that forwards every tap to the CheckoutFavourite activity's onBackPressed, acting
 * like the back key.
 */
package app.checkoutfavourite;

import android.view.View;

import com.evravan.jewelflowpro.feature_checkout_favourite.CheckoutFavourite;

public final class BackButtonListener implements View.OnClickListener {
    public final CheckoutFavourite activity;

    public BackButtonListener(CheckoutFavourite activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
