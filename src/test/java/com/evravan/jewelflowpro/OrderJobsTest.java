package com.evravan.jewelflowpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.evravan.jewelflowpro.feature_checkout_favourite.CheckoutFavourite;
import com.evravan.jewelflowpro.feature_feedback.FeedbackActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_order.AllOrders;
import com.evravan.jewelflowpro.feature_order.AllorderNewActivity;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;
import com.evravan.jewelflowpro.feature_order.OrderDetailV1Activity;
import com.evravan.jewelflowpro.feature_order.ReviewOrderActivity;
import com.evravan.jewelflowpro.feature_splash.SplashActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.ui.AppConfig;

/** Checkout from the cart and the order lists, details and cancel. */
/**
 * A tall screen, so that the order lists lay out every row. The tests share the stand-in's
 * orders, so they run in name order: the cancels first, then the orders placed (ORD-1003, ORD-1004).
 */
@Config(qualifiers = "h1800dp")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends AppJourney {

    @Test
    public void placingTheCartShowsTheOrderInAllOrders() throws Exception {
        Activity main = logIn("9876543210", "secret");
        Activity cart = addARingAndOpenCart(main);
        assertTrue(tap(cart.getWindow().getDecorView(), "Submit Order"));
        main = follow(cart);
        assertEquals(MainActivity.class, main.getClass());
        // All orders (the "old" listing, AllOrders): the new order above the seeded ones of the last 30 days.
        Activity list = openAllOrders(main);
        assertEquals(AllOrders.class, list.getClass());
        List<String> texts = texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Order No: ORD-1003") && texts.contains("Items : 2") && texts.contains("Order No: ORD-1002")
                && texts.contains("Order No: ORD-1001") && !texts.contains("Order No: ORD-1000"));
        // The cart is empty now: its Submit Order says so.
        cart = cartTab(main);
        assertFalse(texts(cart.getWindow().getDecorView()).contains("Gold ring"));
        assertTrue(tap(cart.getWindow().getDecorView(), "Submit Order"));
        assertEquals(cart.getString(R.string.empty_cart), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allOrdersFilterNarrowedUntilNoOrderMatchesShowsNoOrder() throws Exception {
        AllOrders list = (AllOrders) openAllOrders(logIn("9876543210", "secret"));
        list.searchEditText.setText("1002");
        follow(list);
        assertTrue(texts(list.ordersRecyclerView).toString(), texts(list.ordersRecyclerView).contains("Order No: ORD-1002"));
        list.searchEditText.setText("10029");
        follow(list);
        assertTrue(texts(list.ordersRecyclerView).toString(), texts(list.ordersRecyclerView).stream().noneMatch(t -> t.startsWith("Order No: ")));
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
        // The status tabs stand under their label; the empty state's title shows only when no order does.
        assertTrue(texts.toString(), texts.contains("Group by status") && !texts.contains("No orders found"));
        Activity detail = openOrder(list, "Order No: ORD-1002");
        assertTrue(texts(detail.getWindow().getDecorView()).contains("Jhumka earrings"));
        cancel(detail, "Ordered twice");
        assertTrue(detail.isFinishing());
        list = openAllOrders(main);
        texts = texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Cancelled"));
        // A search that no order matches shows the empty state's title and image under the box,
        // whose hint says what it searches, on a phone.
        org.robolectric.RuntimeEnvironment.setQualifiers("w360dp-h640dp-xhdpi");
        list = openAllOrders(main);
        EditText search = list.findViewById(R.id.txt_search);
        search.setText("ORD-9");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        texts = texts(follow(list).getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("No orders found") && !texts.contains("Order No: ORD-1002"));
        android.widget.ImageView empty = list.findViewById(R.id.img_empty);
        assertTrue("Search by order no".equals(String.valueOf(search.getHint())) && empty.getDrawable() != null && onScreen(empty) && onScreen(search));
    }

    @Test
    public void cancellingWithoutAReasonShowsTheAppsMessage() throws Exception {
        Activity main = logIn("9876543210", "secret");
        AppConfig.getInstance().settings.put("all_order_listing_style", "new");
        Activity detail = openOrder(openAllOrders(main), "Order No: ORD-1001");
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(List.of("Diamond ring", "Temple necklace")));
        cancel(detail, " ");
        assertEquals("Enter Reason for cancellation", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void orderDetailsV3ShowTheOrdersGroups() throws Exception {
        // The V3 cart's variant (cart_style 1 with paging) opens orders in OrderDetailV3Activity.
        Activity list = openAllOrders("9876543210", "secret", "cart_style", "1", "show_cartVC_with_paging_options", "yes");
        assertTrue(tap(list.getWindow().getDecorView(), "Order No: ORD-1001"));
        Activity detail = follow(list);
        List<String> texts = texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Order Details - #ORD-1001", "Rings", "4.100 gms", "32.600 gms")));
        // Both group rows show; tapping a group's name opens that group's lines (CartGroupFragment).
        assertTrue(texts.toString(), texts.contains("Necklaces") && tap(detail.getWindow().getDecorView(), "Necklaces"));
        texts = texts(follow(detail).getWindow().getDecorView());
        assertTrue(texts.toString(), java.util.Collections.frequency(texts, "N-200") == 1 && !texts.contains("R-101")); // its one line, once
        assertTrue(texts.toString(), texts.contains("Karat:") && !texts.contains("Size:")); // ordered without a size: no bare "Size:"
    }

    @Test
    public void orderDetailsV3SummaryShowsAZeroAverageWhenTheOrderSendsNoPercentages() throws Exception {
        Activity list = openAllOrders("9876543210", "secret", "cart_style", "1", "show_cartVC_with_paging_options", "yes");
        assertTrue(tap(list.getWindow().getDecorView(), "Order No: ORD-1001"));
        Activity detail = follow(list);
        assertEquals("0.00", ((TextView) detail.findViewById(R.id.odv3_average)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void orderDetailsV3OnAPhoneShowAGroupsLinesAndTotalsInTheirOwnPanelThatBackCloses() throws Exception {
        Activity list = openAllOrders("9876543210", "secret", "cart_style", "1", "show_cartVC_with_paging_options", "yes");
        // On the phone, then at the default size.
        for (String size : List.of("w360dp-h640dp-xhdpi", "w320dp-h470dp-mdpi")) {
            org.robolectric.RuntimeEnvironment.setQualifiers(size);
            assertTrue(tap(list.getWindow().getDecorView(), "Order No: ORD-1001"));
            Activity detail = follow(list);
            assertTrue(tap(detail.getWindow().getDecorView(), "Rings"));
            follow(detail);
            // The group's header, its lines and its totals bar, each label with its word.
            for (int id : new int[] {R.id.title_text, R.id.product_list, R.id.pieces_text, R.id.gross_weight_label, R.id.gross_weight_text, R.id.wastage_label, R.id.wastage_text}) {
                assertTrue(size + " " + detail.getResources().getResourceEntryName(id), onScreen(detail.findViewById(id)));
            }
            assertTrue(texts(detail.getWindow().getDecorView()).containsAll(List.of("Rings", "R-101", "1 pcs", "Gross Wt", "4.100 gms", "Wastage", "0% W")));
            // The lines take the window's whole width, in a panel of their own; Back closes it and shows the groups.
            assertEquals(detail.getWindow().getDecorView().getWidth(), detail.findViewById(R.id.product_list).getWidth());
            detail.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(detail.isFinishing());
            assertTrue(detail.findViewById(R.id.product_list) == null && onScreen(detail.findViewById(R.id.odv3_cart_list)));
            detail.finish();
        }
    }

    @Test
    public void orderDetailsV3ViewPdfShowsTheOrdersLines() throws Exception {
        serveWith("settings.cart_style", "1", "settings.show_cartVC_with_paging_options", "yes");
        Activity list = openAllOrders(logIn("9876543210", "secret"));
        assertTrue(tap(list.getWindow().getDecorView(), "Order No: ORD-1001"));
        Activity detail = follow(list);
        shadowOf(detail).clickMenuItem(R.id.menu_item_view_pdf);
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The viewer's download of the URL: the order's PDF, its lines and totals.
        java.net.HttpURLConnection download = (java.net.HttpURLConnection) new java.net.URL(viewer.getData().toString()).openConnection();
        assertEquals(200, download.getResponseCode());
        assertEquals("application/pdf", download.getContentType());
        String pdf = new String(download.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("(Order ORD-1001)") && pdf.contains("(R-101 Diamond ring: 1 pcs, 4.100 g)")
                && pdf.contains("(N-200 Temple necklace: 1 pcs, 28.500 g)") && pdf.contains("(Items: 2, Gross Wt: 32.600 g, Pending)"));
    }

    @Test
    public void placingWithFinaliseFieldsRecordsTheClientAndRetailer() throws Exception {
        FinalizeOrderActivity form = openFinaliseForm();
        assertTrue(texts(form.getWindow().getDecorView()).containsAll(List.of("Client", "Retailer *", "Select Client")));
        // The client from SearchSelectClientActivity, the retailer from SelectRetailer.
        form.clientMasterTextView.performClick();
        pick(form, null, "Nair Gold Palace");
        form.retailerSpinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        pick(form, "Pune", "Name: Shree Jewellers");
        assertEquals("Nair Gold Palace (Priya Nair)", form.clientMasterTextView.getText().toString());
        form.textFieldViews.get("remarks").setText("Deliver by Friday");
        assertTrue(tap(form.getWindow().getDecorView(), "Place Order"));
        Activity review = follow(form);
        assertEquals(ReviewOrderActivity.class, review.getClass());
        assertTrue(texts(review.getWindow().getDecorView()).containsAll(List.of("Designs", "1 Pcs", "4.100")));
        review.findViewById(R.id.review_place_order).performClick();
        Activity main = follow(review);
        AppConfig.getInstance().settings.put("all_order_listing_style", "new");
        List<String> texts = texts(openAllOrders(main).getWindow().getDecorView());
        // The shown fields under the form's labels, the client and retailer by name.
        assertTrue(texts.toString(), texts.containsAll(List.of("Order No: ORD-1004", "Client: Nair Gold Palace",
                "Retailer: Shree Jewellers", "Client : Nair Gold Palace", "Retailer : Shree Jewellers", "Remarks : Deliver by Friday")));
    }

    @Test
    public void placingFromTheReviewScreenWhenTheCartListHoldsNoDesignsPlacesTheOrder() throws Exception {
        // A copy of the data: the order placed here stays out of the other tests' order numbers.
        serveWith("settings.cart_style", "1", "settings.show_cartVC_with_paging_options", "yes");
        // User 110's V3 cart: Place order refuses the out-of-stock studs; OK drops them and reloads the app's
        // cart list, which then holds no design lines: the next Place order opens the review screen with no form.
        Activity cart = cartTab(logIn("9876500110", "cart110"));
        assertTrue(tap(cart.getWindow().getDecorView(), "Place order"));
        follow(cart);
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        follow(cart);
        assertTrue(tap(cart.getWindow().getDecorView(), "Place order"));
        Activity review = follow(cart);
        assertEquals(ReviewOrderActivity.class, review.getClass());
        review.findViewById(R.id.review_place_order).performClick();
        follow(review);
        assertEquals("Order placed", ShadowToast.getTextOfLatestToast());
        assertTrue(review.isFinishing());
    }

    @Test
    public void placingWithoutTheRequiredClientShowsTheAppsMessage() throws Exception {
        FinalizeOrderActivity form = openFinaliseForm();
        assertTrue(tap(form.getWindow().getDecorView(), "Place Order"));
        assertEquals("Select Client", ShadowToast.getTextOfLatestToast());
        assertEquals(FinalizeOrderActivity.class, follow(form).getClass());
    }

    @Test
    public void placingBelowTheMinimumWeightShowsTheAppsAlert() throws Exception {
        Activity main = logIn("9876500050", "order50");
        AppConfig.getInstance().settings.put("enable_minimum_cart_quantity", "Yes");
        Activity cart = addARingAndOpenCart(main);
        assertTrue(tap(cart.getWindow().getDecorView(), "Submit Order"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Order cannot be processed as the minimum order weight is less than 10 grams."));
        assertTrue(texts(follow(cart).getWindow().getDecorView()).contains("Diamond ring"));
    }

    @Test
    public void placingWithTheMinimumWeightMetShowsTheOrderInAllOrders() throws Exception {
        // User 51's cart holds the Temple necklace (28.500 g), above the user's minimum of 10 g.
        Activity main = logIn("9876500051", "order51");
        AppConfig.getInstance().settings.put("enable_minimum_cart_quantity", "Yes");
        AppConfig.getInstance().settings.put("background_order_processing", "Yes"); // placed by Finalize/update_session_user_id
        Activity cart = cartTab(main);
        assertTrue(tap(cart.getWindow().getDecorView(), "Submit Order"));
        List<String> texts = texts(openAllOrders(follow(cart)).getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Items : 1") && texts.stream().anyMatch(t -> t.startsWith("Order No: ORD-")));
    }

    @Test
    public void quantityAndKaratPickedInTheCartStayWithTheOrder() throws Exception {
        // User 140's gold ring (R-100, 3.250 g, 22 karat), raised to 2 pcs and set to size 14 and karat 18 in the V2 cart.
        Activity main = logIn("9876500140", "cart140");
        AppConfig.getInstance().settings.put("cart_style", "1");
        Activity cart = cartTab(main);
        assertTrue(tap(cart.getWindow().getDecorView(), "Rings"));
        follow(cart);
        // Its size 14: the size's cell shows no words while none is picked.
        ((android.view.ViewGroup) cart.findViewById(R.id.options_grid)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "14"));
        follow(cart).finish();
        cart = cartTab(main);
        assertTrue(tap(cart.getWindow().getDecorView(), "Rings"));
        follow(cart);
        assertTrue(texts(cart.getWindow().getDecorView()).toString(), tap(cart.getWindow().getDecorView(), "Karat: "));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "18"));
        follow(cart).findViewById(R.id.icon_plus).performClick();
        follow(cart);
        assertTrue(texts(cart.getWindow().getDecorView()).toString(), tap(cart.getWindow().getDecorView(), "Place order"));
        follow(cart);
        Activity list = openAllOrders(main);
        List<String> texts = texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Items : 2", "Gross Wt : 6.500")));
        // Its details (V2): the group's 2 pcs and the line's karat 18 and size 14.
        assertTrue(tap(list.getWindow().getDecorView(), texts.stream().filter(t -> t.startsWith("Order No: ")).findFirst().get()));
        texts = texts(follow(list).getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("R-100", "2 pcs", "6.500 gms", "18", "14")) && !texts.contains("22"));
    }

    @Test
    public void orderFeedbackAfterPlacingIsSent() throws Exception {
        FeedbackActivity feedback = placeWithFeedback();
        assertTrue(texts(feedback.getWindow().getDecorView()).containsAll(List.of("Order placed", "Your order ORD-1003 has been placed", "How was ordering?", "Comments")));
        // The comment left out: the form marks it and sends nothing.
        assertTrue(tap(feedback.getWindow().getDecorView(), "Submit"));
        assertEquals("This field is required", String.valueOf(feedback.textAreas.get("comments").getError()));
        assertFalse(feedback.isFinishing());
        feedback.spinners.get("rating").setSelection(1);
        feedback.textAreas.get("comments").setText("Quick checkout");
        assertTrue(tap(feedback.getWindow().getDecorView(), "Submit"));
        follow(feedback);
        assertEquals("Thank you for your feedback on ORD-1003: Fair, Quick checkout", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void orderFeedbackLeftOpenIsAskedAgainAtTheNextStart() throws Exception {
        FeedbackActivity feedback = placeWithFeedback("settings.force_order_feedback", "Yes");
        feedback.findViewById(R.id.feedback_close).performClick();
        // The app started again: the main screen opens the order's feedback, which is sent from there
        // (and, once the home screen is answered, the KAM order form for the order kept as kam_feedback_order).
        started.clear();
        startAgain();
        Activity screen = started.get(FeedbackActivity.class);
        assertTrue(screen != null);
        assertTrue(texts(screen.getWindow().getDecorView()).toString(), texts(screen.getWindow().getDecorView())
                .containsAll(List.of("Normal order feedback force resume alert title text", "How was ordering?")));
        ((FeedbackActivity) screen).textAreas.get("comments").setText("Found it later");
        assertTrue(tap(screen.getWindow().getDecorView(), "Submit"));
        follow(screen);
        assertEquals("Thank you for your feedback on ORD-1003: Easy, Found it later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void visitingCardPickedAtFinaliseGoesWithTheOrder() throws Exception {
        serveWith("users.0.show_vc_finalise_fields", "1", "users.0.vc_finalise_fields_required", "1", "settings.show_finalise_fields", "Yes",
                "settings.show_review_order_screen", "No", "finalize_fields.0.required", "0", "finalize_fields.1.required", "0");
        Activity cart = addARingAndOpenCart(logIn("9876543210", "secret"));
        assertTrue(tap(cart.getWindow().getDecorView(), "Submit Order"));
        FinalizeOrderActivity form = (FinalizeOrderActivity) follow(cart);
        // The card is required: without one the form says so.
        assertTrue(tap(form.getWindow().getDecorView(), "Place Order"));
        assertEquals("Please select Visiting card", ShadowToast.getTextOfLatestToast());
        // The front card from the picker's camera.
        shadowOf(form.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        form.visitingCardMap.get("visiting_card").frontImage.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        java.io.File photo = java.io.File.createTempFile("card", ".jpg");
        java.nio.file.Files.write(photo.toPath(), "a visiting card".getBytes());
        Intent taken = new Intent().putParcelableArrayListExtra(app.media.picker.ImagePicker.EXTRA_FILES,
                new java.util.ArrayList<>(List.of(new app.media.SelectedImage(android.net.Uri.fromFile(photo)))));
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, taken);
        shadowOf(form).getNextStartedActivity(); // the camera's screen, answered above
        shadowOf(Looper.getMainLooper()).idle();
        // The picker crops the camera's photo (cropCameraImage): uCrop's screen hands the card back.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_URI, android.net.Uri.fromFile(photo)));
        shadowOf(form).getNextStartedActivity(); // uCrop's screen, answered above
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(form.getWindow().getDecorView()).contains("Remove"));
        // Place Order uploads the card (Finalize/upload_visiting_card), then places the order with the card's name.
        assertTrue(tap(form.getWindow().getDecorView(), "Place Order"));
        assertTrue(texts(follow(form).getWindow().getDecorView()).contains("Your order ORD-1003 has been placed"));
        // The card where the app loads visiting cards from (cdn uploads/visiting_card/<name>).
        assertTrue(form.frontCardPath, form.frontCardPath.startsWith("android_1-"));
        java.net.URL card = new java.net.URL("http://" + address + "/uploads/visiting_card/" + form.frontCardPath);
        assertEquals("a visiting card", new String(card.openStream().readAllBytes()));
    }

    @Test
    public void visitingCardOfTheResumedSessionIsRemoved() throws Exception {
        serveWith("users.6.show_vc_finalise_fields", "1", "cart_sessions.15.0.card1", "android_15-fair.jpeg", "settings.show_finalise_fields", "Yes");
        Activity main = logIn("9876500015", "cart15");
        FinalizeOrderActivity form = finaliseInSession(main, "Session: Mumbai fair");
        // The session's stored card shows with its Remove; Remove -> Yes deletes it from the session.
        assertTrue(tap(form.getWindow().getDecorView(), "Remove"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes"));
        follow(form);
        assertFalse(texts(form.getWindow().getDecorView()).contains("Remove"));
        // Resumed again, the session has no card to show.
        form = finaliseInSession(form, "Session: Mumbai fair");
        assertTrue(texts(form.getWindow().getDecorView()).contains("Add Visiting Card") && !texts(form.getWindow().getDecorView()).contains("Remove"));
    }

    /** The cart's sessions (SS): resumes the session, starts the app again (the login takes the resumed session) and opens the finalise form with a ring in the cart. */
    private static FinalizeOrderActivity finaliseInSession(Activity screen, String session) throws Exception {
        Activity cart = cartTab(screen instanceof MainActivity ? screen : startAgain());
        assertTrue(tap(cart.getWindow().getDecorView(), "SS"));
        Activity sessions = follow(cart);
        assertTrue(tap(sessions.getWindow().getDecorView(), session));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Resume Session"));
        cart = addARingAndOpenCart(startAgain());
        assertTrue(tap(cart.getWindow().getDecorView(), "Submit Order"));
        return (FinalizeOrderActivity) follow(cart);
    }

    /** The app started again from its launcher, with the login it keeps. */
    private static Activity startAgain() throws Exception {
        Activity screen = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        return screen instanceof CheckoutFavourite ? pastPreferences(screen) : screen;
    }

    /** With no review screen, the finalise form's Place Order places the ring and opens the order's feedback form. */
    private static FeedbackActivity placeWithFeedback(String... more) throws Exception {
        List<String> switches = new java.util.ArrayList<>(List.of("settings.show_finalise_fields", "Yes", "settings.show_review_order_screen", "No",
                "finalize_fields.0.required", "0", "finalize_fields.1.required", "0"));
        switches.addAll(List.of(more));
        serveWith(switches.toArray(new String[0]));
        Activity cart = addARingAndOpenCart(logIn("9876543210", "secret"));
        assertTrue(tap(cart.getWindow().getDecorView(), "Submit Order"));
        Activity form = follow(cart);
        assertTrue(tap(form.getWindow().getDecorView(), "Place Order"));
        return (FeedbackActivity) follow(form);
    }

    private static FinalizeOrderActivity openFinaliseForm() throws Exception {
        Activity main = logIn("9876543210", "secret");
        AppConfig.getInstance().settings.put("show_finalise_fields", "Yes");
        AppConfig.getInstance().settings.put("show_review_order_screen", "Yes");
        Activity cart = addARingAndOpenCart(main);
        assertTrue(tap(cart.getWindow().getDecorView(), "Submit Order"));
        return (FinalizeOrderActivity) follow(cart);
    }

    /** Searches (when given) and taps the row in the picker that the caller started; hands its result back. */
    private static void pick(Activity caller, String search, String row) throws Exception {
        Activity picker = follow(caller);
        if (search != null) {
            ((SearchView) picker.findViewById(R.id.select_retailer_search)).setQuery(search, false);
            follow(picker);
        }
        assertTrue(texts(picker.getWindow().getDecorView()).toString(), tap(picker.getWindow().getDecorView(), row));
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        follow(caller);
    }

    /** Adds the Rings list's first product: the Diamond ring, as the category's default sort (latest) lists it. */
    private static Activity addARingAndOpenCart(Activity main) throws Exception {
        assertTrue(tap(main.getWindow().getDecorView(), "Rings"));
        Activity rings = follow(main);
        assertTrue(tap(rings.getWindow().getDecorView(), "Add to Cart"));
        follow(rings);
        return cartTab(main);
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
