/*
 * Drives the app's cart screens end to end under Robolectric: each test logs in, puts values into
 * AppConfig's settings map where it needs another cart style or switch, then taps views by their
 * text and checks the shown texts, toasts and dialogs. Private helpers hold the repeated moves:
 * collecting visible texts, letting the main looper run, tapping the V1 cart's nav-bar buttons,
 * picking overflow menu items, typing codes into the two scanners and finding a product cell by
 * its label. The helpers keep no state of their own; what carries from step to step is the
 * settings singleton and the screens that follow(...) hands back. The tall "h1500dp" class
 * qualifier gives lists room for more rows, and the phone and tablet tests override it with their
 * own qualifiers.
 */
package com.evravan.jewelflowpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.feature_cart_v1.ProductCartShortlistV1Activity;
import com.evravan.jewelflowpro.feature_cart_v2.ProductCartShortlistV2Activity;
import com.evravan.jewelflowpro.feature_cart_qr.QrCodeScanner;
import com.evravan.jewelflowpro.feature_checkout_favourite.CheckoutFavourite;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_splash.SplashActivity;
import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistActivity;
import com.evravan.jewelflowpro.feature_order.OrderDetailV2Activity;
import com.evravan.jewelflowpro.feature_pos_scanner.PosScannerActivity;
import com.evravan.jewelflowpro.feature_other.WebViewActivity;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import app.ui.AppConfig;

/**
 * Wish lists, the three carts, scanning into the cart and cart sessions, each from the launcher
 * against the stand-in. The sample data keeps the V1 cart; a test that needs another variant or
 * entry sets that setting in the app's loaded settings (AppConfig) after logging in, before the
 * screen that reads it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class CartJobsTest extends AppJourney {

    /**
     * Reads only the activity's own decor view, so text in dialogs, which sit in their own
     * windows, is not included; the tests read dialogs through ShadowDialog.getLatestDialog()
     * instead. The V1 cart test appends to the returned list, so it is used as a list that accepts
     * additions.
     */
    private static List<String> shown(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    private static void idle() {
        // Advances the main looper's clock by 500 ms and runs every task due by then, so posted
        // clicks, popups and short delays complete; anything scheduled further out stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The count on the main screen's bottom-bar Cart tab, reached with the cart's Back button. */
    private static String cartCountAfterBack(Activity cart) throws Exception {
        // The assert fails the test at once when tap reports false, instead of failing later on
        // the wrong screen.
        assertTrue(tap(cart.getWindow().getDecorView(), "Back"));
        Activity main = follow(cart);
        assertEquals(MainActivity.class, main.getClass());
        // The tab is found by the "Cart" text among its descendants rather than by position, so
        // the lookup still works if the tab order changes.
        ViewGroup bar = ((MainActivity) main).bottomBarHelper.getLlBottomToolbar();
        for (int i = 0; i < bar.getChildCount(); i++) {
            View tab = bar.getChildAt(i);
            if (texts(tab).contains("Cart")) {
                View count = tab.findViewById(R.id.textCount);
                // A hidden badge gives "", which lets the empty-cart test assert that no count is
                // shown, while a visible badge gives its text, for example "2".
                return count.isShown() ? String.valueOf(((android.widget.TextView) count).getText()) : "";
            }
        }
        // Reached only when no tab carries "Cart"; the null then fails any assertEquals against
        // "2" or "".
        return null;
    }

    /** Taps the cart's nav-bar button at index (from the end when negative). */
    private static void tapBar(Activity cart, int index) {
        // The cast means this helper works only on the V1 cart.
        ViewGroup bar = ((ProductCartShortlistV1Activity) cart).cartContainer;
        // A negative index counts from the end: with four buttons, -1 gives 4 - 1 = 3, the last,
        // and -2 gives 2, the second to last.
        bar.getChildAt(index < 0 ? bar.getChildCount() + index : index).performClick();
        idle();
    }

    /** Opens the V1 cart's overflow (heart) menu and picks the item; returns the screen it leads to. */
    private static Activity overflow(Activity cart, int item) throws Exception {
        tapBar(cart, -1);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's registered item listener with the item looked up by id, the same
        // handler a user's pick reaches.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        return follow(cart);
    }

    @Test
    public void cartV1LinesAreRemovedAndMovedToTheWishlistAndBack() throws Exception {
        // The trailing pair is a setting name and its value, applied before the cart opens.
        Activity cart = openCart("9876500013", "cart13", "show_named_wishlist_app", "No");
        assertEquals(ProductCartShortlistV1Activity.class, cart.getClass());
        List<String> texts = shown(cart);
        RecyclerView lines = cart.findViewById(R.id.listProduct);
        // Scrolling to position 2 brings the third line into view, so the texts gathered before
        // and after the scroll together hold all three product names.
        lines.scrollToPosition(2); // the list scrolls in the room above its buttons
        idle();
        texts.addAll(shown(cart));
        // Scrolling back puts the gold ring at child 0 again, which the picture check below reads.
        lines.scrollToPosition(0);
        idle();
        assertTrue(texts.toString(), texts.containsAll(List.of("Gold ring", "Temple necklace", "Jhumka earrings")));
        // A line's picture: the stand-in has none for the gold ring (404), so its placeholder, at a size a user sees.
        android.widget.ImageView picture = lines.getChildAt(0).findViewById(R.id.thumbnail);
        // A height of 0 or 1 would mean a collapsed placeholder, and onScreen also requires the
        // view to lie in the visible area.
        assertTrue(picture.getWidth() + "x" + picture.getHeight(), picture.getHeight() > 1 && onScreen(picture));

        // tap hits the first "Remove" it finds, which is the top line.
        assertTrue(tap(cart.getWindow().getDecorView(), "Remove")); // the first line, the gold ring
        follow(cart);
        assertEquals("Product deleted successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(tap(cart.getWindow().getDecorView(), "MOVE TO SHORTLIST")); // now the first: the necklace
        follow(cart);
        texts = shown(cart);
        // With the ring removed and the necklace moved out, the earrings are the only one of the
        // three still in the cart.
        assertTrue(texts.toString(), !texts.contains("Gold ring") && texts.contains("Jhumka earrings"));

        ((ProductCartShortlistV1Activity) cart).tabLayout.getTabAt(1).select();
        follow(cart);
        texts = shown(cart);
        assertTrue(texts.toString(), texts.contains("Temple necklace") && texts.contains("Diamond ring"));
        // The wish list's products lie over its empty state ("Go to Home", "No products in Wishlist").
        android.graphics.Rect list = new android.graphics.Rect(), message = new android.graphics.Rect();
        cart.findViewById(R.id.cart_frag).getGlobalVisibleRect(list);
        cart.findViewById(R.id.emptyMessage).getGlobalVisibleRect(message);
        // The products' rectangle must fully contain the empty message's rectangle, so the message
        // is covered rather than shown beside the list.
        assertTrue(list + " " + message, list.contains(message));
        assertTrue(tap(cart.getWindow().getDecorView(), "MOVE TO CART")); // the diamond ring, first in the list
        follow(cart);
        assertTrue(shown(cart).toString(), !shown(cart).contains("Diamond ring"));
        // 3 lines, one removed, one moved out and one moved in.
        assertEquals("2", cartCountAfterBack(cart));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void cartV1KeepsItsOrderButtonsInViewOnAPhone() throws Exception {
        // Three lines: the list scrolls in the room left above "Submit Order" and "Back".
        Activity cart = openCart("9876500013", "cart13", "show_named_wishlist_app", "No");
        // Both the order button and the back button must still lie in the visible area on a
        // 360x640 dp screen.
        assertTrue(onScreen(cart.findViewById(R.id.finalize)) && onScreen(cart.findViewById(R.id.back_btn)));
    }

    @Test
    public void cartV1MenuMovesAllShowsTotalsMailsTheSummaryAndClears() throws Exception {
        Activity cart = openCart("9876500014", "cart14", "show_named_wishlist_app", "No");
        // Moves the cart's two lines to the wish list.
        overflow(cart, R.id.tempcart_to_wl);
        assertEquals("2 products moved", ShadowToast.getTextOfLatestToast());
        // Moves the wish list back to the cart: three products, the two just moved plus one
        // already in the list, so the totals below count 3 items.
        overflow(cart, R.id.tempwl_to_cat);
        assertEquals("3 products moved", ShadowToast.getTextOfLatestToast());

        // The second-to-last nav-bar button opens the totals dialog.
        tapBar(cart, -2); // the totals button
        follow(cart);
        List<String> texts = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Cart totals") && texts.contains("Items") && texts.contains("3"));
        // Dismissed so that the next dialog the test reads is the mail dialog rather than the
        // totals.
        ShadowDialog.getLatestDialog().dismiss();

        overflow(cart, R.id.nw_cart);
        android.app.Dialog mail = ShadowDialog.getLatestDialog();
        assertTrue(texts(mail.getWindow().getDecorView()).toString(), texts(mail.getWindow().getDecorView()).contains("Email cart summary"));
        ((android.widget.EditText) mail.findViewById(R.id.wishlistNameEditText)).setText("buyer@example.com");
        // Saving with an address typed sends the summary and shows a toast naming that address.
        mail.findViewById(R.id.saveButton).performClick();
        follow(cart);
        assertEquals("Cart summary sent to buyer@example.com", ShadowToast.getTextOfLatestToast());
        // The summary page (Cart/CartSummary): the three lines and their totals.
        WebViewActivity page = (WebViewActivity) overflow(cart, R.id.view_cart_summary);
        // The shadow WebView only records the loaded URL, so the page is fetched with java.net.URL
        // and its HTML is checked as text.
        String html = new String(new URL(shadowOf(page.webView).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The diamond ring, which came in from the wish list, is among the lines, and the totals
        // row shows 3 items.
        assertTrue(html, html.contains("<td>Diamond ring</td>") && html.contains("<th>3</th><th>40.800</th><th>39.600</th>"));

        overflow(cart, R.id.clear_cart);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        follow(cart);
        assertEquals("Cart cleared", ShadowToast.getTextOfLatestToast());
        // The code checks for an empty cart before it opens the totals.
        tapBar(cart, -2);
        assertEquals("Your cart is empty", ShadowToast.getTextOfLatestToast());
        assertEquals("", cartCountAfterBack(cart)); // no badge on an empty cart
    }

    private static void type(QrCodeScanner scanner, String code) {
        // Text is set directly and the action fired on the field, which calls its editor action
        // listener as the keyboard's Done key would.
        scanner.viewBinding.searchEditText.setText(code);
        scanner.viewBinding.searchEditText.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        idle();
    }

    @Test
    public void qrScannerAddsTypedCodesToTheCart() throws Exception {
        // With session-based cart operation off, the QR button opens the scanner straight away
        // rather than the session list.
        Activity cart = openCart("9876500015", "cart15", "show_qr_scanner_in_cart", "Yes", "show_named_wishlist_app", "No",
                "cart_operation_based_on_session", "No");
        // Index 0 is the first nav-bar button, here the QR button.
        tapBar(cart, 0); // the QR button
        QrCodeScanner scanner = (QrCodeScanner) follow(cart);
        type(scanner, "N-200");
        type(scanner, "E-300");
        // Each typed code is listed with its number in scan order, so the second code is "2.
        // E-300"; containsAll checks presence only, not order.
        assertTrue(shown(scanner).toString(), shown(scanner).containsAll(List.of("2. E-300", "1. N-200")));
        assertTrue(tap(scanner.getWindow().getDecorView(), "Done"));
        follow(scanner);
        assertEquals("2 products added to cart", ShadowToast.getTextOfLatestToast());
        // A successful Done closes the scanner.
        assertTrue(scanner.isFinishing());
        // The cart, opened again from the main screen, lists the scanned products.
        assertTrue(tap(cart.getWindow().getDecorView(), "Back"));
        Activity main = follow(cart);
        assertTrue(tap(((MainActivity) main).bottomBarHelper.getLlBottomToolbar(), "Cart"));
        cart = follow(main);
        List<String> texts = shown(cart);
        assertTrue(texts.toString(), texts.containsAll(List.of("Temple necklace", "Jhumka earrings")));

        // A code that no product has: the scanner shows the server's error and stays open.
        tapBar(cart, 0);
        scanner = (QrCodeScanner) follow(cart);
        type(scanner, "X-999");
        assertTrue(tap(scanner.getWindow().getDecorView(), "Done"));
        follow(scanner);
        assertEquals("No product with code X-999", ShadowToast.getTextOfLatestToast());
        // On an unknown code the scanner does not finish, so the user can correct the entry.
        assertTrue(!scanner.isFinishing());
    }

    @Test
    public void cartSessionsAreListedDeletedAndResumed() throws Exception {
        Activity cart = openCart("9876500015", "cart15", "show_qr_scanner_in_cart", "Yes"); // the sample user's own cart_operation_based_on_session "Yes"
        // The "SS" button opens the session list.
        assertTrue(tap(cart.getWindow().getDecorView(), "SS"));
        Activity sessions = follow(cart);
        assertEquals(CartSessionListActivity.class, sessions.getClass());
        assertTrue(shown(sessions).toString(), shown(sessions).containsAll(List.of("Session: Mumbai fair", "Session: Surat visit")));

        // Tapping a session opens its action dialog; each dialog needs idle() before it can be
        // read.
        assertTrue(tap(sessions.getWindow().getDecorView(), "Session: Mumbai fair"));
        idle();
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete Session"));
        idle();
        // "Delete Session" asks for confirmation in a second dialog, and "Yes" deletes.
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes"));
        follow(sessions);
        assertEquals("Session deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(sessions).toString(), !shown(sessions).contains("Session: Mumbai fair"));

        assertTrue(tap(sessions.getWindow().getDecorView(), "Session: Surat visit"));
        idle();
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Resume Session"));
        // Resuming a session closes the list and returns to the cart.
        assertTrue(sessions.isFinishing());
        // The resumed session is the cart's: its scan button opens the scanner, not the session list.
        cart.getWindow().getDecorView().findViewWithTag("qr_code_btn").performClick();
        assertEquals(QrCodeScanner.class, follow(cart).getClass());
        // Opened again, the list no longer holds the deleted session and marks the resumed one.
        assertTrue(tap(cart.getWindow().getDecorView(), "SS"));
        Activity list = follow(cart);
        List<String> texts = shown(list);
        // The resumed session is marked "Selected", and the deleted one stays gone after a reload.
        assertTrue(texts.toString(), texts.contains("Selected") && !texts.contains("Session: Mumbai fair"));
        // Clear leaves the cart with no session: its scan button opens the session list again.
        assertTrue(tap(list.getWindow().getDecorView(), "Clear"));
        assertTrue(list.isFinishing());
        cart.getWindow().getDecorView().findViewWithTag("qr_code_btn").performClick();
        assertEquals(CartSessionListActivity.class, follow(cart).getClass());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void accountSessionsKeepNewSessionInViewOnAPhone() throws Exception {
        // ME -> Sessions: the user's two sessions, then seven more added with "New Session" (nine).
        MainActivity main = (MainActivity) logIn("9876500007", "secret");
        assertTrue(tap(main.bottomBarHelper.getLlBottomToolbar(), "ME"));
        Activity account = follow(main);
        assertTrue(tap(account.getWindow().getDecorView(), "Sessions"));
        follow(account);
        // The loop runs for i = 3 to 9, seven new sessions "Fair 3" to "Fair 9", which makes nine
        // with the user's two.
        for (int i = 3; i <= 9; i++) {
            assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "New Session"));
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.searchDistributor)).setText("Fair " + i);
            assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Save"));
            follow(account);
        }
        // Even with nine rows on a 360x640 dp screen, the list's close button must still be on
        // screen.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString(), onScreen(ShadowDialog.getLatestDialog().findViewById(R.id.btn_close_list)));
    }

    @Test
    public void namedWishListsAddToTheCartAndAreDeleted() throws Exception {
        // The main screen, shown again from the cart's Back button, reads the named wish list switch.
        Activity cart = openCart("9876500016", "cart16", "show_named_wishlist_app", "Yes");
        assertTrue(tap(cart.getWindow().getDecorView(), "Back"));
        MainActivity main = (MainActivity) follow(cart);
        // Opened without animation (false), so the drawer's items can be tapped after one idle.
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        idle();
        assertTrue(tap(main.getWindow().getDecorView(), "Wishlist"));
        Activity lists = follow(main);
        assertEquals(NamedWishlistActivity.class, lists.getClass());
        List<String> texts = shown(lists);
        // Each list shows its name and its count, for example "2 products" for the first.
        assertTrue(texts.toString(), texts.containsAll(List.of("Bridal picks", "2 products", "Festive", "1 products")));

        // findViewById returns the first match in the tree, which is the first list's menu button.
        lists.findViewById(R.id.named_wishlist_menu).performClick(); // the first list's menu
        idle();
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Add all product to cart"));
        follow(lists);
        assertEquals("2 products added to cart", ShadowToast.getTextOfLatestToast());

        ((android.view.ViewGroup) lists.findViewById(R.id.named_wishlist_list)).getChildAt(1).findViewById(R.id.named_wishlist_menu).performClick();
        idle();
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete Wishlist"));
        idle();
        // Deleting asks for confirmation in a second dialog.
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes"));
        follow(lists);
        texts = shown(lists);
        assertTrue(texts.toString(), texts.contains("Bridal picks") && !texts.contains("Festive"));
    }

    /** Logs in with user preferences on: the login leads to the checkout favourites. */
    private static CheckoutFavourite logInToFavourites() throws Exception {
        // A fresh splash with no saved login leads to the login screen.
        Activity login = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // Set before the login button is pressed, so the screen opened after login reads it and
        // shows the favourites.
        AppConfig.getInstance().settings.put("has_user_preferences", "1");
        ((EditText) login.findViewById(R.id.login_id)).setText("9876500013");
        ((EditText) login.findViewById(R.id.password)).setText("cart13");
        login.findViewById(R.id.login_new).performClick();
        // The cast fails the test if the login led anywhere other than CheckoutFavourite.
        return (CheckoutFavourite) follow(login);
    }

    @Test
    public void checkoutFavouritesAreSavedAndShownWhenReopened() throws Exception {
        CheckoutFavourite favourites = logInToFavourites();
        List<String> texts = shown(favourites);
        assertTrue(texts.toString(), texts.containsAll(List.of("Product preferences", "Checkout preferences")));
        // The favourites screen keys its text fields by preference name.
        favourites.textFields.get("pref_karat").setText("18");
        favourites.textFields.get("pref_delivery_note").setText("Call before delivery");
        assertTrue(tap(favourites.getWindow().getDecorView(), "Save"));
        follow(favourites);
        assertEquals("Preferences saved", ShadowToast.getTextOfLatestToast());

        // Started again, the app logs in by itself; the account screen's preferences row reopens them.
        Activity main = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // Put again after this login, following the rule that a setting is applied after logging
        // in.
        AppConfig.getInstance().settings.put("has_user_preferences", "1");
        assertTrue(tap(((MainActivity) main).bottomBarHelper.getLlBottomToolbar(), "ME"));
        Activity account = follow(main);
        account.findViewById(R.id.user_preferences_row).performClick();
        favourites = (CheckoutFavourite) follow(account);
        assertEquals("18", favourites.textFields.get("pref_karat").getText().toString());
        assertEquals("Call before delivery", favourites.textFields.get("pref_delivery_note").getText().toString());
    }

    @Test
    public void cartTotalsCountALinesQuantity() throws Exception {
        // User 140's cart: the gold ring (3.250 g), raised to 2 pcs in the V2 cart.
        Activity main = logIn("9876500140", "cart140");
        // Style "1" makes the next cartTab open the V2 cart.
        AppConfig.getInstance().settings.put("cart_style", "1");
        Activity cart = cartTab(main);
        assertTrue(tap(cart.getWindow().getDecorView(), "Rings"));
        // A missing drawable would leave the stepper's plus button blank.
        assertTrue(((android.widget.ImageView) follow(cart).findViewById(R.id.icon_plus)).getDrawable() != null); // the stepper shows its sign
        // One tap raises the gold ring from 1 piece to 2.
        follow(cart).findViewById(R.id.icon_plus).performClick();
        // Finishing the category screen returns to the main screen before the style changes.
        follow(cart).finish();
        // Style "0" gives the V1 cart, whose second-to-last nav-bar button opens the totals.
        AppConfig.getInstance().settings.put("cart_style", "0");
        cart = cartTab(main);
        tapBar(cart, -2); // the totals button
        follow(cart);
        List<String> texts = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Two pieces of the 3.250 g ring give 2 x 3.250 = 6.500 in the totals, alongside the item
        // count "2".
        assertTrue(texts.toString(), texts.containsAll(List.of("Items", "2", "6.500")));
    }

    @Test
    public void cartV2LineKeepsItsQuantityWhenItsSheetIsSubmittedEmpty() throws Exception {
        Activity cart = openCart("9876500140", "cart140", "cart_style", "1");
        assertTrue(tap(cart.getWindow().getDecorView(), "Rings"));
        android.widget.TextView quantity = follow(cart).findViewById(R.id.text_quantity);
        String before = quantity.getText().toString();
        quantity.performClick();
        idle();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.input_sheet_field)).setText("");
        sheet.findViewById(R.id.input_sheet_submit).performClick();
        idle();
        assertEquals(before, quantity.getText().toString());
    }

    @Test
    public void cartV2ListsTheCartGroupedWithItsTotals() throws Exception {
        Activity cart = openCart("9876500017", "cart17", "cart_style", "1", "show_named_wishlist_app", "No");
        assertEquals(ProductCartShortlistV2Activity.class, cart.getClass());
        // The gold ring and the temple necklace: 3.250 + 28.500 gross, 3.100 + 27.800 net.
        List<String> texts = shown(cart);
        assertTrue(texts.toString(), texts.containsAll(List.of("Category", "31.750 gms", "Net Wt", "30.900 gms", "Quantity", "Pieces", "2")) && !texts.contains("Your cart is empty"));
        // The wish list's menu: its items read in words; Remove all leaves its empty text without the old totals.
        ViewGroup bar = ((ProductCartShortlistV2Activity) cart).shortlistContainer;
        // The last nav-bar button opens the wish list's popup menu.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The two titles are pinned by item id, so a change to either wording fails here.
        assertEquals(List.of("Move all to Wishlist", "Move all from Wishlist to cart"), List.of(menu.getMenu().findItem(R.id.moveToCart).getTitle().toString(), menu.getMenu().findItem(R.id.moveToWishList).getTitle().toString()));
        // The my_shortlist item opens a dialog with "Remove All".
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.my_shortlist));
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remove All"));
        follow(cart);
        texts = shown(cart);
        assertTrue(texts.toString(), texts.contains("No items in Wishlist") && !texts.contains("8.200 gms"));
    }

    @Test
    public void cartV2LineMovedToTheWishlistShowsWishedInTheProductList() throws Exception {
        // These settings are served with the login's data instead of being put into AppConfig
        // after login.
        serveWith("settings.cart_style", "1", "settings.show_named_wishlist_app", "No", "settings.show_wishlist_btn_matrix", "No");
        Activity main = logIn("9876500017", "cart17"), cart = cartTab(main);
        assertTrue(tap(cart.getWindow().getDecorView(), "Rings"));
        assertTrue(tap(follow(cart).getWindow().getDecorView(), "+ Wishlist")); // the gold ring
        // Finishing the category screen leaves the main screen on top, where the toast has already
        // been shown.
        follow(cart).finish();
        assertEquals("Product moved", ShadowToast.getTextOfLatestToast());
        assertTrue(tap(main.getWindow().getDecorView(), "Rings"));
        // The product list shows names in capitals, so the cell is found by "GOLD RING".
        View ring = cellOf(follow(main).getWindow().getDecorView(), "GOLD RING");
        // The ring's wish-list icon is visible in its cell once the line has moved to the wish
        // list.
        assertTrue(ring.findViewById(R.id.iv_in_wish_list).isShown());
    }

    @Test
    public void cartV2AsksInWordsBeforeRemovingALine() throws Exception {
        Activity cart = openCart("9876500017", "cart17", "cart_style", "1");
        assertTrue(tap(cart.getWindow().getDecorView(), "Rings"));
        // The edit icon on a V2 line opens the remove confirmation dialog.
        follow(cart).findViewById(R.id.icon_edit).performClick();
        idle();
        List<String> texts = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The dialog names the line by its product code.
        assertTrue(texts.toString(), texts.containsAll(List.of("Are you sure?", "Remove R-100 from cart?", "Yes, remove", "No")));
    }

    @Test
    public void cartV2RefusesToOrderAnEmptyCartInWords() throws Exception {
        Activity cart = openCart("9876500016", "cart16", "cart_style", "1");
        // The empty cart must show its empty text and still offer "Place order" to tap.
        assertTrue(shown(cart).toString(), shown(cart).contains("Your cart is empty") && tap(cart.getWindow().getDecorView(), "Place order"));
        assertEquals("Add at least one item to the cart before placing the order", ShadowToast.getTextOfLatestToast());
    }

    /** Logs in as user 18, applies the settings given as key, value pairs, and opens the POS scanner from the V2 cart. */
    private static Activity posScanner(String... settings) throws Exception {
        // The V2 cart with both scanner switches on; the extra settings follow, applied after the
        // cart has opened.
        Activity cart = openCart("9876500018", "cart18", "cart_style", "1", "show_qr_scanner_in_cart", "Yes",
                "show_pos_scanner_in_cart", "show");
        // Pairs are read two at a time, so ("a", "b", "c", "d") puts a = b and c = d; an odd count
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < settings.length; i += 2) AppConfig.getInstance().settings.put(settings[i], settings[i + 1]);
        ViewGroup bar = ((ProductCartShortlistV2Activity) cart).cartContainer;
        for (int i = 0; i < bar.getChildCount(); i++) {
            // The scanner button is the first ImageButton among the bar's children; other kinds of
            // child are skipped.
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) {
                bar.getChildAt(i).performClick(); // the scanner button, the first icon
                break;
            }
        }
        Activity pos = follow(cart);
        // Fails the test unless the button led to the POS scanner.
        assertEquals(PosScannerActivity.class, pos.getClass());
        return pos;
    }

    /** Types the code into the scanner's field and presses the keyboard's action. */
    private static void scan(Activity pos, String code) throws Exception {
        EditText field = pos.findViewById(R.id.et_barcode);
        field.setText(code);
        // Fires the field's editor action listener as the keyboard's Done key would, and follow
        // lets the scan's result appear.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        follow(pos);
    }

    @Test
    public void posScannerAddsATypedCodeToTheCart() throws Exception {
        Activity pos = posScanner();
        ((android.widget.CompoundButton) pos.findViewById(R.id.switch_auto_add)).setChecked(true);
        scan(pos, "N-200");
        // The toast counts one product added.
        assertEquals("1 products added to cart", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void posScannerSoundsAScanAfterTheScreenWasLeftAndResumed() throws Exception {
        Activity pos = posScanner();
        // A pause and resume pass the screen through its leave and return callbacks before the
        // scan.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(pos);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(pos);
        ((android.widget.CompoundButton) pos.findViewById(R.id.switch_auto_add)).setChecked(true);
        scan(pos, "N-200");
        // The sound helper is a private field, so it is read by reflection; a renamed field makes
        // getDeclaredField throw.
        java.lang.reflect.Field field = PosScannerActivity.class.getDeclaredField("notificationSound");
        field.setAccessible(true);
        android.media.SoundPool pool = ((sound.NotificationSound) field.get(pos)).getSoundPool();
        // The pool must exist after the resume, and its shadow must record that the scan-success
        // sound was played.
        assertTrue(pool != null && shadowOf(pool).wasResourcePlayed(R.raw.pos_scan_success));
    }

    /** The code the scanner gave its product detail panel to show. */
    private static String detailCode(Activity pos) {
        // Reads the "product_id" argument of the fragment in the detail panel; a missing fragment
        // there throws NullPointerException.
        return ((PosScannerActivity) pos).getSupportFragmentManager().findFragmentById(R.id.rl_detail_content).getArguments().getString("product_id");
    }

    @Test
    public void posScannerShowsACodeScannedAgainAfterAnotherOnAPhone() throws Exception {
        Activity pos = posScanner("show_view_product_buttoon_app_scanview", "show");
        scan(pos, "100"); // the gold ring, back to the scanner, the temple necklace, back, the gold ring again
        // Back leaves the product detail and returns to the scanner field.
        pos.onBackPressed();
        scan(pos, "200");
        pos.onBackPressed();
        scan(pos, "100");
        // The third scan repeats the first code, and the panel must show it again, not keep the
        // previous product.
        assertEquals("100", detailCode(pos));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void posScannerOnATabletShowsTheCodeItAddedInItsPanel() throws Exception {
        Activity pos = posScanner();
        ((android.widget.CompoundButton) pos.findViewById(R.id.switch_auto_add)).setChecked(true);
        scan(pos, "N-200");
        // With auto-add on, the panel shows the code that was just added.
        assertEquals("N-200", detailCode(pos));
    }

    private static NamedWishlistActivity openNamedLists(MainActivity main) throws Exception {
        // Opened without animation so the "Wishlist" item can be tapped after one idle.
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        idle();
        assertTrue(tap(main.getWindow().getDecorView(), "Wishlist"));
        return (NamedWishlistActivity) follow(main);
    }

    /** The product list's cell that shows the text. */
    private static View cellOf(View view, String text) {
        // Depth-first search; only a visible TextView whose whole text equals the label matches,
        // so partial text does not match.
        if (view.isShown() && view instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) view).getText()))) {
            while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View cell = cellOf(((ViewGroup) view).getChildAt(i), text);
            if (cell != null) return cell;
        }
        // null when no visible view carries the text, which the callers' asserts then catch.
        return null;
    }

    @Test
    public void aDesignTappedInANamedListLeavesThatList() throws Exception {
        MainActivity main = (MainActivity) logIn("9876500041", "cart41");
        NamedWishlistActivity lists = openNamedLists(main);
        // "Wedding" starts with two products.
        assertTrue(shown(lists).toString(), shown(lists).containsAll(List.of("Wedding", "Daily wear", "2 products")));
        assertTrue(tap(lists.getWindow().getDecorView(), "Wedding"));
        Activity matrix = follow(lists);
        // The gold ring's wish-list icon, highlighted in a named list.
        View ring = cellOf(matrix.getWindow().getDecorView(), "GOLD RING");
        assertTrue(shown(matrix).toString(), ring != null);
        // Tapping the highlighted icon inside a named list takes the product out of that list.
        ring.findViewById(R.id.iv_in_wish_list).performClick();
        follow(matrix);
        assertEquals("Removed from Wedding", ShadowToast.getTextOfLatestToast());
        List<String> texts = shown(openNamedLists(main));
        // Reopened, "Wedding" has fallen from 2 products to 1 while "Daily wear" keeps its 2.
        assertTrue(texts.toString(), texts.containsAll(List.of("Wedding", "1 products", "Daily wear", "2 products")));
    }

    @Test
    public void reorderBringsAnOrdersLinesBackIntoTheCart() throws Exception {
        Activity main = logIn("9876500040", "cart40");
        AppConfig.getInstance().settings.put("show_named_wishlist_app", "No");
        // The V2 cart and order details (cart_style 1 without paging), which hold the Reorder item; the gold ring raised to 2 pcs.
        AppConfig.getInstance().settings.put("cart_style", "1");
        Activity cart = cartTab(main);
        assertTrue(tap(cart.getWindow().getDecorView(), "Rings"));
        // One tap raises the gold ring to 2 pieces before the order is placed.
        follow(cart).findViewById(R.id.icon_plus).performClick();
        // Placing the order takes its lines out of the cart, so the reorder below is what brings
        // them back.
        assertTrue(tap(follow(cart).getWindow().getDecorView(), "Place order"));
        follow(cart);
        Activity orders = openAllOrders(main);
        assertTrue(tap(orders.getWindow().getDecorView(), "Order No: ORD-1003"));
        Activity detail = follow(orders);
        assertEquals(OrderDetailV2Activity.class, detail.getClass());
        // Reorder is picked from the order detail's options menu.
        shadowOf(detail).clickMenuItem(R.id.action_reorder);
        follow(detail);
        assertEquals("Order ORD-1003 added to cart", ShadowToast.getTextOfLatestToast());
        cart = cartTab(main); // the ring back at its 2 pcs
        // Two pieces of the 3.250 g ring show 2 x 3.250 = 6.500 gms.
        assertTrue(shown(cart).toString(), shown(cart).containsAll(List.of("Rings", "6.500 gms", "2 pcs")));
        cart.finish();

        // Switching back to style "0" opens the V1 cart from the bottom bar.
        AppConfig.getInstance().settings.put("cart_style", "0");
        assertTrue(tap(((MainActivity) main).bottomBarHelper.getLlBottomToolbar(), "Cart"));
        cart = follow(main);
        assertTrue(shown(cart).toString(), shown(cart).containsAll(List.of("Gold ring", "Jhumka earrings")));
        // The line's texts are joined with spaces, so the ring's weights, karat and quantity must
        // appear in this exact order.
        assertTrue(shown(cart).toString(), String.join(" ", shown(cart)).contains("Gold ring Gross Wt 3.250 Net Wt 3.100 Karat 22 Qty 2"));
        // The badge counts the two lines, the ring and the earrings.
        assertEquals("2", cartCountAfterBack(cart));
    }

}
