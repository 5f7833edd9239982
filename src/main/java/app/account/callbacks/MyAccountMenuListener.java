/*
 * Routes a pick from the account screen's order menu to the matching order-list screen, then
 * closes the bottom sheet. Options are compared with AppConfig settings values at click time, so
 * which screen opens depends on current configuration.
 */
package app.account.callbacks;

import android.content.Intent;
import android.util.Log;

import app.ui.AppConfig;
import app.ui.list.SortOptionAdapter;
import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;
import com.evravan.jewelflowpro.feature_bulkorder.PastBulkOrder;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;
import com.evravan.jewelflowpro.feature_order.AllOrders;
import com.evravan.jewelflowpro.feature_order.AllorderNewActivity;

public final class MyAccountMenuListener implements SortOptionAdapter.OnSortSelectedListener {

    public final MyAccountActivityNew activity;

    public MyAccountMenuListener(final MyAccountActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onSortSelected(final int position, final String selectedOption) {
        Log.d("size", selectedOption);
        Log.d("size", String.valueOf(position));

        // The entry at position in orderOptions is matched against the configured bulk-order and
        // KAM titles. If both titles are equal, the bulk branch wins.
        if (activity.orderOptions.get(position).equals(
                AppConfig.getInstance().settings.get("bulk_order_module_title"))) {
            activity.startActivity(new Intent(activity, PastBulkOrder.class));
        } else if (activity.orderOptions.get(position).equals(
                AppConfig.getInstance().settings.get("kam_module_title"))) {
            KamOrderListing.Companion.start(activity, 0);
        } else if (selectedOption.equals("App Order")) {
            if (AppConfig.getInstance().settings.get("all_order_listing_style").equalsIgnoreCase("new"))
                activity.startActivity(new Intent(activity, AllorderNewActivity.class));
            else
                activity.startActivity(new Intent(activity, AllOrders.class));
        }

        // The sheet closes after every pick, including options that match no branch.
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
        }
    }
}
