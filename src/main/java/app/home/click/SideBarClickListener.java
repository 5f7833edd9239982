/*
 * Switches the home screen to the collection view. The syod tab takes the active look and the
 * browse tab the inactive one, and the heading becomes the browse_by_collection string.
 * Collections for the current master are fetched under "sideBar", and the category list is hidden
 * in favour of the collection list.
 */
package app.home.click;

import android.graphics.Color;
import android.view.View;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import app.ui.AppConfig;

public final class SideBarClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public SideBarClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity ma = activity;
        ma.syodTabButton.setTextColor(ma.segmentActiveFg);
        ma.syodTabButton.setBackground(ma.createRoundedBackground(ma.segmentActiveBg));
        ma.browseTabButton.setBackground(null);
        ma.browseTabButton.setTextColor(ma.segmentInactiveFg);
        ma.browseTabButton.setBackgroundColor(Color.TRANSPARENT);
        ma.browseByText.setText(ma.getString(R.string.browse_by_collection));
        ma.fetchCollection(AppConfig.getInstance().whichMaster, "sideBar", null);
        ma.categoryRecyclerView.setVisibility(View.GONE);
        ma.collectionRecyclerView.setVisibility(View.VISIBLE);
    }
}
