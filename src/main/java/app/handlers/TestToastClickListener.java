/*
 * Shows a fixed "Test" toast for the long duration on each click, and changes no state on the
 * activity.
 */
package app.handlers;

import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

public final class TestToastClickListener implements android.view.View.OnClickListener {

    private final FinalizeOrderActivity activity;

    public TestToastClickListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View v) {
        android.widget.Toast.makeText(activity, "Test", android.widget.Toast.LENGTH_LONG).show();
    }
}
