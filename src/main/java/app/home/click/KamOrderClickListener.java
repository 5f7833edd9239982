/*
 * Sends the user to a customer-order screen chosen from two OMS settings in the shared AppConfig:
 * the multi-item form, the single-order form, or the order listing.
 */
package app.home.click;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamOrderActivity;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;

import app.ui.AppConfig;

public final class KamOrderClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public KamOrderClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The multi-item setting is read only when direct creation is "Yes" (any case). In that
        // case "Yes" opens the multi-item form and any other value opens the single-order form in
        // NEW_ORDER mode. Any other direct-creation value starts the listing with 0.
        final boolean navigateDirect = AppConfig.getInstance().settings.get("oms_navigate_direct_create_new_customer_order").equalsIgnoreCase("Yes");
        Activity ctx = activity;
        if (navigateDirect) {
            if (AppConfig.getInstance().settings.get("oms_add_multiple_item_app").equalsIgnoreCase("Yes")) {
                ctx.startActivity(new Intent(ctx, CreateKamMultiOrderActivity.class));
            } else {
                Intent intent = new Intent(ctx, CreateKamOrderActivity.class);
                intent.putExtra("mode", "NEW_ORDER");
                ctx.startActivity(intent);
            }
        } else {
            KamOrderListing.Companion.start(ctx, 0);
        }
    }
}
