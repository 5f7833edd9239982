/*
 * Drops the current cart session choice. It resets the saved session id to "0" and blanks the
 * session name, customer id and customer name in the "valvaro" preferences, then closes the
 * session list.
 */
package cart2;

import prefs.AppPreferences;

import android.app.Activity;
import android.view.View;

import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

public final class ClearSessionClickListener implements View.OnClickListener {
    public final CartSessionListActivity activity;
    public ClearSessionClickListener(CartSessionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity host = activity;
        AppPreferences prefs = new AppPreferences(host, "valvaro");
        prefs.setSessionId("0");
        prefs.setSessionName("");
        prefs.setCustomerId("");
        prefs.setCustomerName("");
        host.finish();
    }
}
