/*
 * Closes the client-or-user selection screen when the attached view is clicked, by calling finish
 * on the SelectClientOrUserActivity it was given.
 */
package addclient.listeners;

import android.view.View;

import com.evravan.jewelflowpro.feature_client.SelectClientOrUserActivity;

public final class SelectClientCloseListener implements View.OnClickListener {

    private final SelectClientOrUserActivity activity;

    public SelectClientCloseListener(SelectClientOrUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
