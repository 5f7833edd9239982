/*
 * Opens the retailer list screen from the home activity on a tap, passing no extras with the
 * intent.
 */
package app.home.click;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_retailer.RetailerListActivity;

public final class RetailerListClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public RetailerListClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RetailerListActivity.class));
    }
}
