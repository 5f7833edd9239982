/*
 * Opens the store listing in "MY_DISTRIBUTOR" mode. An empty HashMap goes in as its params extra,
 * so no parameters are passed from the home screen.
 */
package app.home.click;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_store.StoreListing;

import java.util.HashMap;

public final class MyDistributorClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MyDistributorClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, StoreListing.class);
        intent.putExtra("mode", "MY_DISTRIBUTOR");
        intent.putExtra("params", new HashMap<>());
        activity.startActivity(intent);
    }
}
