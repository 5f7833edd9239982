/*
 * Links the cart session list activity to SessionListAdapter's marker interface. It only holds the
 * activity and adds no methods.
 */
package cart2;

import app.session.SessionListAdapter;

import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

public final class CartSessionCallback implements SessionListAdapter.SessionAdapterMarker {
    public final CartSessionListActivity activity;
    public CartSessionCallback(CartSessionListActivity activity) {
        this.activity = activity;
    }
}
