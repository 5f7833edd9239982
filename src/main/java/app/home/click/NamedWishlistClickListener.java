/*
 * Opens the named wishlist screen from the main activity when the attached view is clicked.
 */
package app.home.click;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistActivity;

/**
 * Opens the named wishlist screen, passing no extras.
 */
public final class NamedWishlistClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public NamedWishlistClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The intent carries no extras or flags, only the target class.
        activity.startActivity(new Intent(activity, NamedWishlistActivity.class));
    }
}
