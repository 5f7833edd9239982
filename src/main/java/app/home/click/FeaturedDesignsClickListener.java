/*
 * Opens the Featured_designs screen from the home activity on a tap, passing no extras with the
 * intent.
 */
package app.home.click;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_home.Featured_designs;
import com.evravan.jewelflowpro.feature_home.MainActivity;

public final class FeaturedDesignsClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public FeaturedDesignsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, Featured_designs.class));
    }
}
