package retailer;

import android.view.View;

import com.evravan.jewelflowpro.feature_retailer.RetailerListActivity;

/**
 * The clear icon of the retailer search: empties the search box, whose text watcher then shows
 * all retailers again and hides the icon.
 */
public final class RetailerClickListener implements View.OnClickListener {
    public final RetailerListActivity activity;

    public RetailerClickListener(RetailerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.binding.searchInput.setText("");
    }
}
