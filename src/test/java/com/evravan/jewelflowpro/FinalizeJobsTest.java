/*
 * Drives the finalize form through its optional jobs, each switched on by a served setting, a user
 * field or the served field list, and checks the result on the screen that comes next. The helpers
 * at the top lead to the form, either from a session cart's "Create Session" or from a logged-in
 * cart's Submit Order. Each test then fills the form, places it, and reads the account's order
 * list or the sessions list. The static cart field lets a test go back to the screen the form was
 * opened from after the form finishes. Screens are reached with follow, and results are passed
 * back by hand with returnTo, because the test runner does not deliver them itself.
 */
package com.evravan.jewelflowpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.evravan.jewelflowpro.feature_client.AddClient;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamOrderActivity;
import com.evravan.jewelflowpro.feature_kam.ItemSelectActivity;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.feature.listeners.KamOrderFragment;
import app.pos.JewelPosMode;
import app.ui.AppConfig;

/**
 * The finalize form's jobs that a setting, a user field or the data switches on: adding a retailer
 * (finalize form and KAM order form), saving a cart session, distributor and master-data fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FinalizeJobsTest extends AppJourney {

    /**
     * Gathers every text under the screen's decor view, so assertions can check labels without
     * looking up view ids.
     */
    private static List<String> shown(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /**
     * Runs 50 rounds of 20 ms of main-looper time plus 20 ms of real sleep, about one second on
     * each clock. The looper step runs posted main-thread work. The sleep gives work on other
     * threads wall-clock time to finish and post back before the next round.
     */
    private static void idle() throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The screen the form was opened from (the cart), to come back to. */
    private static Activity cart;

    /** The session cart's sessions list, then its "Create Session" button: the session form. */
    private static FinalizeOrderActivity sessionForm() throws Exception {
        // Kept in the static field so a test can tap "SS" on the same cart again after the session
        // form has finished.
        cart = openCart("9876500015", "cart15");
        assertTrue(tap(cart.getWindow().getDecorView(), "SS"));
        Activity sessions = follow(cart);
        // The sessions screen must be followed first, or the button would be looked up on the
        // cart.
        sessions.findViewById(R.id.session_finalize_button).performClick();
        return (FinalizeOrderActivity) follow(sessions);
    }

    /** Logs in, turns the checkout's fields on and submits the cart: the finalize form. */
    private static FinalizeOrderActivity checkout() throws Exception {
        MainActivity main = (MainActivity) logIn("9876543210", "secret");
        // Written between logIn and opening the cart, so it is already in the settings when the
        // cart and form are built.
        AppConfig.getInstance().settings.put("show_finalise_fields", "Yes");
        cart = cartTab(main);
        assertTrue(tap(cart.getWindow().getDecorView(), "Submit Order"));
        return (FinalizeOrderActivity) follow(cart);
    }

    /** The review screen that the form's Place Order leads to, its Place Order, then the account's order list (its "new" style). */
    private static Activity placedOrders(FinalizeOrderActivity form) throws Exception {
        // Takes the screen the caller's Place Order click started, so the caller must click
        // placeOrderButton just before calling this.
        Activity review = follow(form);
        review.findViewById(R.id.review_place_order).performClick();
        Activity main = follow(review);
        // Set just before opening the list, so the orders show their field lines in "label :
        // value" form, which the tests assert.
        AppConfig.getInstance().settings.put("all_order_listing_style", "new");
        return openAllOrders(main);
    }

    /** Hands the finished screen's result back to the form, as the system does. */
    private static void returnTo(Activity form, Activity finished) throws Exception {
        // The request intent names the finished screen's class, so it matches the request the form
        // made when it started that screen. The form then gets that screen's own result code and
        // data in onActivityResult. Without this step the form would never learn what was picked
        // or added.
        shadowOf(form).receiveResult(new Intent(form, finished.getClass()), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        follow(form);
    }

    private static void pick(Spinner spinner, String text) throws Exception {
        // There is no break, so if several entries carry the same text, the last one is selected.
        // If none match, the selection is unchanged and the next assert fails with the text that
        // is actually shown.
        for (int i = 0; i < spinner.getCount(); i++) if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) spinner.setSelection(i);
        assertEquals(text, String.valueOf(spinner.getSelectedItem()));
        // Gives the spinner's selection listener and any work it posts time to run before the
        // caller goes on.
        idle();
    }

    /** The code the stand-in sent for the last add-retailer request (the app's log of its answer stands for the SMS). */
    private static String sentCode() throws Exception {
        String answer = null;
        // Every log line is scanned and the last match wins, so the code from the latest request
        // is used even if earlier requests were logged. For a message "generate otp <- {...}" the
        // substring starts three characters after the index of "<- ", which is just the JSON text.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains("generate otp <- ")) answer = item.msg.substring(item.msg.indexOf("<- ") + 3);
        }
        return new JSONObject(answer).getString("mobile_key");
    }

    @Test
    public void retailerAddedOnTheSessionFormWithItsCodeIsChosen() throws Exception {
        serveWith("settings.add_new_retailer_using_otp_app", "Yes");
        FinalizeOrderActivity form = sessionForm();
        // Shows the OTP setting switched the session form's retailer picker on.
        assertEquals("Select Retailer", form.retailerSpinner.title); // its picker's title
        ((ViewGroup) form.retailerSpinner.getParent()).getChildAt(1).performClick(); // the Retailer field's "Add"
        AddClient add = (AddClient) follow(form);
        assertTrue(shown(add).toString(), shown(add).contains("Add Retailer"));
        add.formEditTextViews.get("company_name").setText("Lotus Jewels");
        add.formEditTextViews.get("full_name").setText("Anil Shah");
        add.formEditTextViews.get("mobile_no").setText("9822012345");
        add.formEditTextViews.get("city").setText("Pune");
        // Outside JewelPos mode (the hosted server) the code asks for the code; the form already talks to the stand-in.
        new JewelPosMode(add).setMode("No", false);
        // The test stops here if tap reports false, meaning the save label was not found on
        // screen.
        assertTrue(tap(add.getWindow().getDecorView(), add.getString(R.string.save_data)));
        follow(add);
        // The verification dialog is the latest one shown after the save request has been
        // followed.
        Dialog code = ShadowDialog.getLatestDialog();
        assertTrue(texts(code.getWindow().getDecorView()).toString(), texts(code.getWindow().getDecorView()).contains("Verification code sent to \n 9822012345"));
        JfPinView pin = code.findViewById(R.id.pin_view);
        // A code that does not match comes first. It must show the invalid-pin toast and leave the
        // add screen open, so the user can try again.
        pin.setValue("000000");
        code.findViewById(R.id.btn_otp_login).performClick();
        assertEquals(add.getString(R.string.invalid_pin), ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());
        // The code read back from the log is the one that passes.
        pin.setValue(sentCode());
        code.findViewById(R.id.btn_otp_login).performClick();
        follow(add);
        assertEquals("Retailer Lotus Jewels added", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // Only after the result is handed back does the form put the new retailer into its spinner
        // and select it.
        returnTo(form, add);
        assertEquals("Lotus Jewels", String.valueOf(form.retailerSpinner.getSelectedItem()));
    }

    @Test
    public void sessionSavedFromTheSessionFormIsListed() throws Exception {
        // With the review screen off, Place Order on the session form saves and closes the form
        // directly, which lets the test assert isFinishing.
        serveWith("settings.show_review_order_screen", "No");
        FinalizeOrderActivity form = sessionForm();
        // The first click is made with no session name, to prove the form refuses it and sets an
        // error on that field.
        form.placeOrderButton.performClick();
        assertEquals("Please enter Session name", String.valueOf(form.textFieldViews.get("session_name").getError()));
        form.textFieldViews.get("session_name").setText("Diwali fair");
        form.textFieldViews.get("city").setText("Surat");
        pick(form.retailerSpinner, "Lakshmi Gold House");
        form.placeOrderButton.performClick();
        follow(form);
        assertTrue(form.isFinishing());
        assertTrue(tap(cart.getWindow().getDecorView(), "SS"));
        Activity sessions = follow(cart);
        // subList(0, 7) expects at least seven texts, with the new session's block at the top of
        // the list.
        List<String> texts = shown(sessions);
        // The new session, first, with the picked retailer and its contact, is the one in use.
        assertEquals(texts.toString(), List.of("Session: Diwali fair", "Retailer: Lakshmi Gold House", "City: Surat", "Contact Person: Rita Patel",
                "Contact Person Number: 9800000032", "Created By: Scanning Buyer", "Selected"), texts.subList(0, 7));

        // Its Edit Session opens the form with its values; Update saves the new name.
        assertTrue(tap(sessions.getWindow().getDecorView(), "Session: Diwali fair"));
        // Lets the dialog that the row tap opens appear before its "Edit Session" is looked for.
        idle();
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Edit Session"));
        form = (FinalizeOrderActivity) follow(sessions);
        assertEquals("Diwali fair", form.textFieldViews.get("session_name").getText().toString());
        assertEquals("Lakshmi Gold House", String.valueOf(form.retailerSpinner.getSelectedItem()));
        form.textFieldViews.get("session_name").setText("Diwali fair 2026");
        form.placeOrderButton.performClick();
        follow(form);
        assertTrue(form.isFinishing());
        assertTrue(tap(cart.getWindow().getDecorView(), "SS"));
        texts = shown(follow(cart));
        // Both checks together show that the session was renamed in place, not saved as a second
        // session next to the old name.
        assertTrue(texts.toString(), texts.contains("Session: Diwali fair 2026") && !texts.contains("Session: Diwali fair"));
    }

    @Test
    public void distributorFieldListsTheDistributorsAndPlacesTheOrderForThePickedOne() throws Exception {
        // Field 0 is made optional and field 1 is served as a distributor field, so only the
        // distributor can block the order.
        serveWith("finalize_fields.0.required", "0", "finalize_fields.1.field_name", "Distributor", "finalize_fields.1.short_code", "distributor");
        FinalizeOrderActivity form = checkout();
        // Waits for the distributor list to load. Index 0 is the "Select" placeholder, and the
        // served distributors follow it.
        idle();
        assertEquals(List.of("Select", "Demo Jewellers", "Demo Distributor"),
                List.of(form.distributorAdapter.getItem(0), form.distributorAdapter.getItem(1), form.distributorAdapter.getItem(2)));
        // With the placeholder still selected, Place Order only shows a toast built from
        // title_select and the field name.
        form.placeOrderButton.performClick();
        assertEquals(form.getString(R.string.title_select) + " Distributor", ShadowToast.getTextOfLatestToast());
        pick(form.distributorSpinner, "Demo Distributor");
        form.placeOrderButton.performClick();
        List<String> texts = shown(placedOrders(form));
        assertTrue(texts.toString(), texts.contains("Distributor : Demo Distributor"));
    }

    @Test
    public void formOfARequiredDistributorAndAnOptionalDateIsPlacedOnceTheDistributorIsPicked() throws Exception {
        // No field that sets the form valid by itself: a required distributor and two optional dates left unset.
        serveWith("finalize_fields.0.field_name", "Distributor", "finalize_fields.0.short_code", "distributor",
                "finalize_fields.1.field_name", "Delivery date", "finalize_fields.1.short_code", "delivery_date", "finalize_fields.1.required", "0",
                "finalize_fields.1.control_type", "Datepicker", "finalize_fields.1.value", "0000-00-00",
                "finalize_fields.2.field_name", "Dispatch date", "finalize_fields.2.short_code", "dispatch_date",
                "finalize_fields.2.control_type", "Datepicker", "finalize_fields.2.value", "0000-00-00");
        // Only the distributor is picked. Both date fields keep their served values, and the order
        // must still go through.
        FinalizeOrderActivity form = checkout();
        idle();
        pick(form.distributorSpinner, "Demo Distributor");
        form.placeOrderButton.performClick();
        List<String> texts = shown(placedOrders(form));
        assertTrue(texts.toString(), texts.contains("Distributor : Demo Distributor"));
    }

    @Test
    public void masterDataFieldsArePickedAndPlacedWithTheOrder() throws Exception {
        // Field 1 is a single-select picker on the hallmark_centres table showing its centre_name
        // column. Field 2 is a required multi-select on packings showing packing_name.
        serveWith("finalize_fields.0.required", "0",
                "finalize_fields.1.field_name", "Hallmark centre", "finalize_fields.1.short_code", "hallmark_centre",
                "finalize_fields.1.control_type", "SingleSelectDropdownListview", "finalize_fields.1.table", "hallmark_centres", "finalize_fields.1.col_name", "centre_name",
                "finalize_fields.2.field_name", "Packing", "finalize_fields.2.short_code", "packing", "finalize_fields.2.required", "1",
                "finalize_fields.2.control_type", "MultiselectDropdownListview", "finalize_fields.2.table", "packings", "finalize_fields.2.col_name", "packing_name");
        FinalizeOrderActivity form = checkout();
        assertTrue(tap(form.getWindow().getDecorView(), "Select Hallmark centre"));
        Activity picker = follow(form);
        // A single-select field opens the shared ItemSelectActivity, not a dialog.
        assertEquals(ItemSelectActivity.class, picker.getClass());
        assertTrue(shown(picker).toString(), shown(picker).containsAll(List.of("BIS Mumbai", "BIS Surat", "BIS Jaipur")));
        assertTrue(tap(picker.getWindow().getDecorView(), "BIS Surat"));
        // One tap on a single-select picker closes it at once. The packing picker below needs its
        // submit button instead.
        assertTrue(picker.isFinishing());
        returnTo(form, picker);
        assertTrue(shown(form).toString(), shown(form).contains("BIS Surat"));

        form.placeOrderButton.performClick();
        // A required multi-select with nothing picked blocks the order with this toast, even
        // though the hallmark centre is already set.
        assertEquals("Please add at least one Packing", ShadowToast.getTextOfLatestToast());
        assertTrue(tap(form.getWindow().getDecorView(), "+ Add"));
        picker = follow(form);
        assertTrue(tap(picker.getWindow().getDecorView(), "Velvet box"));
        assertTrue(tap(picker.getWindow().getDecorView(), "Gift wrap"));
        picker.findViewById(R.id.submitButton).performClick();
        returnTo(form, picker);
        form.placeOrderButton.performClick();
        List<String> texts = shown(placedOrders(form));
        // Multi-select values are joined with ", " in the order they were tapped.
        assertTrue(texts.toString(), texts.containsAll(List.of("Hallmark centre : BIS Surat", "Packing : Velvet box, Gift wrap")));
    }

    @Test
    public void categoryFieldIsPickedOnItsSingleSelectPickerAndPlacedWithTheOrder() throws Exception {
        // A single-select field whose short_code is category_id: the picker lists the KAM categories.
        serveWith("finalize_fields.0.required", "0",
                "finalize_fields.1.field_name", "Category", "finalize_fields.1.short_code", "category_id",
                "finalize_fields.1.control_type", "SingleSelectDropdownListview");
        FinalizeOrderActivity form = checkout();
        assertTrue(tap(form.getWindow().getDecorView(), "Select Category"));
        Activity picker = follow(form);
        assertTrue(shown(picker).toString(), tap(picker.getWindow().getDecorView(), "Earrings"));
        assertTrue(picker.isFinishing());
        returnTo(form, picker);
        assertTrue(shown(form).toString(), shown(form).contains("Earrings"));
        form.placeOrderButton.performClick();
        List<String> texts = shown(placedOrders(form));
        // The order carries the picked category's id (Earrings is 2).
        assertTrue(texts.toString(), texts.contains("Category : 2"));
    }

    @Test
    public void deliveryDatePickedGoesThroughTheReviewScreenWithTheOrder() throws Exception {
        // A required Datepicker field in place of the retailer; the sample's review screen is on.
        serveWith("finalize_fields.0.required", "0", "finalize_fields.1.field_name", "Delivery date", "finalize_fields.1.short_code", "delivery_date",
                "finalize_fields.1.control_type", "Datepicker", "finalize_fields.1.value", "0000-00-00");
        FinalizeOrderActivity form = checkout();
        assertTrue(shown(form).toString(), tap(form.getWindow().getDecorView(), "Select Delivery date"));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 0 is the first month of the year.
        picker.updateDate(2031, 0, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The form shows the day, a short month name and the year.
        assertTrue(shown(form).toString(), shown(form).contains("14-Jan-2031"));
        form.placeOrderButton.performClick();
        List<String> texts = shown(placedOrders(form));
        // The order keeps year-month-day with an unpadded month, so month index 0 shows as 1.
        assertTrue(texts.toString(), texts.contains("Delivery date : 2031-1-14"));
    }

    @Test
    public void kamRetailerAddedFromTheOrderFormIsPickedForTheOrder() throws Exception {
        // Changes the served client_type of user 20, the account logged in below, which gives it
        // the KAM screen.
        serveWith("users.20.client_type", "4");
        MainActivity main = (MainActivity) logIn("9876500020", "secret");
        main.kamLayout.performClick();
        KamOrderListing listing = (KamOrderListing) follow(main);
        CreateKamOrderActivity create = kamOrderForm(listing);
        assertTrue(tap(create.getWindow().getDecorView(), create.getString(R.string.kam_add_retailer)));
        AddClient add = (AddClient) follow(create);
        assertTrue(tap(add.getWindow().getDecorView(), add.getString(R.string.save_data)));
        // Saving with empty fields first shows that company name is checked, with its label added
        // after err_empty_field.
        assertEquals(add.getString(R.string.err_empty_field) + " Company name", String.valueOf(add.formEditTextViews.get("company_name").getError()));
        add.formEditTextViews.get("company_name").setText("Sagar Gold");
        add.formEditTextViews.get("full_name").setText("Sagar Jain");
        add.formEditTextViews.get("mobile_no").setText("9822054321");
        assertTrue(tap(add.getWindow().getDecorView(), add.getString(R.string.save_data)));
        follow(add);
        assertEquals("Retailer Sagar Gold added", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // The first form is closed and a fresh one opened, so the new retailer has to come back
        // from a new load of the form and not from a result.
        create.finish();

        create = kamOrderForm(listing);
        // The order fields live in the fragment in flKamOrderContainer, not in the activity
        // itself.
        KamOrderFragment form = (KamOrderFragment) create.getSupportFragmentManager().findFragmentById(R.id.flKamOrderContainer);
        assertEquals("Sagar Gold", String.valueOf(((Spinner) form.getFieldViews().get("retailer")).getSelectedItem()));
        ((EditText) form.getFieldViews().get("quantity")).setText("2");
        form.binding.btnSubmit.performClick();
        idle();
        assertTrue(create.isFinishing());
        // The runner does not resume the listing when the form finishes, so resume is called by
        // hand and its work is idled through before the listing's texts are read.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(listing);
        idle();
        assertTrue(shown(listing).toString(), shown(listing).contains(listing.getString(R.string.retailer_label) + " Sagar Gold"));
    }

    /** The KAM listing's "+" and the Earrings category: the new-order form. */
    private static CreateKamOrderActivity kamOrderForm(KamOrderListing listing) throws Exception {
        // Opens the new-order screen, picks the Earrings category and confirms it. The confirm
        // tap's result is not checked, and idle lets the form that follows load.
        listing.binding.fabNewOrder.performClick();
        CreateKamOrderActivity create = (CreateKamOrderActivity) follow(listing);
        assertTrue(tap(create.getWindow().getDecorView(), "Earrings"));
        tap(create.getWindow().getDecorView(), create.getString(R.string.kam_choose_category));
        idle();
        return create;
    }
}
