package app.handlers;

import android.content.Intent;

import com.evravan.jewelflowpro.feature_client.SearchSelectClientActivity;
import com.evravan.jewelflowpro.feature_client.SelectClientOrUserActivity;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

/**
 * Opens the client search screen (a session's client-or-user picker in a cart session's
 * checkout). The result comes back under request code 3555.
 */
public final class SearchClientClickListener implements android.view.View.OnClickListener {

    private final FinalizeOrderActivity activity;

    public SearchClientClickListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        // A cart session's checkout (create or edit) is for a client or a user: its own picker.
        Intent seourceClients = new Intent(activity, activity.fromSession.equals("Yes")
                ? SelectClientOrUserActivity.class : SearchSelectClientActivity.class);
        activity.startActivityForResult(seourceClients, 3555);
    }
}
