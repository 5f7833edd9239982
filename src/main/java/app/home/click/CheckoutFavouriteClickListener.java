/*
 * Routes a tap to the checkout favourites screen when the stored login data marks the user as
 * logged in, and to the login screen otherwise.
 */
package app.home.click;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_checkout_favourite.CheckoutFavourite;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import app.ui.AppConfig;
import checks.Preconditions;

public final class CheckoutFavouriteClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public CheckoutFavouriteClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only an is_logged_in value equal to "1" counts as logged in. Any other stored value
        // leads to the login screen.
        final boolean isLoggedIn = Preconditions.areEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1");
        if (!isLoggedIn) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            activity.startActivity(new Intent(activity, CheckoutFavourite.class));
        }
    }
}
