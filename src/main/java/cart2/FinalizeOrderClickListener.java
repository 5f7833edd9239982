/*
 * Starts a new order from the current cart session. It opens FinalizeOrderActivity with
 * "fromsession" set to "Yes" and "mode" set to "create", then finishes the session list so it
 * leaves the back stack.
 */
package cart2;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

public final class FinalizeOrderClickListener implements View.OnClickListener {
    public final CartSessionListActivity activity;
    public FinalizeOrderClickListener(CartSessionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, FinalizeOrderActivity.class);
        intent.putExtra("fromsession", "Yes");
        intent.putExtra("mode", "create");
        activity.startActivity(intent);
        activity.finish();
    }
}
