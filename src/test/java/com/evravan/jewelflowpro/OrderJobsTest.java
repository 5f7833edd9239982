package com.evravan.jewelflowpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_order.AllOrders;
import com.evravan.jewelflowpro.feature_order.AllorderNewActivity;
import com.evravan.jewelflowpro.feature_order.OrderDetailV1Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.ui.AppConfig;

/** Checkout from the cart and the order lists, details and cancel (issue 14). */
/** A tall screen, so that the order lists lay out every row. */
@Config(qualifiers = "h1800dp")
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends AppJourney {

    @Test
    public void placingTheCartShowsTheOrderInAllOrders() throws Exception {
        Activity main = logIn("9876543210", "secret");
        Activity cart = openCart(main);
        assertTrue(texts(cart.getWindow().getDecorView()).contains("Gold ring"));
        assertTrue(tap(cart.getWindow().getDecorView(), "Submit Order"));
        main = follow(cart);
        assertEquals(MainActivity.class, main.getClass());
        // All orders (the "old" listing, AllOrders): the new order above the seeded ones of the last 30 days.
        Activity list = openAllOrders(main);
        assertEquals(AllOrders.class, list.getClass());
        List<String> texts = texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Order No: ORD-1003") && texts.contains("Order No: ORD-1002")
                && texts.contains("Order No: ORD-1001") && !texts.contains("Order No: ORD-1000"));
        // The cart is empty now: its Submit Order says so.
        cart = openCart(main);
        assertFalse(texts(cart.getWindow().getDecorView()).contains("Gold ring"));
        assertTrue(tap(cart.getWindow().getDecorView(), "Submit Order"));
        assertEquals(cart.getString(R.string.empty_cart), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingAnOrderShowsItsNewStatus() throws Exception {
        Activity main = logIn("9876543210", "secret");
        AppConfig.getInstance().settings.put("all_order_listing_style", "new");
        Activity list = openAllOrders(main);
        assertEquals(AllorderNewActivity.class, list.getClass());
        List<String> texts = texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Order No: ORD-1002") && texts.contains("Order No: ORD-1000")
                && texts.contains("Pending") && texts.contains("Dispatched"));
        Activity detail = openOrder(list, "Order No: ORD-1002");
        assertTrue(texts(detail.getWindow().getDecorView()).contains("Jhumka earrings"));
        cancel(detail, "Ordered twice");
        assertTrue(detail.isFinishing());
        texts = texts(openAllOrders(main).getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Cancelled"));
    }

    @Test
    public void cancellingWithoutAReasonShowsTheAppsMessage() throws Exception {
        Activity main = logIn("9876543210", "secret");
        AppConfig.getInstance().settings.put("all_order_listing_style", "new");
        Activity detail = openOrder(openAllOrders(main), "Order No: ORD-1001");
        cancel(detail, " ");
        assertEquals("Enter Reason for cancellation", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }

    private static Activity openCart(Activity main) throws Exception {
        assertTrue(tap(((MainActivity) main).bottomBarHelper.getLlBottomToolbar(), "Cart"));
        return follow(main);
    }

    private static Activity openAllOrders(Activity main) throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_account);
        Activity account = follow(main);
        account.findViewById(R.id.all_orders_row).performClick();
        return follow(account);
    }

    private static Activity openOrder(Activity list, String voucher) throws Exception {
        assertTrue(tap(list.getWindow().getDecorView(), voucher));
        Activity detail = follow(list);
        assertEquals(OrderDetailV1Activity.class, detail.getClass());
        return detail;
    }

    private static void cancel(Activity detail, String reason) throws Exception {
        assertTrue(tap(detail.getWindow().getDecorView(), "Cancel Order"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.remarks)).setText(reason);
        dialog.findViewById(R.id.pcd_cancel_btn).performClick();
        follow(detail);
    }
}
