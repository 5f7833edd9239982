/*
 * Closes the client search screen when the attached view is clicked, by calling finish on the
 * SearchSelectClientActivity it was given.
 */
package addclient.listeners;

import android.view.View;

import com.evravan.jewelflowpro.feature_client.SearchSelectClientActivity;

public final class SearchClientCloseListener implements View.OnClickListener {

    private final SearchSelectClientActivity activity;

    public SearchClientCloseListener(SearchSelectClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
