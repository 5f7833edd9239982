/*
 * Click handler for the home screen popup's action button. A user who is not logged in is sent to
 * the login screen. A logged-in user instead opens the catalogue screen, filled with four values
 * read from the popup data. In both cases the popup dialog is dismissed afterwards, and that call
 * expects the dialog to be non-null.
 */
package app.cart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.ui.AppConfig;

import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import java.util.Objects;

public final class LoginOrMatrixClickListener implements View.OnClickListener {

    public final HomeScreenPopup homeScreenPopup;

    public LoginOrMatrixClickListener(HomeScreenPopup homeScreenPopup) {
        this.homeScreenPopup = homeScreenPopup;
    }

    public final void onClick(View view) {

        // Only the exact string "1" counts as logged in; a missing key or any other value takes
        // the login branch.
        boolean isLoggedIn = Objects.equals(AppConfig.getInstance().loginData.get("is_logged_in"), "1");


        if (!isLoggedIn) {

            // These two flags are set before leaving for login, so that the popup flow is no
            // longer marked in progress.
            AppConfig.getInstance().extraValueOne = true;
            HomeScreenPopup.inProgress = false;

            Intent intent = new Intent(this.homeScreenPopup.activity, LoginActivity.class);
            this.homeScreenPopup.activity.startActivity(intent);

        } else {

            Activity activity = this.homeScreenPopup.activity;

            MatrixActivity.startMyCatalogue(activity, "", (String)this.homeScreenPopup.popup.getMaxValue(), (String)this.homeScreenPopup.popup.getSearchText(), (String)this.homeScreenPopup.popup.getPageNumber(), (String)this.homeScreenPopup.popup.getDesignType());

        }

        this.homeScreenPopup.dialog.dismiss();
    }
}
