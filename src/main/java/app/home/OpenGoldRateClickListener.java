/*
 * Starts the live rate screen from the home fragment on tap; unlike LiveRateClickListener, it
 * passes no rate list and opens even when no rates are loaded.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_liverate.GoldRateNewActivity;

public final class OpenGoldRateClickListener implements View.OnClickListener {
    public final HomeResponseListener owner;

    public OpenGoldRateClickListener(HomeResponseListener homeResponseListener) {
        this.owner = homeResponseListener;
    }

    @Override
    public void onClick(View view) {
        this.owner.fragment.startActivity(new Intent(this.owner.fragment.getActivity(), GoldRateNewActivity.class));
    }
}
