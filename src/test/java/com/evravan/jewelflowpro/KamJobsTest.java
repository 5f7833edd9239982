/*
 * Runs user journeys under Robolectric through the bulk-order screens, the KAM order listing, its
 * set-up screens and tracking, a vendor filter, a paged product grid and a code scanner. Each test
 * logs in, clicks through real activities and checks the text they show. The screens they start
 * are built by hand. openForResult stores the request in the static request field, and returnTo
 * later sends the finished screen's result back through that same request. An openForResult call
 * between the two changes the request, so tests save it in a local first. idle runs the main
 * looper and real time in steps, which lets network answers arrive before a check. Tests that
 * switch settings on the AppConfig singleton set them back in finally blocks.
 */
package com.evravan.jewelflowpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderActivity;
import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderFinalize;
import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderItemActivity;
import com.evravan.jewelflowpro.feature_category.CatSelectionActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamOrderActivity;
import com.evravan.jewelflowpro.feature_kam.KamCompleteOrder;
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;
import com.evravan.jewelflowpro.feature_kam.category.AddCategoryActivity;
import com.evravan.jewelflowpro.feature_kam.category.CategoryActivity;
import com.evravan.jewelflowpro.feature_kam.category.DropdownOptionListActivity;
import com.evravan.jewelflowpro.feature_kam.category.ViewOrderFieldsActivity;
import com.evravan.jewelflowpro.feature_kam.generalorder.AddGeneralOrderFieldsActivity;
import com.evravan.jewelflowpro.feature_kam.generalorder.GeneralOrderFieldsActivity;
import com.evravan.jewelflowpro.feature_other.ScanCodeActivity;
import com.evravan.jewelflowpro.feature_vendor.AddClientVendorActivity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.category.ui.CategoryFragment;
import app.feature.listeners.KamOrderFragment;
import app.ui.AppConfig;

/** Bulk orders and key-account (KAM) orders, from the side menu of the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class KamJobsTest extends AppJourney {

    /**
     * The whole bulk order round: it views a seeded past order, starts a new one, adds a Rings
     * line, deletes the seeded Chains line, finalizes with a client, and finds the remarks in the
     * past-orders list. Each follow call returns the activity that the given screen started last.
     */
    @Test
    public void bulkOrderAddDeleteFinalizeShowsInPastOrders() throws Exception {
        MainActivity main = (MainActivity) logIn("9876500020", "secret");
        main.bulkOrderLayout.performClick();
        // The bulk layout starts the past-orders screen. Voucher BO-501 must already be there from
        // the served data before any new order is made.
        Activity past = follow(main);
        assertTrue(texts(past).contains("Voucher No: BO-501"));
        // A past order opens with its items and without the empty list's text.
        assertTrue(tap(past.getWindow().getDecorView(), "Voucher No: BO-501"));
        // The title of the opened order shows the number without the BO- prefix that the list row
        // carries.
        BulkOrderActivity viewed = (BulkOrderActivity) follow(past);
        assertTrue(texts(viewed).toString(), texts(viewed).contains("Voucher No: 501")); // the title keeps its label's space
        // The item name and the empty-list text are checked together, so a viewer that showed both
        // would fail.
        assertTrue(texts(viewed).toString(), texts(viewed).contains("Rings") && !texts(viewed).contains(viewed.getString(R.string.bulk_no_items)));
        // The viewer is finished before the past-orders screen is tapped again for a new order.
        viewed.finish();
        tap(past.getWindow().getDecorView(), "New order");
        BulkOrderActivity bulk = (BulkOrderActivity) follow(past);
        // A new order starts with the Chains line that is seeded for this user. It is deleted
        // further down.
        assertTrue(texts(bulk).contains("Chains"));

        // clickMenuItem goes through the activity's own menu handling, so the add/edit item starts
        // the item form as a real tap would.
        shadowOf(bulk).clickMenuItem(R.id.menu_add_edit);
        BulkOrderItemActivity item = (BulkOrderItemActivity) follow(bulk);
        item.categoryView.performClick();
        // The category view starts a list screen. pickRow opens it, taps row 0 and returns the
        // result to the item form, which fills in the category.
        pickRow(item, 0); // Rings
        // Weight range 2 to 4, six pieces and total weight 18. These are the fields the save step
        // reads.
        item.weightFromEdit.setText("2");
        item.weightToEdit.setText("4");
        item.piecesEdit.setText("6");
        item.totalWtEdit.setText("18");
        item.saveButton.performClick();
        // Saving waits for the server's answer, so the form only finishes after idle has run its
        // posted work.
        idle();
        assertTrue(item.isFinishing());
        // The item form finished on its own, so nothing brings the list back to the front. resume
        // calls onResume directly so the list loads again with the new line.
        resume(bulk);
        assertTrue(texts(bulk).toString(), texts(bulk).contains("Rings") && texts(bulk).contains("58.000"));

        // Delete the seeded Chains line.
        View chains = bulk.recyclerView.getChildAt(0);
        // Child 0 is the Chains row, which sits ahead of the new Rings line. Its delete icon opens
        // a confirm dialog, not an immediate delete.
        chains.findViewById(R.id.ord_row_delete).performClick();
        // The positive button of the most recently shown dialog confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_builder_positive).performClick();
        idle();
        assertFalse(texts(bulk).contains("Chains"));

        bulk.finalizeButton.performClick();
        BulkOrderFinalize finalize = (BulkOrderFinalize) follow(bulk);
        // Picking client position 2 fires the spinner's selection listener. The idle that follows
        // lets it finish before the date and remarks are typed.
        finalize.clientSpinner.setSelection(2);
        idle();
        // The date is set as text on the view, not through a date picker.
        finalize.dateView.setText("24-12-2026");
        finalize.remarksEdit.setText("Diwali rings");
        finalize.findViewById(R.id.submit).performClick();
        idle();
        // The finalize screen closes only when the server accepts the order.
        assertTrue(finalize.isFinishing());

        // Opening past orders again from the main screen fetches the list anew. The finalized
        // order then shows up through its remarks.
        main.bulkOrderLayout.performClick();
        past = follow(main);
        assertTrue(texts(past).toString(), texts(past).contains("Diwali rings"));
    }

    /**
     * A refused finalize must not lock the client picker. After the server turns down the submit,
     * a later pick still updates selectedClient.
     */
    @Test
    public void bulkFinalizeRefusedByTheServerStillPicksAClient() throws Exception {
        serveWith(); // the sample data, with user 20's seeded Chains line
        BulkOrderActivity bulk = newBulkOrder("9876500020");
        bulk.finalizeButton.performClick();
        BulkOrderFinalize finalize = (BulkOrderFinalize) follow(bulk);
        // The list's one line is deleted meanwhile (as from another device), so the server refuses.
        bulk.recyclerView.getChildAt(0).findViewById(R.id.ord_row_delete).performClick();
        // This confirms the delete on the list screen while the finalize screen is open, so the
        // finalize then submits an empty order.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_builder_positive).performClick();
        idle();
        finalize.clientSpinner.setSelection(1);
        idle();
        finalize.dateView.setText("24-12-2026");
        finalize.findViewById(R.id.submit).performClick();
        idle();
        // The refusal message from the server is shown as a toast.
        assertEquals("Please add an item to the list", ShadowToast.getTextOfLatestToast());
        // Position 2 maps to the client whose name is "32". Without the listener running after the
        // failed submit, selectedClient would keep position 1's client.
        finalize.clientSpinner.setSelection(2);
        idle();
        assertEquals("32", finalize.selectedClient.name);
    }

    /**
     * Saving an item with no category is stopped on the device. The toast is read without idle, so
     * the message must be shown during the click itself.
     */
    @Test
    public void bulkItemWithoutCategoryShowsTheAppsMessage() throws Exception {
        BulkOrderActivity bulk = newBulkOrder("9876543210");
        shadowOf(bulk).clickMenuItem(R.id.menu_add_edit);
        BulkOrderItemActivity item = (BulkOrderItemActivity) follow(bulk);
        item.saveButton.performClick();
        assertEquals(item.getString(R.string.msg_select_category), ShadowToast.getTextOfLatestToast());
    }

    /** A bulk item's sub-category (Rings, then Gold rings): the category picker opens again at Rings' level. */
    @Test
    public void bulkItemCategoryPickerReopensAtThePickedSubCategory() throws Exception {
        // The JSON at kam.bulk_categories.0.subcategory is replaced with one child, Gold rings,
        // whose parent id is 1. This gives Rings a second level to descend into.
        serveWith("kam.bulk_categories.0.subcategory", "[{\"id\": \"3\", \"cat_name\": \"Gold rings\", \"cat_parent_id\": \"1\", \"available_range\": \"2-6 g\", \"subcategory\": []}]");
        BulkOrderActivity bulk = newBulkOrder("9876543210");
        shadowOf(bulk).clickMenuItem(R.id.menu_add_edit);
        BulkOrderItemActivity item = (BulkOrderItemActivity) follow(bulk);
        item.categoryView.performClick();
        // categoryView starts CatSelectionActivity. openForResult builds it from the intent that
        // was recorded.
        CatSelectionActivity picker = (CatSelectionActivity) openForResult(item);
        // performItemClick gets the adapter's own row view, so the list's item listener runs as
        // for a real tap on row 0.
        picker.categoryList.performItemClick(picker.categoryList.getAdapter().getView(0, null, picker.categoryList), 0, 0); // Rings
        idle();
        // After the tap, the picker's CategoryFragment, in container catFrgamentId, holds the next
        // level's list.
        ListView level = ((CategoryFragment) picker.getSupportFragmentManager().findFragmentById(R.id.catFrgamentId)).listView;
        level.performItemClick(level.getAdapter().getView(0, null, level), 0, 0); // Gold rings
        // returnTo sends the picker's result to the item form, which shows the sub-category's name
        // in categoryView.
        returnTo(item, picker);
        assertEquals("Gold rings", item.categoryView.getText().toString());
        item.categoryView.performClick();
        // The reopened picker is checked for RINGS (the level header, in capitals) and Gold rings.
        // That proves it opens at the picked level and not at the top.
        List<String> texts = texts(openForResult(item).getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("RINGS") && texts.contains("Gold rings"));
    }

    /** The user's new bulk order, opened from the main screen's bulk orders. */
    private static BulkOrderActivity newBulkOrder(String mobile) throws Exception {
        // Logs in with the given mobile number and opens past orders from the main screen. "New
        // order" there starts a fresh BulkOrderActivity.
        MainActivity main = (MainActivity) logIn(mobile, "secret");
        main.bulkOrderLayout.performClick();
        Activity past = follow(main);
        tap(past.getWindow().getDecorView(), "New order");
        return (BulkOrderActivity) follow(past);
    }

    /**
     * The pending tab lists orders 701 and 702 but not 703, which appears later under Completed. A
     * search by number narrows the list to one order.
     */
    @Test
    public void kamListingShowsOrdersAndSearchesByNumber() throws Exception {
        KamOrderListing listing = openKamListing();
        List<String> texts = texts(listing);
        assertTrue(texts.toString(), texts.contains("Kam Order") && texts.contains("Order No: 701")
                && texts.contains("Order No: 702") && !texts.contains("Order No: 703"));
        // The page arrows show an arrow each.
        assertTrue(listing.binding.bottomPagination.ivPrev.getDrawable() != null && listing.binding.bottomPagination.ivNext.getDrawable() != null);
        // The page label opens the page picker, its title and its "Page ... of N" label worded.
        listing.binding.bottomPagination.textViewPageNo.performClick();
        // Tapping the page label shows a dialog. Its title and the "Page ... of N" label come from
        // string resources, so they are checked against getString.
        idle();
        List<String> picker = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(picker.toString(), picker.contains(listing.getString(R.string.page_picker_title)) && picker.contains(listing.getString(R.string.page_picker_left)));
        // Dismissing the page picker makes the search dialog the latest one for the code that
        // follows.
        ShadowDialog.getLatestDialog().dismiss();

        shadowOf(listing).clickMenuItem(R.id.action_search);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The search dialog has one text box. editText(dialog) takes the first text box it finds.
        editText(dialog).setText("702");
        dialog.findViewById(R.id.alert_builder_positive).performClick();
        // The search goes to the server. Without idle the list would still show both orders.
        idle();
        texts = texts(listing);
        assertTrue(texts.toString(), texts.contains("Order No: 702") && !texts.contains("Order No: 701"));
    }

    @Test
    public void kamListingOfSeveralPagesCountsItsPagesFromOne() throws Exception {
        // A page of one order (setting Jewelkam_order_listing_row_size): the four pending orders make four pages.
        serveWith("settings.Jewelkam_order_listing_row_size", "1");
        // With one order a page, four pending orders give "Page 1 of 4". The first page is shown
        // as 1, not 0.
        KamOrderListing listing = openKamListing();
        assertEquals("Page 1 of 4", listing.binding.bottomPagination.textViewPageNo.getText().toString());
        // The next arrow loads the second page and sets the label to "Page 2 of 4".
        listing.binding.bottomPagination.ivNext.performClick();
        idle();
        assertEquals("Page 2 of 4", listing.binding.bottomPagination.textViewPageNo.getText().toString());
    }

    /**
     * On a phone-sized screen, the share dialog for one order with 240 images must keep its Done
     * button visible. That holds at this size and again after the qualifiers shrink to 320x470 dp.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void kamShareImagesPagePickerKeepsDoneOnAPhone() throws Exception {
        // A karigar (setting user_role_id_for_karigar) whose order 701 may be shared with 240 images: 12 pages of 20.
        StringBuilder images = new StringBuilder("[\"kam_1.jpg\"");
        // The loop runs i from 2 to 240, adding 239 names after kam_1. That gives 240 names, and
        // the closing bracket is appended in the next call.
        for (int i = 2; i <= 240; i++) images.append(",\"kam_").append(i).append(".jpg\"");
        // user_type 5 makes user 20 a karigar. The first order gets a share button and the
        // 240-image list.
        serveWith("users.20.user_type", "5", "kam.orders.0.show_share_button", "1", "kam.orders.0.images", images.append("]").toString());
        // The karigar lands straight on KamOrderListing after logging in, so no main screen is
        // cast here.
        KamOrderListing listing = (KamOrderListing) logIn("9876500020", "secret");
        // Ticking the first row's check box selects order 701 for the share button.
        listing.binding.rvPastCustomOrder.getChildAt(0).findViewById(R.id.cbSelected).performClick();
        listing.binding.ibShareImage.performClick();
        idle();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog counts all 240 images as selected.
        assertTrue(texts(picker).toString(), texts(picker).contains("Total items selected 240"));
        // onScreen checks that the Done button lies inside the visible screen, so the picker's
        // pages must not push it past the bottom.
        assertTrue(onScreen(picker.findViewById(R.id.confirmAllocation)));
        // At the default size (320x470 dp) too.
        ShadowDialog.getLatestDialog().dismiss();
        // setQualifiers changes the device configuration while the listing stays open. The share
        // button is then pressed again for a new dialog at the smaller size.
        RuntimeEnvironment.setQualifiers("w320dp-h470dp-mdpi");
        listing.binding.ibShareImage.performClick();
        idle();
        picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(onScreen(picker.findViewById(R.id.confirmAllocation)));
        // Done: the order's first image, on the S3 server as the app's S3 client puts it (path-style), goes to the share sheet.
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL("http://" + address + "/jewelkam/uploads/kam_order_images/kam_1.jpg").openConnection();
        // The first image is uploaded with a PUT first, so the file is on the server when Done
        // downloads it for the share sheet.
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (java.io.OutputStream out = put.getOutputStream()) {
            photo(out);
        }
        // A 200 reply means the upload was stored. Without it the share step would have no image
        // to send.
        assertEquals(200, put.getResponseCode());
        picker.findViewById(R.id.confirmAllocation).performClick();
        Intent share = null;
        // The chooser intent is started only after the download finishes on a background thread.
        // Up to 30 idle rounds, each about a second, check for it and stop at the first one.
        for (int i = 0; i < 30 && (share = shadowOf(listing).getNextStartedActivity()) == null; i++) idle();
        // If no chooser was started, the assertion message shows the latest toast, which holds the
        // reason the app reported.
        assertTrue(ShadowToast.getTextOfLatestToast(), share != null && Intent.ACTION_CHOOSER.equals(share.getAction()));
    }

    /**
     * A filter on reference number R-17 sends a result back to the listing. The listing then keeps
     * order 701 and drops 702.
     */
    @Test
    public void kamFilterNarrowsTheListing() throws Exception {
        KamOrderListing listing = openKamListing();
        shadowOf(listing).clickMenuItem(R.id.action_filter);
        KamFilterActivity filter = (KamFilterActivity) openForResult(listing);
        // getTextFields is keyed by the field's short code, here reference_no.
        filter.getTextFields().get("reference_no").setText("R-17");
        // The primary button sets the filter result and finishes the screen. returnTo then sends
        // that result to the listing.
        filter.binding.primaryButton.performClick();
        returnTo(listing, filter);
        List<String> texts = texts(listing);
        assertTrue(texts.toString(), texts.contains("Order No: 701") && !texts.contains("Order No: 702"));
    }

    @Test
    public void kamFilterByKarigarPickedOnItemSelect() throws Exception {
        KamOrderListing listing = openKamListing();
        shadowOf(listing).clickMenuItem(R.id.action_filter);
        KamFilterActivity filter = (KamFilterActivity) openForResult(listing);
        // The next openForResult, for the picker, replaces the static request. The filter's own
        // request is kept here for the result sent to the listing at the end.
        ShadowActivity.IntentForResult filterRequest = request;
        // The first "Select" opens the karigar picker, which lists the two karigars from the
        // served data.
        assertTrue(tap(filter.getWindow().getDecorView(), "Select"));
        Activity picker = openForResult(filter);
        assertTrue(texts(picker).toString(), texts(picker).contains("Ratan Karigar Works") && texts(picker).contains("Meena Casting"));
        assertTrue(tap(picker.getWindow().getDecorView(), "Meena Casting"));
        picker.findViewById(R.id.submitButton).performClick();
        returnTo(filter, picker);
        assertTrue(texts(filter).contains("Meena Casting"));
        // The karigar field now shows Meena Casting, so this "Select" belongs to the next field
        // that still reads Select, the category.
        assertTrue(tap(filter.getWindow().getDecorView(), "Select"));
        picker = openForResult(filter);
        assertTrue(tap(picker.getWindow().getDecorView(), "Earrings"));
        picker.findViewById(R.id.submitButton).performClick();
        returnTo(filter, picker);
        assertTrue(texts(filter).contains("Earrings"));
        filter.binding.primaryButton.performClick();
        // request now points at the category picker, so returnTo cannot be used. The saved
        // filterRequest sends the filter's result to the listing instead.
        shadowOf(listing).receiveResult(filterRequest.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        idle();
        List<String> texts = texts(listing);
        assertTrue(texts.toString(), texts.contains("Order No: 702") && !texts.contains("Order No: 701"));
    }

    /**
     * A single-item order for Bangles, with quantity, size, client, user, retailer and one photo.
     * It must appear at the top of the listing, and its image must load on the row, on tracking
     * and in the zoom view.
     */
    @Test
    public void kamCreateOrderShowsInTheListing() throws Exception {
        KamOrderListing listing = openKamListing();
        CreateKamOrderActivity create = openOrderForm(listing, "Bangles");
        // The first form puts its fields fragment in flKamOrderContainer. The repeat and
        // multi-item paths use frameFragment instead.
        KamOrderFragment form = (KamOrderFragment) create.getSupportFragmentManager().findFragmentById(R.id.flKamOrderContainer);
        List<String> texts = texts(create);
        // Required fields show an asterisk after their label.
        assertTrue(texts.toString(), texts.contains("Size *") && texts.contains("Quantity *"));
        ((EditText) form.getFieldViews().get("quantity")).setText("3");
        ((Spinner) form.getFieldViews().get("size")).setSelection(1);
        // On whose behalf: the client, then one of that client's users, and a retailer.
        pick(form.getFieldViews().get("behalf_client_id"), "Navkar Ornaments");
        // pick runs idle after each choice. The client pick can then fill the user spinner with
        // that client's users before "Kiran Shah" is looked for.
        pick(form.getFieldViews().get("behalf_user_id"), "Kiran Shah");
        pick(form.getFieldViews().get("retailer"), "Pearl Corner");
        // Adds one photo to the form's image grid through the gallery option.
        pickPhoto(create, form.binding.rvImages);
        form.binding.btnSubmit.performClick();
        // The image goes to the stand-in's S3 on the SDK's threads, then the order with its name.
        for (int i = 0; i < 20 && !create.isFinishing(); i++) idle();
        // The upload and the order request both have to finish before the form closes. The loop
        // above waits up to 20 idle rounds.
        assertTrue(create.isFinishing());
        // The form finished on its own, so the listing is resumed by hand to load again with the
        // new order.
        resume(listing);
        texts = texts(listing);
        // The retailer is shown as the retailer_label string, a space, and the name.
        assertTrue(texts.toString(), texts.contains("Client: Navkar Ornaments") && texts.contains("Person Name: Kiran Shah")
                && texts.contains(listing.getString(R.string.retailer_label) + " Pearl Corner"));
        // Child 0 is the newest order. Its image strip is visible only when the order carries an
        // image.
        assertTrue(listing.binding.rvPastCustomOrder.getChildAt(0).findViewById(R.id.imgLayout).isShown());
        // The image comes back from the S3 server it went to: on the row, the tracking screen and its zoom.
        assertTrue(showsPicture(listing.binding.rvPastCustomOrder.getChildAt(0).findViewById(R.id.ivOrderImages)));
        // The new order's number is not known in advance. The row's first text, its order number,
        // is tapped to open tracking.
        assertTrue(tap(listing.binding.rvPastCustomOrder.getChildAt(0), texts(listing.binding.rvPastCustomOrder.getChildAt(0)).get(0))); // Order No: ...
        KamOrderTrackingActivity tracking = (KamOrderTrackingActivity) openForResult(listing);
        View cell = tracking.imagesView.getChildAt(0);
        assertTrue(showsPicture(cell.findViewById(R.id.imgPhoto)));
        // Tapping the tracking picture opens a zoom screen, whose img_interior must show the same
        // image.
        cell.findViewById(R.id.imgPhoto).performClick();
        assertTrue(showsPicture(openForResult(tracking).findViewById(R.id.img_interior)));
    }

    /**
     * A client saved from the order form's Add Client is offered in the next order form. Its full
     * name is offered as that client's user.
     */
    @Test
    public void kamClientAddedFromTheOrderFormIsOffered() throws Exception {
        KamOrderListing listing = openKamListing();
        AddClientVendorActivity client = openClientForm(listing);
        client.textFields.get("company_name").setText("Mehta Jewels");
        client.textFields.get("full_name").setText("Suresh Mehta");
        // Saving waits for the server. The form is expected to finish once the client is stored.
        client.findViewById(R.id.btn_save).performClick();
        idle();
        assertTrue(client.isFinishing());

        // A new order form loads the client list again, so Mehta Jewels can be picked there.
        CreateKamOrderActivity create = openOrderForm(listing, "Earrings");
        KamOrderFragment form = (KamOrderFragment) create.getSupportFragmentManager().findFragmentById(R.id.flKamOrderContainer);
        pick(form.getFieldViews().get("behalf_client_id"), "Mehta Jewels");
        pick(form.getFieldViews().get("behalf_user_id"), "Suresh Mehta");
    }

    /**
     * Saving with no company name sets an error on that field. It is read without idle, so the
     * check runs during the click.
     */
    @Test
    public void kamClientWithoutCompanyNameShowsTheAppsMessage() throws Exception {
        AddClientVendorActivity client = openClientForm(openKamListing());
        client.findViewById(R.id.btn_save).performClick();
        assertEquals("Please enter Company name", String.valueOf(client.textFields.get("company_name").getError()));
    }

    /** The new-order form with the category's fields, from the listing's "+". */
    private static CreateKamOrderActivity openOrderForm(KamOrderListing listing, String category) throws Exception {
        // The listing's add button starts the order form. The category is tapped by its visible
        // name and must exist.
        listing.binding.fabNewOrder.performClick();
        CreateKamOrderActivity create = (CreateKamOrderActivity) follow(listing);
        assertTrue(tap(create.getWindow().getDecorView(), category));
        // The choose button's outcome is not checked here.
        // kamChooseWithoutCategoriesShowsTheAppsMessage covers the case with no categories.
        tap(create.getWindow().getDecorView(), create.getString(R.string.kam_choose_category));
        // Choosing loads that category's fields into the form's fragment, which needs a server
        // round.
        idle();
        return create;
    }

    /** The client form opened from the order form's "Add Client". */
    private static AddClientVendorActivity openClientForm(KamOrderListing listing) throws Exception {
        // Earrings is used because the Add Client button is only looked for once a category's form
        // is showing.
        CreateKamOrderActivity create = openOrderForm(listing, "Earrings");
        // The Add Client text must be present on the form, or the cast of follow would fail with
        // no activity.
        assertTrue(tap(create.getWindow().getDecorView(), create.getString(R.string.kam_add_client)));
        return (AddClientVendorActivity) follow(create);
    }

    /**
     * One picked photo adds a cell to the image grid. The remove option with its confirmation
     * takes it away again.
     */
    @Test
    public void kamImagePickedOnTheOrderFormShowsAndIsRemoved() throws Exception {
        KamOrderListing listing = openKamListing();
        CreateKamOrderActivity create = openOrderForm(listing, "Bangles");
        KamOrderFragment form = (KamOrderFragment) create.getSupportFragmentManager().findFragmentById(R.id.flKamOrderContainer);
        androidx.recyclerview.widget.RecyclerView images = form.binding.rvImages;
        pickPhoto(create, images);
        // Two children: the picked photo and the add cell. Before the pick the add cell was alone
        // at index 0.
        assertEquals(2, images.getChildCount());

        // After the pick, index 0 holds the photo, so tapping it offers Remove Image instead of
        // the picker.
        images.getChildAt(0).findViewById(R.id.imgPhoto).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remove Image");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Removal happens on the confirm dialog's positive button. After it the grid is back to
        // the add cell alone.
        idle();
        assertEquals(1, images.getChildCount());
    }

    /** The form's add-image cell, the picker's gallery option, and the photo that the picker hands back. */
    private static void pickPhoto(CreateKamOrderActivity create, RecyclerView images) throws Exception {
        // An empty grid has the add cell at index 0, which opens the source choice dialog.
        images.getChildAt(0).findViewById(R.id.imgPhoto).performClick(); // the add cell
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.jf_picker_gallery_option).performClick();
        idle();
        // The gallery intent is recorded on the activity. Its request is kept so the photo can be
        // sent back as that request's result.
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        // A real JPEG file on disk, so the form can read and show it like a gallery photo.
        java.io.File file = java.io.File.createTempFile("ring", ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            photo(out);
        }
        // Uri.fromFile gives a file URI, which is placed as the result data the way a gallery app
        // returns its choice.
        android.net.Uri photo = android.net.Uri.fromFile(file);
        // RESULT_OK with the data URI, sent to the activity. The activity passes it on to
        // whichever part started the request.
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, new android.content.Intent().setData(photo));
        idle();
    }

    /** A photo of one's own, as JPEG. */
    private static void photo(java.io.OutputStream out) {
        // A blank 64x48 bitmap compressed as JPEG at quality 90. Only the valid JPEG bytes matter
        // to the callers.
        android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
    }

    /**
     * An empty Earrings form submitted at once. The first required field, Quantity, is named in
     * the kam_field_required toast.
     */
    @Test
    public void kamOrderWithoutRequiredFieldShowsTheAppsMessage() throws Exception {
        KamOrderListing listing = openKamListing();
        CreateKamOrderActivity create = openOrderForm(listing, "Earrings");
        KamOrderFragment form = (KamOrderFragment) create.getSupportFragmentManager().findFragmentById(R.id.flKamOrderContainer);
        form.binding.btnSubmit.performClick();
        // kam_field_required is formatted with the field's label, so the toast names the exact
        // field that is missing.
        assertEquals(create.getString(R.string.kam_field_required, "Quantity"), ShadowToast.getTextOfLatestToast());
    }

    /**
     * With the category list served empty, the choose button has nothing to pick. It shows
     * please_select_category instead of loading a form.
     */
    @Test
    public void kamChooseWithoutCategoriesShowsTheAppsMessage() throws Exception {
        serveWith("kam.categories", "[]");
        KamOrderListing listing = openKamListing();
        listing.binding.fabNewOrder.performClick();
        CreateKamOrderActivity create = (CreateKamOrderActivity) follow(listing);
        assertTrue(tap(create.getWindow().getDecorView(), create.getString(R.string.kam_choose_category)));
        assertEquals(create.getString(R.string.please_select_category), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A category added from set-up also appears in the new-order form, which loads the list again
     * when it opens.
     */
    @Test
    public void kamCategoryAddedInSetUpShowsInTheOrderForm() throws Exception {
        KamOrderListing listing = openKamListing();
        shadowOf(listing).clickMenuItem(R.id.action_kam_categories);
        CategoryActivity categories = (CategoryActivity) follow(listing);
        assertTrue(texts(categories).contains("Bangles") && texts(categories).contains("Earrings"));
        tap(categories.getWindow().getDecorView(), "Add Category");
        AddCategoryActivity add = (AddCategoryActivity) openForResult(categories);
        // Name and short code are the two fields the add screen reads. An empty name gets an
        // error, as kamCategoryWithoutNameShowsTheAppsMessage checks.
        add.textFields.get("name").setText("Nose pins");
        add.textFields.get("short_code").setText("NSP");
        add.findViewById(R.id.activity_login_fui_button).performClick();
        idle();
        // The add screen's result makes the category screen reload its list, which then includes
        // Nose pins.
        returnTo(categories, add);
        assertTrue(texts(categories).toString(), texts(categories).contains("Nose pins"));

        // A new order form is started after set-up, so it fetches the categories again.
        listing.binding.fabNewOrder.performClick();
        CreateKamOrderActivity create = (CreateKamOrderActivity) follow(listing);
        assertTrue(texts(create).toString(), texts(create).contains("Nose pins"));
    }

    /**
     * Renaming Anklets to Payal and deleting Toe rings change both the set-up list and the
     * categories offered on a new order form.
     */
    @Test
    public void kamCategoryEditedAndDeletedShowsInTheOrderForm() throws Exception {
        KamOrderListing listing = openKamListing();
        shadowOf(listing).clickMenuItem(R.id.action_kam_categories);
        CategoryActivity categories = (CategoryActivity) follow(listing);
        // Tapping a category opens a dialog of actions, from which Edit and Delete are picked.
        tap(categories.getWindow().getDecorView(), "Anklets");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Edit");
        AddCategoryActivity edit = (AddCategoryActivity) openForResult(categories);
        // The edit screen opens with the saved name filled in, checked before it is replaced.
        assertEquals("Anklets", edit.textFields.get("name").getText().toString());
        edit.textFields.get("name").setText("Payal");
        edit.findViewById(R.id.activity_login_fui_button).performClick();
        idle();
        returnTo(categories, edit);
        tap(categories.getWindow().getDecorView(), "Toe rings");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete");
        // Delete asks for confirmation, and only the positive button removes the category.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_builder_positive).performClick();
        idle();
        List<String> texts = texts(categories);
        assertTrue(texts.toString(), texts.contains("Payal") && !texts.contains("Anklets") && !texts.contains("Toe rings"));

        listing.binding.fabNewOrder.performClick();
        // The order form fetches categories again, so the rename and the delete both show there.
        texts = texts(follow(listing));
        assertTrue(texts.toString(), texts.contains("Payal") && !texts.contains("Toe rings"));
    }

    /**
     * A field added to the Nath category, then renamed, appears on the Nath order form as a
     * required field. Deleting it removes it from the category's field list.
     */
    @Test
    public void kamOrderFieldAddedEditedAndDeletedShowsInTheOrderForm() throws Exception {
        KamOrderListing listing = openKamListing();
        shadowOf(listing).clickMenuItem(R.id.action_kam_categories);
        CategoryActivity categories = (CategoryActivity) follow(listing);
        tap(categories.getWindow().getDecorView(), "Nath");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "View Fields");
        ViewOrderFieldsActivity fields = (ViewOrderFieldsActivity) follow(categories);
        tap(fields.getWindow().getDecorView(), "Add Field");
        Activity add = openForResult(fields);
        // The first two text boxes on the add screen, in layout order, get the field name and a
        // lower-case key for it.
        editText(add.getWindow().getDecorView(), 0).setText("Bell");
        editText(add.getWindow().getDecorView(), 1).setText("bell");
        add.findViewById(R.id.btnSubmit).performClick();
        idle();
        returnTo(fields, add);
        tap(fields.getWindow().getDecorView(), "Bell");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Edit Field");
        Activity edit = openForResult(fields);
        // The edit screen opens with the saved name in its first text box.
        assertEquals("Bell", editText(edit.getWindow().getDecorView(), 0).getText().toString());
        editText(edit.getWindow().getDecorView(), 0).setText("Bell count");
        edit.findViewById(R.id.btnSubmit).performClick();
        idle();
        returnTo(fields, edit);
        assertTrue(texts(fields).toString(), texts(fields).contains("Bell count"));

        // An order form is opened while the fields screen is still alive underneath. Its label
        // "Bell count *" carries the required asterisk.
        CreateKamOrderActivity create = openOrderForm(listing, "Nath");
        assertTrue(texts(create).toString(), texts(create).contains("Bell count *"));

        // The fields screen is still open, so it can be tapped after the order form was opened.
        tap(fields.getWindow().getDecorView(), "Bell count");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete Field");
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_builder_positive).performClick();
        idle();
        // Deleting through Delete Field and its confirmation removes the row from the fields
        // screen.
        assertFalse(texts(fields).toString(), texts(fields).contains("Bell count"));
    }

    /**
     * Saving a category with no name puts the error on the name field during the click.
     */
    @Test
    public void kamCategoryWithoutNameShowsTheAppsMessage() throws Exception {
        KamOrderListing listing = openKamListing();
        shadowOf(listing).clickMenuItem(R.id.action_kam_categories);
        CategoryActivity categories = (CategoryActivity) follow(listing);
        tap(categories.getWindow().getDecorView(), "Add Category");
        AddCategoryActivity add = (AddCategoryActivity) openForResult(categories);
        add.findViewById(R.id.activity_login_fui_button).performClick();
        assertEquals("Please enter Name", String.valueOf(add.textFields.get("name").getError()));
    }

    /**
     * A general field added in set-up appears on every category's order form. Here it shows on
     * Earrings as the required "Polish *".
     */
    @Test
    public void kamGeneralOrderFieldAddedShowsInTheOrderForm() throws Exception {
        KamOrderListing listing = openKamListing();
        shadowOf(listing).clickMenuItem(R.id.action_kam_general_fields);
        GeneralOrderFieldsActivity fields = (GeneralOrderFieldsActivity) follow(listing);
        assertTrue(texts(fields).toString(), texts(fields).contains("Quantity") && texts(fields).contains("Narration"));
        tap(fields.getWindow().getDecorView(), "Add Field");
        AddGeneralOrderFieldsActivity add = (AddGeneralOrderFieldsActivity) openForResult(fields);
        // The add screen's text boxes sit in fieldsContainer. The first gets the name and the
        // second its key.
        editText(add.fieldsContainer, 0).setText("Polish");
        editText(add.fieldsContainer, 1).setText("polish");
        add.findViewById(R.id.generalOrder_btn_submit).performClick();
        idle();
        returnTo(fields, add);
        assertTrue(texts(fields).toString(), texts(fields).contains("Polish"));

        // Earrings has no fields of its own that involve Polish, so the field can only come from
        // the general list.
        CreateKamOrderActivity create = openOrderForm(listing, "Earrings");
        assertTrue(texts(create).toString(), texts(create).contains("Polish *"));
    }

    /**
     * A dropdown option deleted from the general field Finish disappears from that field's option
     * list.
     */
    @Test
    public void kamGeneralDropdownOptionIsDeleted() throws Exception {
        KamOrderListing listing = openKamListing();
        shadowOf(listing).clickMenuItem(R.id.action_kam_general_fields);
        GeneralOrderFieldsActivity fields = (GeneralOrderFieldsActivity) follow(listing);
        tap(fields.getWindow().getDecorView(), "Finish");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "View Dropdown Options");
        DropdownOptionListActivity options = (DropdownOptionListActivity) follow(fields);
        // The tap result is the assertion, with the screen's texts as the message when Matte is
        // missing.
        assertTrue(texts(options).toString(), tap(options.getWindow().getDecorView(), "Matte"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete Option");
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_builder_positive).performClick();
        idle();
        assertFalse(texts(options).toString(), texts(options).contains("Matte"));
    }

    /**
     * An option added to the Size dropdown of Bangles shows in its option list. First the edit
     * screen confirms that Size is saved as a Dropdown.
     */
    @Test
    public void kamDropdownOptionAddedShowsInTheOrderForm() throws Exception {
        KamOrderListing listing = openKamListing();
        shadowOf(listing).clickMenuItem(R.id.action_kam_categories);
        CategoryActivity categories = (CategoryActivity) follow(listing);
        tap(categories.getWindow().getDecorView(), "Bangles");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "View Fields");
        ViewOrderFieldsActivity fields = (ViewOrderFieldsActivity) follow(categories);
        assertTrue(texts(fields).toString(), texts(fields).contains("Size") && texts(fields).contains("Design No"));
        tap(fields.getWindow().getDecorView(), "Size");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Edit Field");
        AddGeneralOrderFieldsActivity edit = (AddGeneralOrderFieldsActivity) openForResult(fields);
        // The control_type spinner opens at the saved type. That shows the edit screen loads the
        // field and does not start blank.
        assertEquals("Dropdown", edit.spinners.get("control_type").getSelectedItem()); // the saved control type
        // The edit screen is left open. The fields screen is tapped again for its options, and a
        // later follow uses the fields screen's newest start.
        tap(fields.getWindow().getDecorView(), "Size");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "View Dropdown Options");
        DropdownOptionListActivity options = (DropdownOptionListActivity) follow(fields);
        assertTrue(texts(options).toString(), texts(options).contains("2.4") && texts(options).contains("2.6"));
        tap(options.getWindow().getDecorView(), "Add Option");
        Activity add = openForResult(options);
        // The add-option screen's first text box takes the option value.
        editText(add.getWindow().getDecorView(), 0).setText("2.8");
        add.findViewById(R.id.btnSubmit).performClick();
        idle();
        returnTo(options, add);
        assertTrue(texts(options).toString(), texts(options).contains("2.8"));
    }

    /**
     * A status change on tracking moves order 702 from Pending to In Process. Completing it with
     * weight and remarks then moves it to Completed. The remarks must not appear as a decline
     * reason in its status log.
     */
    @Test
    public void kamTrackingChangesStatusAndCompleteMovesTheOrder() throws Exception {
        KamOrderListing listing = openKamListing();
        assertTrue(tap(listing.getWindow().getDecorView(), "Order No: 702"));
        KamOrderTrackingActivity tracking = (KamOrderTrackingActivity) openForResult(listing);
        // Saved because the complete screen's openForResult below replaces request. The listing's
        // result must go through this request.
        ShadowActivity.IntentForResult trackingRequest = request;
        assertTrue(texts(tracking).toString(), texts(tracking).contains("KAM-702") && texts(tracking).contains("Screw Type: Push back"));
        // The feedback button opens a dialog of statuses. Tapping In Process sets it on the server
        // and in statusView.
        tracking.findViewById(R.id.kam_tracking_feedback).performClick();
        idle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "In Process");
        idle();
        assertEquals("In Process", tracking.statusView.getText().toString());
        tracking.finish(); // back to the listing: the order has left Pending
        returnTo(listing, tracking);
        assertFalse(texts(listing).toString(), texts(listing).contains("Order No: 702"));
        // Tab labels carry their order counts. After the move, In Process holds one order.
        tap(listing.getWindow().getDecorView(), "In Process (1)");
        idle();
        assertTrue(tap(listing.getWindow().getDecorView(), "Order No: 702"));
        tracking = (KamOrderTrackingActivity) openForResult(listing);
        // Tracking is opened again, so the saved request is taken again for the result later sent
        // to the listing.
        trackingRequest = request;

        tracking.findViewById(R.id.kam_tracking_complete).performClick();
        KamCompleteOrder complete = (KamCompleteOrder) openForResult(tracking);
        complete.textFieldViews.get("completed_weight").setText("12.5");
        complete.textAreas.get("completion_remarks").setText("Polished and weighed at counter");
        complete.submitButton.performClick();
        idle();
        // Submitting the completion shows a confirm dialog. The completion goes ahead only on its
        // positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_builder_positive).performClick();
        idle();
        returnTo(tracking, complete);
        // Tracking finishes with a result once the completion comes back, which is what the
        // listing acts on.
        assertTrue(tracking.isFinishing());
        // request now belongs to the complete screen. The saved trackingRequest sends tracking's
        // result to the listing.
        shadowOf(listing).receiveResult(trackingRequest.intent, shadowOf(tracking).getResultCode(), shadowOf(tracking).getResultIntent());
        idle();
        // Completed (2) holds 702 and the seeded 703. The weight line is matched within the joined
        // text because it may share a view with other text.
        tap(listing.getWindow().getDecorView(), "Completed (2)");
        idle();
        assertTrue(texts(listing).toString(), texts(listing).contains("Order No: 702") && texts(listing).contains("Order No: 703")
                && texts(listing).toString().contains("Weight: 12.5 Gms"));
        // Its status log's completed entry carries no decline reason.
        assertTrue(tap(listing.getWindow().getDecorView(), "Order No: 702"));
        // The tracking screen opened from the Completed tab shows the status log, one text per
        // entry.
        List<String> log = texts(openForResult(listing));
        // The completed entry starts with "Completed" and two spaces. The completion remarks must
        // not appear anywhere in the log.
        assertTrue(log.toString(), log.stream().anyMatch(line -> line.startsWith("Completed  ")) && log.stream().noneMatch(line -> line.contains("Polished")));
    }

    /**
     * Repeating order 702 from tracking opens a form filled from that order. Changing its quantity
     * to 7 and submitting adds a new Earrings order to the listing.
     */
    @Test
    public void kamRepeatOrderFromTrackingShowsInTheListing() throws Exception {
        KamOrderListing listing = openKamListing();
        assertTrue(tap(listing.getWindow().getDecorView(), "Order No: 702"));
        KamOrderTrackingActivity tracking = (KamOrderTrackingActivity) openForResult(listing);
        tracking.findViewById(R.id.kam_tracking_repeat).performClick();
        CreateKamOrderActivity repeat = (CreateKamOrderActivity) openForResult(tracking);
        // The repeat form holds its fields fragment in frameFragment, not in flKamOrderContainer.
        KamOrderFragment form = (KamOrderFragment) repeat.getSupportFragmentManager().findFragmentById(R.id.frameFragment);
        assertTrue(texts(repeat).toString(), texts(repeat).contains("Screw Type"));
        // Quantity 5 and screw Push back are copied from order 702's saved values.
        assertEquals("5", ((EditText) form.getFieldViews().get("quantity")).getText().toString());
        assertEquals("Push back", ((EditText) form.getFieldViews().get("screw")).getText().toString());
        ((EditText) form.getFieldViews().get("quantity")).setText("7");
        // Submitting goes to the server. The assertion below uses the latest toast as its message
        // if the form does not close.
        form.binding.btnSubmit.performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast(), repeat.isFinishing());
        resume(listing);
        // The new order is matched by one text holding both the quantity with its unit and the
        // category.
        assertTrue(texts(listing).toString(), texts(listing).stream().anyMatch(t -> t.contains("Quantity: 7 Pair") && t.contains("Category: Earrings")));
    }

    /**
     * Accepting order 705 asks for a date through a DatePickerDialog. Confirming the date it
     * offers moves the order to In Process.
     */
    @Test
    public void kamAcceptFromTrackingMovesTheOrder() throws Exception {
        KamOrderListing listing = openKamListing();
        assertTrue(tap(listing.getWindow().getDecorView(), "Order No: 705"));
        KamOrderTrackingActivity tracking = (KamOrderTrackingActivity) openForResult(listing);
        tracking.findViewById(R.id.kam_tracking_accept).performClick();
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The accept request goes to the server only after the date is confirmed. Tracking then
        // finishes.
        idle();
        assertTrue(tracking.isFinishing());
        returnTo(listing, tracking);
        assertFalse(texts(listing).contains("Order No: 705"));
        tap(listing.getWindow().getDecorView(), "In Process (1)");
        idle();
        assertTrue(texts(listing).toString(), texts(listing).contains("Order No: 705"));
    }

    /**
     * With order 705's client due date set to "20/12/2026", accepting must still open a
     * DatePickerDialog.
     */
    @Test
    public void kamAcceptWithDueDateInAnotherFormOpensThePicker() throws Exception {
        // Index 4 in the served orders is order 705. Only client_due_date is replaced.
        serveWith("kam.orders.4.client_due_date", "20/12/2026"); // order 705
        KamOrderListing listing = openKamListing();
        assertTrue(tap(listing.getWindow().getDecorView(), "Order No: 705"));
        KamOrderTrackingActivity tracking = (KamOrderTrackingActivity) openForResult(listing);
        tracking.findViewById(R.id.kam_tracking_accept).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.DatePickerDialog);
    }

    /**
     * Declining order 704 with a remark moves it to the Declined tab. The remark then shows at the
     * end of the declined entry in the status log.
     */
    @Test
    public void kamDeclineFromTrackingMovesTheOrder() throws Exception {
        KamOrderListing listing = openKamListing();
        assertTrue(tap(listing.getWindow().getDecorView(), "Order No: 704"));
        KamOrderTrackingActivity tracking = (KamOrderTrackingActivity) openForResult(listing);
        tracking.findViewById(R.id.kam_tracking_decline).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.remark)).setText("Stone not available");
        // The decline dialog's submit sends the remark to the server. Tracking finishes once it is
        // stored.
        dialog.findViewById(R.id.submit_orderTag_cancelOrder).performClick();
        idle();
        assertTrue(tracking.isFinishing());
        returnTo(listing, tracking);
        tap(listing.getWindow().getDecorView(), "Declined (1)");
        idle();
        assertTrue(texts(listing).toString(), texts(listing).contains("Order No: 704"));
        // Its tracking screen's status log shows the remark on the declined entry.
        assertTrue(tap(listing.getWindow().getDecorView(), "Order No: 704"));
        List<String> log = texts(openForResult(listing));
        // The declined log line starts with "Declined" and ends with two spaces and the remark.
        assertTrue(log.toString(), log.stream().anyMatch(line -> line.startsWith("Declined") && line.endsWith("  Stone not available")));
    }

    /**
     * Submitting a decline with no remark sets please_enter_remark as the error on the remark box.
     * It is read without idle.
     */
    @Test
    public void kamDeclineWithoutRemarkShowsTheAppsMessage() throws Exception {
        KamOrderListing listing = openKamListing();
        tap(listing.getWindow().getDecorView(), "Order No: 702");
        KamOrderTrackingActivity tracking = (KamOrderTrackingActivity) openForResult(listing);
        tracking.findViewById(R.id.kam_tracking_decline).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.submit_orderTag_cancelOrder).performClick();
        assertEquals(tracking.getString(R.string.please_enter_remark),
                String.valueOf(((EditText) dialog.findViewById(R.id.remark)).getError()));
    }

    /**
     * The complete screen of order 701 needs a completed weight. An empty submit sets an error
     * that starts with the required_text_label string.
     */
    @Test
    public void kamCompleteWithoutRequiredFieldShowsTheAppsMessage() throws Exception {
        KamOrderListing listing = openKamListing();
        tap(listing.getWindow().getDecorView(), "Order No: 701");
        KamOrderTrackingActivity tracking = (KamOrderTrackingActivity) openForResult(listing);
        tracking.findViewById(R.id.kam_tracking_complete).performClick();
        KamCompleteOrder complete = (KamCompleteOrder) openForResult(tracking);
        // The complete screen's title uses the title_filters string.
        assertTrue(texts(complete).toString(), texts(complete).contains(complete.getString(R.string.title_filters)));
        complete.submitButton.performClick();
        // The error is the required_text_label string, a space, and the field label "Completed
        // weight".
        assertEquals(complete.getString(R.string.required_text_label) + " Completed weight",
                String.valueOf(complete.textFieldViews.get("completed_weight").getError()));
    }

    /**
     * With multi-item orders on, the listing's add button opens CreateKamMultiOrderActivity.
     * Submitting it with no items shows a toast.
     */
    @Test
    public void kamMultiItemOrderWithoutItemsShowsTheAppsMessage() throws Exception {
        KamOrderListing listing = openKamListing();
        // A server set up for multi-item orders (setting oms_add_multiple_item_app).
        AppConfig.getInstance().settings.put("oms_add_multiple_item_app", "Yes");
        // The finally block sets the setting back to No, so later tests that open the listing get
        // the single-item form.
        try {
            listing.binding.fabNewOrder.performClick();
            CreateKamMultiOrderActivity multi = (CreateKamMultiOrderActivity) follow(listing);
            // The multi form shows the general fields such as Narration before any item is added.
            assertTrue(texts(multi).toString(), texts(multi).contains("Narration"));
            multi.binding.btnSubmit.performClick();
            assertEquals("Please add at least one item", ShadowToast.getTextOfLatestToast());
        } finally {
            AppConfig.getInstance().settings.put("oms_add_multiple_item_app", "No");
        }
    }

    @Test
    public void kamMultiItemDateReopenedAfterALaterPickOffersToday() throws Exception {
        // General field 3 becomes an optional date_picker field with key delivery_date at position
        // 4. That gives the form a date field to reopen.
        serveWith("kam.general_fields.3", "{\"id\": \"24\", \"field_name\": \"Delivery date\", \"short_code\": \"delivery_date\", "
                + "\"control_type\": \"date_picker\", \"required_field\": \"0\", \"validation_options\": \"\", \"position\": \"4\"}");
        KamOrderListing listing = openKamListing();
        // The setting is switched on after the listing opens. Only the add button's choice of form
        // reads it.
        AppConfig.getInstance().settings.put("oms_add_multiple_item_app", "Yes");
        try {
            listing.binding.fabNewOrder.performClick();
            CreateKamMultiOrderActivity multi = (CreateKamMultiOrderActivity) follow(listing);
            // The shared date check runs on the multi form's delivery_date view, found through its
            // dateFields map.
            assertReopenedDatePickerOffersToday(multi.dateFields.get("delivery_date"));
        } finally {
            AppConfig.getInstance().settings.put("oms_add_multiple_item_app", "No");
        }
    }

    @Test
    public void kamOrderDateReopenedAfterALaterPickOffersToday() throws Exception {
        // The same optional date field as in the multi-item test, here served for the single-item
        // form.
        serveWith("kam.general_fields.3", "{\"id\": \"24\", \"field_name\": \"Delivery date\", \"short_code\": \"delivery_date\", "
                + "\"control_type\": \"date_picker\", \"required_field\": \"0\", \"validation_options\": \"\", \"position\": \"4\"}");
        CreateKamOrderActivity create = openOrderForm(openKamListing(), "Earrings");
        KamOrderFragment form = (KamOrderFragment) create.getSupportFragmentManager().findFragmentById(R.id.flKamOrderContainer);
        // getFieldViews returns the date field as a TextView. The shared check runs on it as on
        // the multi form.
        assertReopenedDatePickerOffersToday((android.widget.TextView) form.getFieldViews().get("delivery_date"));
    }

    /** A server set up for multi-item orders added by design number or by image: the listing's "+" opens the multi-item form. */
    private static CreateKamMultiOrderActivity openSplitMultiItemForm(KamOrderListing listing) throws Exception {
        // Both settings must be Yes for the By Image and By Design No buttons. The callers set
        // them back to No in their finally blocks.
        AppConfig.getInstance().settings.put("oms_add_multiple_item_app", "Yes");
        AppConfig.getInstance().settings.put("oms_add_multiple_item_app_split_by_designno_and_image", "Yes");
        listing.binding.fabNewOrder.performClick();
        return (CreateKamMultiOrderActivity) follow(listing);
    }

    /**
     * An item added by design number R-100 lands as a line on the multi form. Its edit screen asks
     * for the same fields. The submitted order shows "Design No : R-100" on the listing.
     */
    @Test
    public void kamMultiItemOrderByDesignNoShowsInTheListing() throws Exception {
        KamOrderListing listing = openKamListing();
        try {
            CreateKamMultiOrderActivity multi = openSplitMultiItemForm(listing);
            // The design button opens a dialog whose one text box takes the design number.
            multi.binding.btnAddProductDesign.performClick();
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            editText(dialog).setText("R-100");
            dialog.findViewById(R.id.alert_builder_positive).performClick();
            idle();
            // Confirming the design number starts the single-item form for a result, with R-100
            // already shown.
            CreateKamOrderActivity create = (CreateKamOrderActivity) openForResult(multi);
            KamOrderFragment form = (KamOrderFragment) create.getSupportFragmentManager().findFragmentById(R.id.frameFragment);
            assertTrue(texts(create).toString(), texts(create).contains("R-100"));
            // Every text box filled, those of fields added in set-up too.
            for (View box : form.getFieldViews().values()) if (box instanceof EditText) ((EditText) box).setText("2");
            // Each item field box is set to "2", so required fields added in set-up are filled
            // too.
            form.binding.btnSubmit.performClick();
            idle();
            // The item form's result adds a line to the multi form's list, so the line can be
            // tapped next.
            returnTo(multi, create);
            // Tapping the item's line opens its edit, its fields asked for with no category as the new line's were.
            assertTrue(tap(multi.binding.recyclerView, "R-100"));
            // The edit screen opened from the line is only checked for R-100. It is left open and
            // not returned.
            List<String> edit = texts(openForResult(multi));
            assertTrue(edit.toString(), edit.contains("R-100"));
            // textFields holds the multi form's own order-level boxes. They are filled so the
            // order submit passes validation.
            for (EditText box : multi.textFields.values()) box.setText("2");
            multi.binding.btnSubmit.performClick();
            idle();
            assertTrue(multi.isFinishing());
            resume(listing);
            // The listing is matched on its joined text, because "Design No : R-100" may sit in a
            // longer text view.
            assertTrue(texts(listing).toString(), texts(listing).toString().contains("Design No : R-100"));
        } finally {
            AppConfig.getInstance().settings.put("oms_add_multiple_item_app", "No");
            AppConfig.getInstance().settings.put("oms_add_multiple_item_app_split_by_designno_and_image", "No");
        }
    }

    /**
     * An item added by image with category Nath keeps that category after its edit is saved
     * unchanged. The order built from it shows Nath on the listing, on its row image and on its
     * tracking.
     */
    @Test
    public void kamMultiItemAddedByImageKeepsItsCategory() throws Exception {
        KamOrderListing listing = openKamListing();
        try {
            CreateKamMultiOrderActivity multi = openSplitMultiItemForm(listing);
            // By Image starts the single-item form for a result. The category is picked there as
            // in openOrderForm.
            multi.binding.btnAddProduct.performClick(); // "By Image"
            CreateKamOrderActivity create = (CreateKamOrderActivity) openForResult(multi);
            tap(create.getWindow().getDecorView(), "Nath");
            tap(create.getWindow().getDecorView(), create.getString(R.string.kam_choose_category));
            idle();
            KamOrderFragment form = (KamOrderFragment) create.getSupportFragmentManager().findFragmentById(R.id.flKamOrderContainer);
            ((EditText) form.getFieldViews().get("quantity")).setText("3");
            pickPhoto(create, form.binding.rvImages);
            form.binding.btnSubmit.performClick();
            // The item form's result is sent without a separate idle. returnTo runs idle itself
            // afterwards.
            returnTo(multi, create);
            // Its edit, saved as it is, keeps the line's category.
            assertTrue(tap(multi.binding.recyclerView, "Nath"));
            // Tapping the line starts its edit screen. Saving it unchanged must send the line back
            // with Nath still set.
            create = (CreateKamOrderActivity) openForResult(multi);
            ((KamOrderFragment) create.getSupportFragmentManager().findFragmentById(R.id.frameFragment)).binding.btnSubmit.performClick();
            returnTo(multi, create);
            assertTrue(texts(multi).toString(), texts(multi).contains("Nath"));
            for (EditText box : multi.textFields.values()) box.setText("2");
            multi.binding.btnSubmit.performClick();
            // Submit needs the item's image upload and the order request to finish. Up to 20 idle
            // rounds wait for the form to close.
            for (int i = 0; i < 20 && !multi.isFinishing(); i++) idle(); // the item's image goes to S3 first
            resume(listing);
            // The first text that holds "Category: Nath" is taken, or "none" when there is none.
            // The row assertion then fails with the texts shown.
            String line = texts(listing).stream().filter(t -> t.contains("Category: Nath")).findFirst().orElse("none");
            View row = listing.binding.rvPastCustomOrder.getChildAt(0); // the new order, with its item's image
            assertTrue(texts(row).toString(), texts(row).contains(line) && row.findViewById(R.id.imgLayout).isShown());
            // That same text is tapped to open the order's tracking, which must also name the
            // category.
            assertTrue(texts(listing).toString(), tap(listing.getWindow().getDecorView(), line));
            assertTrue(texts(openForResult(listing)).toString().contains("Category: Nath"));
        } finally {
            AppConfig.getInstance().settings.put("oms_add_multiple_item_app", "No");
            AppConfig.getInstance().settings.put("oms_add_multiple_item_app_split_by_designno_and_image", "No");
        }
    }

    @Test
    public void kamScannedOrderNumberOpensItsTracking() throws Exception {
        MainActivity main = (MainActivity) logIn("9876500020", "secret");
        // The host's media player plays the scan's beep once it knows the sound's length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The scan screen is built directly with an intent from the main screen, which skips the
        // camera start. barcodeCallback is then fed results by hand.
        ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class, new Intent(main, ScanCodeActivity.class)).setup().get();
        // A code that no order has: the scanner shows the server's error.
        scan.barcodeCallback.barcodeResult(new BarcodeResult(new Result("999", null, null, BarcodeFormat.QR_CODE), null));
        // The lookup of code 999 goes to the server. Its "Order not found" answer shows in a
        // dialog.
        idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Order not found"));
        // Code 702 matches an order, so the scanner starts its tracking screen, which follow picks
        // up.
        scan.barcodeCallback.barcodeResult(new BarcodeResult(new Result("702", null, null, BarcodeFormat.QR_CODE), null));
        List<String> texts = texts(follow(scan));
        assertTrue(texts.toString(), texts.contains("KAM-702") && texts.contains("Screw Type: Push back"));
    }

    /**
     * Vendors ticked on the product filter narrow the Rings grid. Only GOLD RING stays, from the
     * one vendor left unticked.
     */
    @Test
    public void vendorsPickedOnTheProductFilterNarrowTheList() throws Exception {
        Activity screen = logIn("9876543210", "secret");
        // Tapping Rings on the home screen starts the product grid for that category.
        tap(screen.getWindow().getDecorView(), "Rings");
        screen = follow(screen);
        screen.findViewById(R.id.matrix_filter).performClick();
        Activity filter = follow(screen);
        assertTrue(texts(filter).toString(), tap(filter.getWindow().getDecorView(), "Vendor"));
        Activity vendors = follow(filter);
        ((EditText) vendors.findViewById(R.id.search_edit_text)).setText("zzz");
        // A search of "zzz" matches no vendor and shows the empty text. Clearing it with idle
        // brings the full list back.
        assertTrue(texts(vendors).toString(), texts(vendors).contains("No vendors found"));
        ((EditText) vendors.findViewById(R.id.search_edit_text)).setText("");
        idle();
        RecyclerView list = vendors.findViewById(R.id.vendor_list);
        // Only rows laid out as RecyclerView children are walked. Every row except Suresh is
        // ticked, so the filter keeps the vendors that were ticked.
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.checkbox);
            if (!"Suresh".contentEquals(box.getText())) box.performClick();
        }
        vendors.findViewById(R.id.applyFilterButton).performClick();
        // The vendor screen finishes on apply. The filter screen's apply then opens the filtered
        // grid.
        assertTrue(vendors.isFinishing());
        filter.findViewById(R.id.btnApplyFilter).performClick();
        List<String> texts = texts(follow(filter));
        assertTrue(texts.toString(), texts.contains("GOLD RING") && !texts.contains("DIAMOND RING"));
        // selectedVendorIds lives on the AppConfig singleton. Clearing it keeps the vendor pick
        // from carrying into other tests.
        app.ui.AppConfig.getInstance().selectedVendorIds.clear(); // the app-wide pick would narrow later tests' lists
    }

    /**
     * With scroll style set, the product grid loads the next page when it reaches its end. After a
     * few rounds all five rings must be present.
     */
    @Test
    public void productListInScrollStyleLoadsItsLaterPages() throws Exception {
        // Two products a page (default_matrix_page_load) and five rings: the grid asks for the next page at its end.
        String ring = "{\"id\": \"%s\", \"cat_id\": \"10\", \"cat_name\": \"Rings\", \"product_name\": \"%s\", \"search_item_code\": \"R-%1$s\","
                + " \"design_files\": \"r100.jpg\", \"gross_wt\": \"2.000\", \"net_wt\": \"1.900\", \"karat\": \"22\", \"price\": \"9000\", \"vendor_id\": \"51\"}";
        // In the format string, %s takes the id and then the name, and %1$s reuses the id. So id
        // 102 with "Ruby ring" gives item code R-102.
        serveWith("settings.matrix_scroll_style", "scroll", "products.5", String.format(ring, "102", "Ruby ring"),
                "products.6", String.format(ring, "103", "Pearl ring"), "products.7", String.format(ring, "104", "Coral ring"));
        Activity screen = logIn("9876543210", "secret");
        tap(screen.getWindow().getDecorView(), "Rings");
        screen = follow(screen);
        // Five idle rounds of about a second each give the page requests time to follow one
        // another as each page reaches the grid's end.
        for (int i = 0; i < 5; i++) idle();
        List<String> texts = texts(screen);
        // The grid shows product names in capitals, so the upper-case forms are expected.
        assertTrue(texts.toString(), texts.containsAll(List.of("GOLD RING", "DIAMOND RING", "RUBY RING", "PEARL RING", "CORAL RING")));
    }

    private static KamOrderListing openKamListing() throws Exception {
        // User 20 opens the KAM listing from the main screen's kam layout, unlike the karigar
        // login, which lands on it directly.
        MainActivity main = (MainActivity) logIn("9876500020", "secret");
        main.kamLayout.performClick();
        return (KamOrderListing) follow(main);
    }

    /**
     * The request last taken by openForResult. returnTo uses it, so a second openForResult before
     * returnTo leaves the first screen's request out of reach unless it was saved.
     */
    private static ShadowActivity.IntentForResult request;

    /** The screen that from started for a result, opened. */
    private static Activity openForResult(Activity from) throws Exception {
        // Every start is recorded for a result (startActivity too), the newest first: this screen's
        // comes first; the older ones are dropped so that follow does not start them again.
        request = shadowOf(from).getNextStartedActivityForResult();
        // The remaining recorded starts are drained. A later openForResult or follow on the same
        // screen then sees only starts made after this point.
        while (shadowOf(from).getNextStartedActivityForResult() != null) { }
        while (shadowOf(from).getNextStartedActivity() != null) { }
        // The class comes from the intent's component name. That builds the exact activity the
        // screen asked for, whichever screen that is.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(request.intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume. Its views exist before the
        // caller touches them.
        Activity screen = Robolectric.buildActivity(type, request.intent).setup().get();
        // The new screen's first loads from the server land before it is returned.
        idle();
        return screen;
    }

    /** Hands the finished screen's result back to the one that started it. */
    private static void returnTo(Activity from, Activity finished) throws Exception {
        // The result code and intent stored on the finished screen are sent to from under the
        // saved request. The idle afterwards lets from act on them.
        shadowOf(from).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Taps a row of the list screen started for a result and hands its result back. */
    private static void pickRow(Activity from, int row) throws Exception {
        // The list screen that from started is opened for a result, so request points at it for
        // the returnTo below.
        Activity picker = openForResult(from);
        ListView list = findList(picker.getWindow().getDecorView());
        // The adapter's row view and its real item id are passed. Listeners that read the id get
        // the value a real tap would give.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        idle();
        returnTo(from, picker);
    }

    /** Selects the spinner's option shown as text and lets its listener run. */
    private static void pick(View spinner, String text) throws Exception {
        // The view must be a Spinner, or the cast fails.
        Spinner s = (Spinner) spinner;
        // The loop does not stop at the first match, so when the text appears twice the last one
        // is selected. When it is missing, the assertion below fails.
        for (int i = 0; i < s.getCount(); i++) if (text.equals(String.valueOf(s.getItemAtPosition(i)))) s.setSelection(i);
        assertEquals(text, String.valueOf(s.getSelectedItem()));
        // The selection listener runs from the looper, so idle lets any loading it starts finish
        // before the next pick.
        idle();
    }

    /**
     * Depth-first search in child order. It returns the first ListView found, or null when there
     * is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The first text box in layout order, used for dialogs that hold one box.
     */
    private static EditText editText(View view) {
        return editText(view, 0);
    }

    /** The n-th text box in the view, in layout order. */
    private static EditText editText(View view, int n) {
        // Every EditText under the view is collected in pre-order. Index n then counts boxes
        // top-down through the layout tree.
        List<EditText> found = new java.util.ArrayList<>();
        collect(view, found);
        // Asking for more boxes than exist throws IndexOutOfBoundsException.
        return found.get(n);
    }

    /**
     * A view that is an EditText is added before its children are walked. Nested groups are
     * searched fully in child order.
     */
    private static void collect(View view, List<EditText> out) {
        if (view instanceof EditText) out.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static List<String> texts(Activity screen) {
        // The decor view holds the whole window, so text shown in the action bar counts too.
        return texts(screen.getWindow().getDecorView());
    }

    /** The screen comes back to the front once the one it started has finished. */
    private static void resume(Activity screen) throws Exception {
        // onResume is called directly without a pause and stop before it. The screen reloads as
        // when a screen it started closes.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        idle();
    }

    /** Lets the stand-in answer and the main looper run what it posted. */
    private static void idle() throws Exception {
        // Fifty rounds that each advance the main looper's clock by 20 ms and also sleep 20 ms of
        // real time. That makes about one second of both, so background threads can answer and the
        // looper then runs what they posted.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
