package app.tabbar;

import android.content.Intent;

import com.evravan.jewelflowpro.common.models.LocationModel;
import com.evravan.jewelflowpro.feature_bulkorder.PastBulkOrder;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_order.AllOrders;
import com.evravan.jewelflowpro.feature_order.AllorderNewActivity;

import app.base.BaseActivity;
import app.ui.AppConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The choice made in an option sheet opened from the bottom bar, handed to the bar's method
 * named by {@code name} (kind 1: the bar's {@code handleOrderOption}, the "Orders" tab sheet).
 */
public final class MenuOptionHandler implements Function1<LocationModel, Unit> {

    public final int kind;
    public final Object receiver;
    public final Class<?> owner;
    public final String name;
    public final String signature;
    public final int flags;
    public final int arityFlags;

    public MenuOptionHandler(int kind, Object receiver, Class<?> owner, String name, String signature,
                             int flags, int arityFlags) {
        this.kind = kind;
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
        this.arityFlags = arityFlags;
    }

    @Override
    public Unit invoke(LocationModel option) {
        switch (kind) {
            case 1:
                handleOrderOption((BottomBar) receiver, option);
                break;
            default:
                throw new IllegalStateException("No option handler " + name + " for kind " + kind);
        }
        return Unit.INSTANCE;
    }

    /**
     * The "Orders" tab: "app_order" opens the order list (the new list when all_order_listing_style
     * is "new"), "syod" the past orders, "bulk_order" the past bulk orders.
     */
    private static void handleOrderOption(BottomBar bar, LocationModel option) {
        BaseActivity activity = bar.getActivity();
        String key = option == null ? "" : option.key;
        if ("app_order".equals(key)) {
            String style = AppConfig.getInstance().settings.get("all_order_listing_style");
            Class<?> screen = "new".equalsIgnoreCase(style) ? AllorderNewActivity.class : AllOrders.class;
            activity.startActivity(new Intent(activity, screen));
        } else if ("syod".equals(key)) {
            MatrixActivity.startMode(activity, "all_past_orders",
                    AppConfig.getInstance().settings.get("syod_pastorder_title"), null);
        } else if ("bulk_order".equals(key)) {
            activity.startActivity(new Intent(activity, PastBulkOrder.class));
        }
    }
}
