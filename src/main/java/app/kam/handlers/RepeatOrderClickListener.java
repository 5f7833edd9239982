package app.kam.handlers;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_kam.CreateKamOrderActivity;
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;

/**
 * Starts a new order prefilled from the order being tracked.
 */
public final class RepeatOrderClickListener implements View.OnClickListener {
    public final KamOrderTrackingActivity activity;

    public RepeatOrderClickListener(KamOrderTrackingActivity kamOrderTrackingActivity) {
        this.activity = kamOrderTrackingActivity;
    }

    @Override
    public final void onClick(View it) {
        int repeatRequestCode = CreateKamOrderActivity.INITIAL_CODE;
        KamOrderTrackingActivity activity = this.activity;
        String orderId = activity.orderId;
        // orderDetails must be loaded before this click, or the category read fails.
        String catId = activity.orderDetails.date;
        Intent intent = new Intent(activity, (Class<?>) CreateKamOrderActivity.class);
        intent.putExtra("mode", "REPEAT_ORDER");
        intent.putExtra("kam_order_id", orderId);
        intent.putExtra("kam_cat_id", catId);
        // Started without a result, so the tracking screen is not told of the outcome.
        activity.startActivity(intent);
    }
}
