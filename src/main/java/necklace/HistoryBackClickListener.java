/*
 * Routes a click on the necklace builder history screen to the activity's back handling, so it
 * acts the same as the system back button.
 */
package necklace;

import android.view.View;

import com.evravan.jewelflowpro.feature_necklacebuilder.NecklaceBuilderHistory;

public final class HistoryBackClickListener implements View.OnClickListener {

    public final NecklaceBuilderHistory activity;

    public HistoryBackClickListener(NecklaceBuilderHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
