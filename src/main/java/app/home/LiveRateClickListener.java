/*
 * Opens the live rate screen and passes the fragment's current rate list to it as a parcelable
 * extra under LiveRateList.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_liverate.GoldRateNewActivity;

public final class LiveRateClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public LiveRateClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens while no rates are loaded, so the screen is never opened with a missing
        // or empty list.
        if (this.fragment.liveRates != null && !this.fragment.liveRates.rates.isEmpty()) {
            Intent intent = new Intent(this.fragment.getActivity(), GoldRateNewActivity.class);
            intent.putParcelableArrayListExtra("LiveRateList", this.fragment.liveRates.rates);
            this.fragment.startActivity(intent);
        }
    }
}
