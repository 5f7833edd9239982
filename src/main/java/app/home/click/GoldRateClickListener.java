package app.home.click;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_liverate.GoldRateNewActivity;

/**
 * Opens the live gold rate screen and passes along the rates the home widget already holds.
 */
public final class GoldRateClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public GoldRateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, GoldRateNewActivity.class);
        // The rates travel as a parcelable list under the key "LiveRateList". The home's rate manager
        // exists only with a home rate display on; the per-user switch alone shows this row, and the
        // screen then loads its own rates.
        if (activity.liveRateManager != null) intent.putParcelableArrayListExtra("LiveRateList", activity.liveRateManager.rates);
        activity.startActivity(intent);
    }
}
