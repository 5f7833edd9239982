package app.handlers;

import android.content.Intent;

import com.evravan.jewelflowpro.feature_client.SearchSelectClientActivity;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

/**
 * Opens the client search screen. The result comes back under request code 3555.
 */
public final class SearchClientClickListener implements android.view.View.OnClickListener {

    private final FinalizeOrderActivity activity;

    public SearchClientClickListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        Intent seourceClients = new Intent(activity, SearchSelectClientActivity.class);
        activity.startActivityForResult(seourceClients, 3555);
    }
}
