/*
 * Opens the distributors list screen from the home activity on a tap, passing no extras with the
 * intent.
 */
package app.home.click;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_distributors.DistributorsListActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;

public final class DistributorsListClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public DistributorsListClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, DistributorsListActivity.class));
    }
}
