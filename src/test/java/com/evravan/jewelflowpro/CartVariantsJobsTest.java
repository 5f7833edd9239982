package com.evravan.jewelflowpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_cart_v2.ProductCartShortlistV2Activity;
import com.evravan.jewelflowpro.feature_cart_v3.ProductCartShortlistV3Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.model.MenuItem2;
import app.tabbar.BottomBarTab;
import app.ui.AppConfig;

/**
 * The V2 and V3 carts' lines (cart/CartAdapter, app.cart.adapter.CartAdapter) and the order
 * details V2 (CartGroupedAdapter), each from the launcher against the stand-in; the variant is
 * set in the app's loaded settings after logging in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class CartVariantsJobsTest extends AppJourney {

    private static List<String> shown(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** Taps the text and waits for what it loads. */
    private static Activity open(Activity screen, String text) throws Exception {
        assertTrue(shown(screen).toString(), tap(screen.getWindow().getDecorView(), text));
        return follow(screen);
    }

    private static String quantity(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A figure on the V2 cart's summary bar: the text of view id in the tab of that code. */
    private static String barFigure(Activity cart, MenuItem2 code, int id) {
        for (BottomBarTab tab : ((ProductCartShortlistV2Activity) cart).cartSummary.getTabs()) {
            if (tab.getShortCode() == code) return ((TextView) tab.getTabView().findViewById(id)).getText().toString();
        }
        return null;
    }

    /** Checks that the image view's Glide request asks the stand-in's cdn for the file's thumb image. */
    private static void image(Activity screen, int id, String file) {
        String request = String.valueOf(screen.getWindow().getDecorView().findViewById(id).getTag(R.id.glide_custom_view_target_tag));
        assertTrue(request, request.contains("[model=http://" + address + "/uploads/design_uploads/thumb_image/" + file + ","));
    }

    @Test
    public void cartV3ListsAGroupsLinesChangesAQuantityAndDeletesALine() throws Exception {
        Activity main = logIn("9876500018", "cart18");
        AppConfig.getInstance().settings.put("cart_style", "1");
        AppConfig.getInstance().settings.put("show_cartVC_with_paging_options", "yes");
        Activity cart = cartTab(main);
        assertEquals(ProductCartShortlistV3Activity.class, cart.getClass());
        open(cart, "Rings");
        assertTrue(shown(cart).toString(), shown(cart).containsAll(List.of("R-101", "Diamond ring", "1")));
        image(cart, R.id.line_image, "r101.jpg");
        cart.findViewById(R.id.line_plus).performClick();
        follow(cart);
        // Reloaded: the cart opened again.
        cart.finish();
        cart = cartTab(main);
        open(cart, "Rings");
        assertEquals("2", quantity(cart, R.id.line_quantity));
        cart.findViewById(R.id.catalogue_delete_icon).performClick();
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remove All"));
        follow(cart);
        cart.finish();
        List<String> texts = shown(cartTab(main));
        assertTrue(texts.toString(), texts.contains("Earrings") && !texts.contains("Rings"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void cartV3ShowsItsNamedTotalsAndAGroupsLinesOnAPhone() throws Exception {
        Activity cart = openCart("9876500112", "cart112", "cart_style", "1", "show_cartVC_with_paging_options", "yes");
        // The totals bar: each total beside its name, and no name of a total the code never fills; the totals open the totals dialog, the Total the note dialog.
        assertTrue(onScreen(cart.findViewById(R.id.cs_value_gross)) && onScreen(cart.findViewById(R.id.cs_confirm_button)));
        assertTrue(shown(cart).toString(), String.join(" ", shown(cart)).contains("Gross Wt 15.550 gms"));
        assertTrue(shown(cart).toString(), java.util.Collections.disjoint(shown(cart), List.of("Fine Wt", "Diamond Wt", "Quantity", "Pieces", "Wastage", "Extra")));
        cart.findViewById(R.id.cs_totals_container).performClick();
        follow(cart);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(cart.getString(R.string.total_dialog_title)));
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(reachable(cart.findViewById(R.id.cs_value_total)));
        cart.findViewById(R.id.cs_value_total).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(cart.getString(R.string.cart_note_title)));
        ShadowDialog.getLatestDialog().dismiss();
        // A group's page: its lines take the room, with no confirm button of its own.
        open(cart, "Rings");
        View page = cart.findViewById(R.id.fragmentContainer);
        android.view.ViewGroup lines = page.findViewById(R.id.cs_recycler_view);
        assertTrue(onScreen(lines) && lines.getHeight() >= lines.getChildAt(0).getHeight());
        assertFalse(page.findViewById(R.id.cs_confirm_button).isShown());
        // Its back arrow with nothing changed: the groups page again, with nothing left over it.
        page.findViewById(R.id.cs_back_button).performClick();
        follow(cart);
        assertFalse(cart.isFinishing() || page.isShown());
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-large-land-mdpi")
    public void cartV3OnATabletShowsAGroupsLinesBesideTheGroupsTotalsAndPlaceOrder() throws Exception {
        Activity cart = openCart("9876500112", "cart112", "cart_style", "1", "show_cartVC_with_paging_options", "yes");
        // The first group's lines in the side pane; the groups, the totals and Place order in view to its left.
        View pane = cart.findViewById(R.id.fragmentContainer);
        int[] paneAt = new int[2], at = new int[2];
        pane.getLocationInWindow(paneAt);
        assertTrue(texts(pane).toString(), onScreen(pane) && texts(pane).containsAll(List.of("R-101", "R-100")));
        for (int id : new int[] {R.id.cs_recycler_view, R.id.cs_value_gross, R.id.cs_confirm_button}) {
            View view = cart.findViewById(id);
            view.getLocationInWindow(at);
            assertTrue(cart.getResources().getResourceEntryName(id), onScreen(view) && at[0] + view.getWidth() <= paneAt[0]);
        }
        // Another group replaces the pane.
        open(cart, "Earrings");
        assertTrue(texts(pane).toString(), texts(pane).contains("E-300") && !texts(pane).contains("R-101"));
    }

    @Test
    public void cartV3ChecksAvailabilityAndPlacesTheOrder() throws Exception {
        // The sample's show_review_order_screen "Yes": Finalize/check_only_availability first, then Finalize.
        Activity cart = openCart("9876500013", "cart13", "cart_style", "1", "show_cartVC_with_paging_options", "yes");
        open(cart, "Place order");
        List<String> texts = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Order placed. Your order ORD-1003 has been placed"));
    }

    @Test
    public void cartV3RefusesToOrderAnEmptyCart() throws Exception {
        Activity cart = openCart("9876500016", "cart16", "cart_style", "1", "show_cartVC_with_paging_options", "yes");
        assertTrue(shown(cart).toString(), shown(cart).contains("No items in the list"));
        assertTrue(tap(cart.getWindow().getDecorView(), "Place order"));
        assertEquals(cart.getString(R.string.cart_empty_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cartV3PicksALinesOption() throws Exception {
        Activity main = logIn("9876500111", "cart111");
        AppConfig.getInstance().settings.put("cart_style", "1");
        AppConfig.getInstance().settings.put("show_cartVC_with_paging_options", "yes");
        Activity cart = cartTab(main);
        open(cart, "Rings");
        assertEquals("22", quantity(cart, R.id.param_value));
        assertTrue(tap(cart.getWindow().getDecorView(), "Karat:"));
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(sheet).toString(), tap(sheet, "14"));
        follow(cart);
        // Reloaded: the cart opened again.
        cart.finish();
        cart = cartTab(main);
        open(cart, "Rings");
        assertEquals("14", quantity(cart, R.id.param_value));
    }

    @Test
    public void cartV3RefusesAnOutOfStockLineAndTheInventoryUpdateDropsIt() throws Exception {
        Activity cart = openCart("9876500110", "cart110", "cart_style", "1", "show_cartVC_with_paging_options", "yes");
        open(cart, "Place order");
        View alert = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(alert).toString(), texts(alert).contains("Not available: Pearl studs (0 in stock)"));
        assertTrue(tap(alert, "OK"));
        follow(cart);
        List<String> texts = shown(cart);
        assertTrue(texts.toString(), texts.contains("Rings") && !texts.contains("Earrings"));
    }

    @Test
    public void cartV3OffersTheConversionChoiceWhenTheSettingIsLowerCase() throws Exception {
        // The setting in lower case: the out-of-stock alert offers Yes and No, and No keeps the line a piece and drops it.
        serveWith("settings.cart_style", "1", "settings.show_cartVC_with_paging_options", "yes",
                "settings.allow_to_convert_inventory_to_design_when_placing_order", "yes");
        Activity cart = cartTab(logIn("9876500110", "cart110"));
        open(cart, "Place order");
        View alert = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(alert).toString(), texts(alert).containsAll(List.of(cart.getString(R.string.matrix_yes), cart.getString(R.string.matrix_no))));
        assertTrue(tap(alert, cart.getString(R.string.matrix_no)));
        follow(cart);
        List<String> texts = shown(cart);
        assertTrue(texts.toString(), texts.contains("Rings") && !texts.contains("Earrings"));
    }

    @Test
    public void cartV2ChangesALinesQuantity() throws Exception {
        Activity main = logIn("9876500017", "cart17");
        AppConfig.getInstance().settings.put("cart_style", "1");
        AppConfig.getInstance().settings.put("show_total_in_bottombar", "Yes");
        Activity cart = cartTab(main);
        assertEquals(ProductCartShortlistV2Activity.class, cart.getClass());
        open(cart, "Rings");
        // The summary's gross label and an empty remark read as words.
        assertTrue(shown(cart).toString(), shown(cart).containsAll(List.of("R-100", "Gross Wt", "N/A")) && !shown(cart).contains("N-200"));
        assertEquals("1", quantity(cart, R.id.text_quantity));
        cart.findViewById(R.id.icon_plus).performClick();
        follow(cart);
        // The summary bar: the cart's count and total weight from the answer's cart_total.
        assertEquals(List.of("2", "31.750"), List.of(barFigure(cart, MenuItem2.CART, R.id.textCount), barFigure(cart, MenuItem2.TOTAL, R.id.textButton)));
        // Reloaded: the cart opened again.
        cart.finish();
        cart = cartTab(main);
        open(cart, "Rings");
        assertEquals("2", quantity(cart, R.id.text_quantity));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void cartV2KeepsItsTotalsAndOrderButtonsInViewWithAGroupOpen() throws Exception {
        Activity cart = openCart("9876500017", "cart17", "cart_style", "1");
        open(cart, "Rings");
        for (int id : new int[] {R.id.cartFooterLayout, R.id.sessionLabel, R.id.checkout}) assertTrue(onScreen(cart.findViewById(id)));
    }

    @Test
    public void cartV2PicksALinesOption() throws Exception {
        Activity main = logIn("9876500140", "cart140");
        AppConfig.getInstance().settings.put("cart_style", "1");
        Activity cart = cartTab(main);
        open(cart, "Rings");
        assertTrue(tap(cart.getWindow().getDecorView(), "Karat: "));
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(sheet).toString(), tap(sheet, "14"));
        follow(cart);
        // Reloaded: the gold ring's karat 22 is now 14.
        cart.finish();
        cart = cartTab(main);
        open(cart, "Rings");
        assertTrue(shown(cart).toString(), shown(cart).contains("14") && !shown(cart).contains("22"));
    }

    @Test
    public void cartV2DeletesALineAndShowsItsGroupsNewTotals() throws Exception {
        // User 14's cart: the diamond ring (R-101, 4.100 g) and the jhumka earrings (8.200 g); the gold ring (3.250 g) added.
        Activity main = logIn("9876500014", "cart14");
        AppConfig.getInstance().settings.put("cart_style", "1");
        Activity rings = open(main, "Rings");
        assertTrue(tap(rings.getWindow().getDecorView(), "Add to Cart"));
        follow(rings);
        Activity cart = cartTab(main);
        open(cart, "Rings");
        assertTrue(shown(cart).toString(), shown(cart).containsAll(List.of("R-101", "R-100", "7.350 gms", "15.550 gms")));
        cart.findViewById(R.id.icon_edit).performClick(); // the first line's delete
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cart.getString(R.string.alert_yes)));
        follow(cart);
        List<String> texts = shown(cart);
        assertTrue(texts.toString(), texts.containsAll(List.of("R-100", "3.250 gms", "11.450 gms")) && !texts.contains("R-101"));
    }

    @Test
    public void orderDetailsV2ShowTheOrdersLines() throws Exception {
        Activity list = openAllOrders("9876543210", "secret", "cart_style", "1", "show_cartVC_with_paging_options", "no");
        Activity detail = open(list, "Order No: ORD-1001");
        assertTrue(shown(detail).containsAll(List.of("Rings", "Necklaces")) && !shown(detail).contains("R-101"));
        // The average of the lines' material percents: 75.00 (18 karat) and 91.67 (22 karat).
        assertEquals("83.34", quantity(detail, R.id.cart_summary_layout_text_4));
        open(detail, "Rings");
        List<String> texts = shown(detail);
        assertTrue(texts.toString(), texts.containsAll(List.of("R-101", "Karat:", "18")) && !texts.contains("N-200") && !texts.contains("Duplicate"));
        // An order of one group (ORD-1002) opens with that group's lines shown.
        detail.finish();
        texts = shown(open(list, "Order No: ORD-1002"));
        assertTrue(texts.toString(), texts.contains("E-300"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void orderDetailsV2OnAPhoneShowAGroupsLinesTheLabelledTotalsAndCancel() throws Exception {
        Activity list = openAllOrders("9876543210", "secret", "cart_style", "1", "show_cartVC_with_paging_options", "no"), detail = null;
        // On the phone, then at the default size: the Rings group opened (its line shown) fits in the list, Cancel Order shows, the totals scroll into view.
        for (String size : List.of("w360dp-h640dp-xhdpi", "w320dp-h470dp-mdpi")) {
            org.robolectric.RuntimeEnvironment.setQualifiers(size);
            detail = open(open(list, "Order No: ORD-1001"), "Rings");
            android.view.ViewGroup lines = detail.findViewById(R.id.cart_recycler);
            assertTrue(size + " " + lines.getHeight(), onScreen(lines) && lines.getHeight() >= lines.getChildAt(0).getHeight());
            assertTrue(size, onScreen(detail.findViewById(R.id.btnCancel)));
            for (int id : new int[] {R.id.cart_gwt_summary_text, R.id.cart_nwt_summary_text, R.id.cart_qty_summary_text, R.id.cart_piece_summary_text,
                    R.id.cart_summary_layout_tv6, R.id.cart_summary_layout_tv5, R.id.cart_summary_layout_text_4}) {
                assertTrue(size + " " + detail.getResources().getResourceEntryName(id), reachable(detail.findViewById(id)));
            }
        }
        // Each figure beside its label.
        assertTrue(String.join(" ", shown(detail)), String.join(" ", shown(detail)).contains("Gross Wt 32.600 gms Net Wt"));
        // No Total Value label: the code never fills that total.
        assertTrue(shown(detail).toString(), shown(detail).containsAll(List.of("Group By", "Quantity", "Pieces", "Stone Wt", "Stone Amount", "Average")) && !shown(detail).contains("Total Value"));
    }

    @Test
    public void cartAndOrderLinesLoadTheirProductsImages() throws Exception {
        // User 1's cart holds the gold ring; the V1 cart and order details load the thumb image by the file name.
        Activity main = logIn("9876543210", "secret");
        image(cartTab(main), R.id.thumbnail, "r100.jpg");
        AppConfig.getInstance().settings.put("all_order_listing_style", "new");
        Activity list = openAllOrders(main);
        image(open(list, "Order No: ORD-1002"), R.id.imageView1, "e300.jpg");
        // The V3 order details' lines: the cdn, the line's folder, then its file.
        AppConfig.getInstance().settings.put("cart_style", "1");
        AppConfig.getInstance().settings.put("show_cartVC_with_paging_options", "yes");
        image(open(open(list, "Order No: ORD-1002"), "Earrings"), R.id.img, "e300.jpg");
    }

    /** The cart's "more" button (the last of its bar), then the menu item. */
    private static void more(Activity cart, android.view.ViewGroup bar, int item) {
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu.getMenu().findItem(item).isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cartV2ConvertsItsInventoryLinesToDesigns() throws Exception {
        // User 14's diamond ring is an inventory piece: its quantity is locked, no stepper.
        serveWith("settings.cart_style", "1", "settings.show_convert_inventory_to_order", "yes", "settings.show_named_wishlist_app", "No",
                "settings.show_qty_stepper_in_inventory", "no", "products.1.which_master", "inventory_master");
        Activity cart = cartTab(logIn("9876500014", "cart14"));
        open(cart, "Rings");
        assertEquals(View.GONE, cart.findViewById(R.id.icon_plus).getVisibility());
        more(cart, ((ProductCartShortlistV2Activity) cart).cartContainer, R.id.convert_inv_to_design_order);
        View alert = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(alert).toString(), texts(alert).contains(cart.getString(R.string.cart_convert_question)));
        assertTrue(tap(alert, cart.getString(R.string.matrix_remove_all)));
        follow(cart);
        assertEquals("1 inventory products converted to designs", ShadowToast.getTextOfLatestToast());
        open(cart, "Rings");
        assertEquals(View.VISIBLE, cart.findViewById(R.id.icon_plus).getVisibility());
    }

    @Test
    public void cartV2SaysWhyItHasNoInventoryLinesToConvert() throws Exception {
        Activity cart = openCart("9876500014", "cart14", "cart_style", "1", "show_convert_inventory_to_order", "yes", "show_named_wishlist_app", "No");
        open(cart, "Rings");
        more(cart, ((ProductCartShortlistV2Activity) cart).cartContainer, R.id.convert_inv_to_design_order);
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cart.getString(R.string.matrix_remove_all)));
        follow(cart);
        assertEquals("The cart holds no inventory products", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cartV3ConvertsItsInventoryLinesToDesigns() throws Exception {
        serveWith("settings.cart_style", "1", "settings.show_cartVC_with_paging_options", "yes", "settings.show_convert_inventory_to_order", "yes",
                "settings.show_named_wishlist_app", "No", "settings.show_qty_stepper_in_inventory", "no", "products.1.which_master", "inventory_master");
        Activity main = logIn("9876500014", "cart14"), cart = cartTab(main);
        assertEquals(View.GONE, open(cart, "Rings").findViewById(R.id.line_plus).getVisibility());
        more(cart, ((ProductCartShortlistV3Activity) cart).cartContainer, R.id.convert_inv_to_design_order);
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cart.getString(R.string.matrix_remove_all)));
        follow(cart);
        assertEquals("1 inventory products converted to designs", ShadowToast.getTextOfLatestToast());
        cart.finish();
        cart = cartTab(main); // reopened
        assertEquals(View.VISIBLE, open(cart, "Rings").findViewById(R.id.line_plus).getVisibility());
    }

    @Test
    public void cartV3DuplicatesALineButNotAnInventoryPiece() throws Exception {
        // User 112's rings: the diamond ring and the gold ring, an inventory piece.
        serveWith("settings.cart_style", "1", "settings.show_cartVC_with_paging_options", "yes", "settings.duplicate_product_cartwishlist", "Yes",
                "products.0.which_master", "inventory_master");
        Activity cart = cartTab(logIn("9876500112", "cart112"));
        open(cart, "Rings");
        android.view.ViewGroup lines = (android.view.ViewGroup) cart.findViewById(R.id.fragmentContainer).findViewById(R.id.cs_recycler_view);
        lines.getChildAt(1).findViewById(R.id.line_duplicate_text).performClick();
        follow(cart);
        assertEquals("An inventory product is a single piece and cannot be duplicated", ShadowToast.getTextOfLatestToast());
        assertTrue(tap(cart.getWindow().getDecorView(), "Duplicate"));
        follow(cart);
        assertEquals("R-101 duplicated", ShadowToast.getTextOfLatestToast());
        // The copy follows its line, and the group's totals count it.
        List<String> texts = shown(cart);
        assertTrue(texts.toString(), String.join(" ", texts).contains("R-101 Diamond ring Karat: 18 Add remarks Pcs: 1 Duplicate R-101 Diamond ring") && String.join(" ", texts).contains("Gross Wt 11.450 gms 3 pcs"));
        // The earring's copy is drawn at once below its one line.
        cart.findViewById(R.id.fragmentContainer).findViewById(R.id.cs_back_button).performClick();
        open(follow(cart), "Earrings");
        assertTrue(tap(cart.getWindow().getDecorView(), "Duplicate"));
        follow(cart);
        assertEquals(2, ((android.view.ViewGroup) cart.findViewById(R.id.fragmentContainer).findViewById(R.id.cs_recycler_view)).getChildCount());
    }

    @Test
    public void cartV2KeepsTheSummaryMailOpenUntilAnAddressIsTyped() throws Exception {
        serveWith("settings.cart_style", "1", "settings.show_named_wishlist_app", "No");
        Activity cart = cartTab(logIn("9876500014", "cart14"));
        open(cart, "Rings");
        more(cart, ((ProductCartShortlistV2Activity) cart).cartContainer, R.id.menu_addOSNote);
        android.app.Dialog mail = ShadowDialog.getLatestDialog();
        mail.findViewById(R.id.ok).performClick();
        assertEquals(cart.getString(R.string.cart_enter_email), ShadowToast.getTextOfLatestToast());
        assertTrue(mail.isShowing());
        ((android.widget.EditText) mail.findViewById(R.id.inputField)).setText("buyer@example.com");
        mail.findViewById(R.id.ok).performClick();
        follow(cart);
        assertEquals("Cart summary sent to buyer@example.com", ShadowToast.getTextOfLatestToast());
        assertFalse(mail.isShowing());
    }

    @Test
    public void cartV2DuplicatesALine() throws Exception {
        serveWith("settings.cart_style", "1", "settings.duplicate_product_cartwishlist", "Yes");
        Activity cart = cartTab(logIn("9876500112", "cart112"));
        open(cart, "Rings");
        assertTrue(tap(cart.getWindow().getDecorView(), "Duplicate"));
        follow(cart);
        assertEquals("R-101 duplicated", ShadowToast.getTextOfLatestToast());
        open(cart, "Rings");
        List<String> texts = shown(cart);
        assertEquals(texts.toString(), List.of("R-101", "R-101", "R-100"), texts.stream().filter(t -> t.startsWith("R-1")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void cartV3GroupsBackButtonShowsMyCartsNewTotals() throws Exception {
        // User 112's rings (R-101 4.100 g, R-100 3.250 g) and earrings (8.200 g); the diamond ring raised to 2 pcs.
        Activity cart = openCart("9876500112", "cart112", "cart_style", "1", "show_cartVC_with_paging_options", "yes");
        assertTrue(shown(cart).toString(), String.join(" ", shown(cart)).contains("My Cart Items 3 Gross Wt 15.550 gms"));
        open(cart, "Rings").findViewById(R.id.line_plus).performClick();
        follow(cart);
        cart.findViewById(R.id.fragmentContainer).findViewById(R.id.cs_back_button).performClick();
        follow(cart);
        // Back on the groups, which the page's change reloaded.
        assertFalse(cart.isFinishing());
        List<String> texts = shown(cart);
        assertTrue(texts.toString(), String.join(" ", texts).contains("My Cart Items 4 Gross Wt 19.650 gms") && !texts.contains("R-101"));
    }
}
