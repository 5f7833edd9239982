/*
 * Runs the app's screens end to end under Robolectric against served test data: each test logs in,
 * reaches a screen through the side menu, the bottom bar, the home screen or checkout, clicks
 * views, then asserts on visible texts, toasts, dialogs, finishing state and started intents. The
 * helpers fromSideMenu, storeSheet and checkout do the shared opening steps, and sendCatalogue,
 * addJhumkaEarrings, clientChosen and fillClient repeat multi-step flows that several tests need.
 * After each action the tests idle the main looper or call follow before they read the screen, so
 * replies and posted work have landed. Some tests change the served data with serveWith or the
 * AppConfig settings before the screen that reads them opens. The @After hook clears the spinner
 * property that storeSheet sets, so later tests start without it.
 */
package com.evravan.jewelflowpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.evravan.jewelflowpro.feature_catalogue.AddCatalogueActivity;
import com.evravan.jewelflowpro.feature_catalogue.CatalogueCategory;
import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;
import com.evravan.jewelflowpro.feature_category.CatSelectionActivity;
import com.evravan.jewelflowpro.feature_client.AddClient;
import com.evravan.jewelflowpro.feature_client.SearchSelectClientActivity;
import com.evravan.jewelflowpro.feature_client.SelectClientOrUserActivity;
import com.evravan.jewelflowpro.feature_distributors.DistributorsListActivity;
import com.evravan.jewelflowpro.feature_enquiries.AllEnquiries;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_splash.SplashActivity;
import com.evravan.jewelflowpro.feature_lead.AddLead;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_notification.NotificationList;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;
import com.evravan.jewelflowpro.feature_retailer.RetailerListActivity;
import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;
import com.evravan.jewelflowpro.feature_store.StoreEdit;
import com.evravan.jewelflowpro.feature_store.StoreLocationBottomSheetActivity;
import com.evravan.jewelflowpro.feature_store.StoreListing;
import com.evravan.jewelflowpro.utils.jfview.JfEditText;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;

import app.addlead.callbacks.SubmitLeadClickListener;
import app.cart.listeners.CatalogueFragment;
import app.ui.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * Catalogues, retailers, distributors, leads, enquiries, stores and notifications, each reached
 * from the start through the side menu or the account screen, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest extends AppJourney {

    /** Logs in and taps the side menu's row with the given id. */
    private static Activity fromSideMenu(String mobile, int row) throws Exception {
        // The cast throws ClassCastException if the login lands on any screen other than
        // MainActivity, so a changed start flow fails here rather than at the click.
        MainActivity main = (MainActivity) logIn(mobile, "secret");
        // Passing false opens the drawer without animation, so the row can be clicked without
        // waiting for a slide to finish.
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        // Advancing the main looper's clock by one second runs work the drawer posted before the
        // row is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // performClick returns true only when the view has a click listener, so this also fails if
        // the row exists but does nothing; a missing id gives a NullPointerException instead.
        assertTrue(main.findViewById(row).performClick());
        // Callers cast the result of follow to the screen they expect the row to open, which
        // checks the navigation too.
        return follow(main);
    }

    /**
     * Reads the texts under the window's decor view, so toolbars and other views outside the
     * content layout count too; the Dialog overload below does the same for a dialog's window.
     */
    private static List<String> shown(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    private static List<String> shown(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void myCataloguesAreListedDeletedAndDuplicated() throws Exception {
        Activity screen = fromSideMenu("9876543210", R.id.main_my_catalogue_layout);
        assertEquals(MyCatalogueActivity.class, screen.getClass());
        // Passing the text list as the message makes a failure print every text that was found on
        // the screen.
        assertTrue(shown(screen).toString(), shown(screen).containsAll(List.of("Wedding collection", "2 Product(s)", "Daily wear")));
        // Delete "Daily wear": its row's delete icon, then the confirmation's positive button.
        RecyclerView list = ((MyCatalogueActivity) screen).recyclerView;
        // Child 1 is the second row as laid out, which is "Daily wear" in the served order; this
        // relies on both rows being attached to the RecyclerView.
        list.getChildAt(1).findViewById(R.id.catalogue_delete_icon).performClick();
        // The latest dialog is the confirmation that the delete icon just opened, and tap matches
        // its button by its label.
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.action_delete)));
        follow(screen);
        // shown is called again each time, so these checks read the list after the reply from the
        // delete has rendered.
        assertTrue(shown(screen).toString(), shown(screen).contains("Wedding collection") && !shown(screen).contains("Daily wear"));
        // Duplicate "Wedding collection" under a new name; the copy keeps its two products.
        assertTrue(tap(list.getChildAt(0), screen.getString(R.string.catalogue_duplicate)));
        // The latest dialog at this point is the name prompt that the duplicate action opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((JfEditText) dialog.findViewById(R.id.signin_cta_text)).edittext.setText("Wedding copy");
        // The name is set directly on the inner EditText of the JfEditText before this button is
        // clicked, so the request carries the typed name.
        dialog.findViewById(R.id.btn_1_2).performClick();
        follow(screen);
        // The server's reply brings a second dialog; tapping OK closes it before the list is read.
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        follow(screen);
        List<String> texts = shown(screen);
        // The count is expected as the text right after the name, for example ["Wedding copy", "2
        // Product(s)"]. If the name is missing, indexOf gives -1, get(0) returns the first text,
        // and the assertion fails with the whole list as its message.
        assertEquals(texts.toString(), "2 Product(s)", texts.get(texts.indexOf("Wedding copy") + 1));
    }

    @Test
    public void catalogueLinkIsCopiedAndPushSent() throws Exception {
        Activity screen = fromSideMenu("9876543210", R.id.main_my_catalogue_layout);
        // Row 0 is "Wedding collection"; its options dialog lists the actions that the next taps
        // choose from.
        assertTrue(tap(((MyCatalogueActivity) screen).recyclerView.getChildAt(0), screen.getString(R.string.catalogue_options)));
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.catalogue_copy_url)));
        follow(screen);
        // The copy action reports through a toast rather than a dialog, so the latest toast is
        // checked.
        assertEquals("Copied to Clipboard!", ShadowToast.getTextOfLatestToast());
        // The options dialog closed after the copy, so it is opened again for the push action.
        assertTrue(tap(((MyCatalogueActivity) screen).recyclerView.getChildAt(0), screen.getString(R.string.catalogue_options)));
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.catalogue_send_push)));
        follow(screen);
        // This dialog is the one shown after the push request returns, and it names the catalogue
        // that was sent.
        assertTrue(shown(ShadowDialog.getLatestDialog()).contains("Notification sent for Wedding collection"));
        // Print Per Page -> One: the copied link's PDF export, a page a product, opens in the viewer.
        Intent viewer = sendCatalogue(screen, R.string.catalogue_print_pdf, "One");
        // The whole file is read as a String in the platform's default charset; the PDF structure
        // markers and text strings checked below are ASCII, so contains works on them.
        String pdf = new String(screen.getContentResolver().openInputStream(viewer.getData()).readAllBytes());
        assertEquals("Wedding collection.pdf", viewer.getData().getLastPathSegment());
        // "/Count 2" is the page count in the PDF page tree: two products at one per page give two
        // pages, and each product's code, name and weight appear as a PDF string.
        assertTrue(pdf, pdf.contains("/Count 2") && pdf.contains("(R-100 Gold ring: 3.250 g)") && pdf.contains("(N-200 Temple necklace: 28.500 g)"));
    }

    @Test
    public void catalogueIsSentBySmsAndByEmail() throws Exception {
        Activity screen = fromSideMenu("9876543210", R.id.main_my_catalogue_layout);
        // Clearing the toast record makes the final count include only toasts raised by the two
        // sends below.
        ShadowToast.reset();
        for (String scheme : new String[] {"smsto", "mailto"}) { // the device's SMS and mail apps
            // Each scheme gets a component registered with an ACTION_SENDTO filter for that
            // scheme, so Robolectric's package manager has an app that can handle the intent the
            // catalogue screen builds.
            ComponentName app = new ComponentName("app." + scheme, "app." + scheme + ".Compose");
            IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
            // Implicit activity intents match only filters that include CATEGORY_DEFAULT, so
            // without it the registered activity would not resolve.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme(scheme);
            // The activity must be registered before a filter can be added for it, hence this
            // order.
            shadowOf(screen.getPackageManager()).addActivityIfNotPresent(app);
            shadowOf(screen.getPackageManager()).addIntentFilterForActivity(app, filter);
        }
        Intent sms = sendCatalogue(screen, R.string.catalogue_share_sms);
        // An SMS intent carries the bare "smsto:" URI with no number, and the body holds the
        // catalogue name and its product count on two lines.
        assertEquals("smsto:", sms.getDataString());
        assertEquals("Wedding collection\n2 Product(s)", sms.getStringExtra("sms_body"));
        Intent mail = sendCatalogue(screen, R.string.catalogue_share_email);
        assertEquals("Wedding collection", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The server took both sends: no "Something went wrong" came back.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** The first catalogue's options, then the option named and the choices named in its list: the app the app opens once the answer has come. */
    private static Intent sendCatalogue(Activity screen, int option, String... choices) throws Exception {
        // sendCatalogue always works on the first row, which is "Wedding collection" for the
        // account these tests log in with.
        assertTrue(tap(((MyCatalogueActivity) screen).recyclerView.getChildAt(0), screen.getString(R.string.catalogue_options)));
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(option)));
        // Each choice is tapped in the latest dialog in the order given, so a choice that opens
        // another list is followed by the next choice in that list.
        for (String choice : choices) {
            shadowOf(Looper.getMainLooper()).idle(); // the list lays out its rows
            assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice));
        }
        Intent opened = null;
        // Polls up to 100 times with a real 50 ms sleep between tries, about 5 seconds in all,
        // because the intent starts only after the server's answer has come back. The loop stops
        // at the first intent; if none comes, null is returned and the caller's getData throws.
        for (int i = 0; i < 100 && opened == null; i++, Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent from the shadow's queue, so each intent is
            // seen by only one call.
            opened = shadowOf(screen).getNextStartedActivity();
        }
        // follow runs after the intent is taken so that the screen has settled before the caller's
        // next step.
        follow(screen);
        return opened;
    }

    @Test
    public void addedCatalogueIsListed() throws Exception {
        Activity list = fromSideMenu("9876543210", R.id.main_my_catalogue_layout);
        // The toolbar's add button opens the new-catalogue form, which follow hands back for the
        // cast.
        list.findViewById(R.id.toolbar_add_button).performClick();
        AddCatalogueActivity form = (AddCatalogueActivity) follow(list);
        form.nameEditText.edittext.setText("Festive picks");
        form.submitButton.performClick();
        follow(form);
        assertEquals("Catalogue Festive picks created", ShadowToast.getTextOfLatestToast());
        // isFinishing shows that the form closed itself after the successful save.
        assertTrue(form.isFinishing());
        ((MyCatalogueActivity) list).reloadCatalogues();
        follow(list);
        assertTrue(shown(list).toString(), shown(list).containsAll(List.of("Festive picks", "Wedding collection")));
    }

    @Test
    public void newCatalogueOnTheHomeScreenIsFilledFromItsCategoryScreen() throws Exception {
        // A separate account is used here, and the MainActivity is kept because its home fragment
        // is resumed later in this test.
        MainActivity first = (MainActivity) logIn("9876500070", "secret");
        first.drawerLayout.openDrawer(GravityCompat.START, false);
        assertTrue(first.findViewById(R.id.main_my_catalogue_layout).performClick());
        Activity list = follow(first);
        list.findViewById(R.id.toolbar_add_button).performClick();
        AddCatalogueActivity form = (AddCatalogueActivity) follow(list);
        form.nameEditText.edittext.setText("Diwali picks");
        // The home screen switch is turned on before submitting, so the saved catalogue is one
        // that the home screen shows.
        form.homeScreenSwitch.performClick();
        form.submitButton.performClick();
        follow(form);
        assertTrue(form.isFinishing());
        // Back on the home screen (its onResume), the saved catalogue shows there at once.
        first.getSupportFragmentManager().findFragmentById(R.id.fragment_content).onResume();
        assertTrue(shown(follow(first)).toString(), shown(first).contains("Diwali picks"));
        // The app started again: the home screen's catalogue row opens the category screen whatever the count.
        Activity main = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertTrue(tap(main.getWindow().getDecorView(), "Diwali picks"));
        Activity categories = follow(main);
        assertEquals(CatalogueCategory.class, categories.getClass());
        // Adds one product to the new, still empty catalogue from its category screen.
        addJhumkaEarrings(categories);
        // Back on the category screen, it shows the added product's category and count.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(categories);
        assertTrue(shown(follow(categories)).toString(), shown(categories).containsAll(List.of("View All Products (1)", "Earrings")));
        // Back on the home screen, its catalogue row counts it.
        ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_content).onResume();
        List<String> home = shown(follow(main));
        // On the home screen the count is the next text after the catalogue's name, "1" after one
        // product was added.
        assertEquals(home.toString(), "1", home.get(home.indexOf("Diwali picks") + 1));
        ((MyCatalogueActivity) list).reloadCatalogues();
        List<String> texts = shown(follow(list));
        assertEquals(texts.toString(), "1 Product(s)", texts.get(texts.indexOf("Diwali picks") + 1));
    }

    /** From a catalogue's category screen: Add Products, Earrings, its JHUMKA EARRINGS, then the list's add button and OK. */
    private static void addJhumkaEarrings(Activity categories) throws Exception {
        // The Add Products action is found by its string resource, so it follows the app's current
        // label.
        assertTrue(tap(categories.getWindow().getDecorView(), categories.getString(R.string.catalogue_add_products)));
        CatSelectionActivity picker = (CatSelectionActivity) follow(categories);
        assertTrue(shown(picker).toString(), shown(picker).contains("CATEGORIES"));
        int earrings = 0;
        while (!"Earrings".equals(picker.categories.get(earrings).name)) earrings++;
        // performItemClick with a null view and id 0 calls the list's item listener for that
        // position, just as a tap on the row would.
        picker.categoryList.performItemClick(null, earrings, 0);
        Activity products = follow(picker);
        assertTrue(tap(products.getWindow().getDecorView(), "JHUMKA EARRINGS"));
        // The button's label carries the number of selected products, so "Add 1 Products" also
        // checks that exactly one product is selected.
        assertTrue(tap(products.getWindow().getDecorView(), "Add 1 Products"));
        follow(products);
        // The dialog shown after the add request returns confirms the add before it is dismissed.
        assertTrue(shown(ShadowDialog.getLatestDialog()).contains("Added to catalogue"));
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        // After OK the label with the count is gone, which shows the selection was cleared.
        assertTrue(shown(follow(products)).toString(), !shown(products).contains("Add 1 Products"));
    }

    @Test
    public void catalogueWithoutNameIsRefused() throws Exception {
        Activity list = fromSideMenu("9876543210", R.id.main_my_catalogue_layout);
        list.findViewById(R.id.toolbar_add_button).performClick();
        AddCatalogueActivity form = (AddCatalogueActivity) follow(list);
        form.submitButton.performClick();
        // The empty name is checked before any request, so the toast is there without a follow.
        assertEquals(form.getString(R.string.catalogue_enter_name), ShadowToast.getTextOfLatestToast());
        // The form stays open after the refusal.
        assertTrue(!form.isFinishing());
    }

    @Test
    public void catalogueCategoriesAndItsOwnProducts() throws Exception {
        Activity screen = fromSideMenu("9876543210", R.id.main_my_catalogue_layout);
        assertTrue(tap(screen.getWindow().getDecorView(), "Wedding collection"));
        screen = follow(screen);
        assertEquals(CatalogueCategory.class, screen.getClass());
        // The category screen lists only the categories of the catalogue's own products: rings and
        // necklaces, with no earrings.
        assertTrue(shown(screen).toString(), shown(screen).containsAll(List.of("Rings", "Necklaces")) && !shown(screen).contains("Earrings"));
        screen.findViewById(R.id.view_all_products).performClick();
        screen = follow(screen);
        assertEquals(MatrixActivity.class, screen.getClass());
        List<String> texts = shown(screen);
        // The product grid holds only the catalogue's two products, not every ring in the shop.
        assertTrue(texts.toString(), texts.contains("GOLD RING") && texts.contains("TEMPLE NECKLACE") && !texts.contains("DIAMOND RING"));
        // The grid reached from a catalogue offers the Add to Catalogue action.
        assertTrue(texts.toString(), texts.contains("Add to Catalogue"));
    }

    @Test
    public void productIsAddedToACatalogueAndRemoved() throws Exception {
        Activity screen = fromSideMenu("9876543210", R.id.main_my_catalogue_layout);
        assertTrue(tap(screen.getWindow().getDecorView(), "Wedding collection"));
        Activity categories = follow(screen);
        addJhumkaEarrings(categories);
        categories.findViewById(R.id.view_all_products).performClick();
        List<String> texts = shown(follow(categories));
        // Two products already in the catalogue plus the one just added give "3 Product(s)".
        assertTrue(texts.toString(), texts.contains("3 Product(s)"));
        // Removed from the catalogue's own list (its second page) in its remove mode.
        assertTrue(tap(categories.getWindow().getDecorView(), categories.getString(R.string.catalogue_remove_products)));
        Activity products = follow(categories);
        // The page bar shows once the list's count has come; on a busy machine that can take longer.
        boolean paged = false;
        // Up to 50 tries, advancing the main looper's clock by 200 ms after each miss, 10 seconds
        // of looper time in all; tap returns false while no ">" button is shown yet.
        for (int i = 0; i < 50 && !paged; i++) {
            paged = tap(products.getWindow().getDecorView(), ">");
            if (!paged) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // If the page bar never appeared, the test stops here rather than later at a product tap
        // that cannot find its row.
        assertTrue(paged);
        follow(products);
        // The added product sits on the second page, which is why the page bar was needed.
        assertTrue(tap(products.getWindow().getDecorView(), "JHUMKA EARRINGS"));
        // The remove button's label, like the add one, counts the selected products.
        assertTrue(tap(products.getWindow().getDecorView(), "Remove 1 Products"));
        follow(products);
        assertTrue(shown(ShadowDialog.getLatestDialog()).contains("Removed from catalogue"));
        categories.findViewById(R.id.view_all_products).performClick();
        texts = shown(follow(categories));
        // Three products less the one removed leave two, and the removed product no longer shows.
        assertTrue(texts.toString(), texts.contains("2 Product(s)") && !texts.contains("JHUMKA EARRINGS"));
    }

    @Test
    public void pdfCatalogueListsItsCategories() throws Exception {
        // For this account the PDF catalogue row opens category selection rather than a list of
        // files.
        Activity screen = fromSideMenu("9876543210", R.id.main_pdf_catalogue_layout);
        assertEquals(CatSelectionActivity.class, screen.getClass());
        // All three categories of the shop are offered, unlike a single catalogue, which shows
        // only its own.
        assertTrue(shown(screen).toString(), shown(screen).containsAll(List.of("Rings", "Necklaces", "Earrings")));
    }

    @Test
    public void pdfCatalogueListDownloadsTheFileFromTheServer() throws Exception {
        MainActivity main = (MainActivity) logIn("9876543210", "secret");
        // The setting is changed after login but before the click, so the PDF catalogue row reads
        // the "List" value and opens the list of server files.
        AppConfig.getInstance().settings.put("pdf_catalogue_based_on", "List");
        main.pdfCatalogueLayout.performClick();
        Activity files = follow(main);
        assertTrue(tap(files.getWindow().getDecorView(), "Festive catalogue"));
        Activity page = follow(files);
        // The toolbar's action icon starts the download; the viewer intent comes only after it has
        // finished.
        page.findViewById(R.id.toolbar_action_icon).performClick();
        Intent viewer = null;
        // The same polling as in sendCatalogue: up to 100 real 50 ms sleeps while the download
        // completes.
        for (int i = 0; i < 100 && viewer == null; i++, Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            viewer = shadowOf(page).getNextStartedActivity();
        }
        // The saved file's name is the catalogue's title followed by a suffix, with a .pdf
        // extension.
        assertEquals("Festive catalogue_Demo_Jewellers.pdf", viewer.getData().getLastPathSegment());
        String pdf = new String(page.getContentResolver().openInputStream(viewer.getData()).readAllBytes());
        // A real PDF starts with the "%PDF" header, and the catalogue's title appears in it as a
        // PDF string.
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("(Festive catalogue)"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void distributorSeesItsRetailers() throws Exception {
        // The @Config qualifiers give a 360 by 640 dp screen at xhdpi, so onScreen is judged on a
        // phone-sized window.
        RetailerListActivity screen = (RetailerListActivity) fromSideMenu("9876500002", R.id.main_retailer_layout);
        assertTrue(shown(screen).toString(), shown(screen).containsAll(List.of("Name: Shree Jewellers", "Name: Lakshmi Gold House")));
        // Each retailer is one row: on a phone both rows show at once.
        RecyclerView list = screen.binding.recyclerView;
        // onScreen is checked for both children, which fails if a row takes more than half of the
        // window.
        assertTrue(onScreen(list.getChildAt(0)) && onScreen(list.getChildAt(1)));
    }

    @Test
    public void userWithoutRetailersSeesNone() throws Exception {
        Activity screen = fromSideMenu("9876543210", R.id.main_retailer_layout);
        assertEquals(RetailerListActivity.class, screen.getClass());
        // The default account has no retailers, so the distributor's retailer names must not
        // appear.
        assertTrue(shown(screen).toString(), !shown(screen).contains("Name: Shree Jewellers"));
    }

    @Test
    public void distributorsAreListed() throws Exception {
        Activity screen = fromSideMenu("9876543210", R.id.main_distributor_list_layout);
        assertEquals(DistributorsListActivity.class, screen.getClass());
        assertTrue(shown(screen).toString(), shown(screen).containsAll(
                List.of("Company Name: Western Gold Distributors", "Company Name: Gujarat Bullion Co")));
    }

    @Test
    public void retailerSeesItsDistributorsStore() throws Exception {
        // For a retailer account the same side menu row opens its distributors' store listing
        // rather than the distributors list.
        Activity screen = fromSideMenu("9876500003", R.id.main_distributor_list_layout);
        assertEquals(StoreListing.class, screen.getClass());
        String texts = shown(screen).toString();
        // Only the store at the Mumbai address belongs to this retailer's distributor; the other
        // store must not appear.
        assertTrue(texts, texts.contains("12 Link Road. Mumbai - 400053") && !texts.contains("Paud Road"));
    }

    @Test
    public void leadIsAddedAfterTheOtp() throws Exception {
        AddLead form = (AddLead) fromSideMenu("9876543210", R.id.main_lead_layout);
        // The form's fields are looked up by their short codes in the maps that AddLead fills.
        form.textFields.get("full_name").setText("Ravi Kumar");
        form.phoneFields.get("mobile_no").phoneInput.setText("9822012345");
        // Clicking the subtitle view submits the form, which requests an OTP before the lead is
        // saved.
        form.binding.subtitle.performClick();
        follow(form);
        // The code the stand-in sent (as an SMS would bring it) goes into the OTP dialog.
        Dialog otp = ShadowDialog.getLatestDialog();
        // The verify button's listener is a SubmitLeadClickListener that holds the code the server
        // sent; it is read through the shadow's getOnClickListener and typed into the pin view,
        // just as a user typing the SMS code would.
        View verify = otp.findViewById(R.id.submit_btn);
        ((JfPinView) otp.findViewById(R.id.pinview)).setValue(((SubmitLeadClickListener) shadowOf(verify).getOnClickListener()).expectedCode);
        verify.performClick();
        follow(form);
        // The lead is saved only after the OTP matches; the toast names the lead and the form
        // closes.
        assertEquals("Lead Ravi Kumar added", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }

    @Test
    public void leadWithoutMobileIsRefused() throws Exception {
        AddLead form = (AddLead) fromSideMenu("9876543210", R.id.main_lead_layout);
        form.textFields.get("full_name").setText("Ravi Kumar");
        form.binding.subtitle.performClick();
        // The mobile field's error is set synchronously on submit; String.valueOf turns a null
        // error into "null", so a missing error fails with a readable value.
        assertEquals("Please enter Mobile", String.valueOf(form.phoneFields.get("mobile_no").phoneInput.getError()));
    }

    @Test
    public void enquiriesOfTheLast30DaysAndOlder() throws Exception {
        Activity screen = fromSideMenu("9876543210", R.id.main_my_orders_row);
        assertEquals(AllEnquiries.class, screen.getClass());
        // The default tab lists only recent enquiries, so the older voucher is absent.
        assertTrue(shown(screen).toString(), shown(screen).contains("ENQ-061") && !shown(screen).contains("ENQ-063"));
        ((AllEnquiries) screen).recyclerView.scrollToPosition(1);
        // After scrolling to position 1, follow lets the second row bind before its text is read.
        follow(screen);
        assertTrue(shown(screen).toString(), shown(screen).contains("ENQ-062"));
        // The past tab is found by its string resource and swaps the list to older enquiries only.
        assertTrue(tap(screen.getWindow().getDecorView(), screen.getString(R.string.enquiries_past)));
        follow(screen);
        assertTrue(shown(screen).toString(), shown(screen).contains("ENQ-063") && !shown(screen).contains("ENQ-061"));
    }

    @Test
    public void enquiriesSearchFindsTheVoucherAsItIsWritten() throws Exception {
        AllEnquiries screen = (AllEnquiries) fromSideMenu("9876543210", R.id.main_my_orders_row);
        ((EditText) screen.findViewById(R.id.search_field)).setText("ENQ-062");
        // follow lets the typed search take effect on the list.
        follow(screen);
        // Only the RecyclerView's texts are read, because the search field itself also holds
        // "ENQ-062".
        List<String> rows = texts(screen.recyclerView);
        assertTrue(rows.toString(), rows.contains("ENQ-062") && !rows.contains("ENQ-061"));
    }

    @Test
    public void storeIsEditedFromTheAccountScreen() throws Exception {
        MainActivity main = (MainActivity) logIn("9876543210", "secret");
        // tap searches only the bottom toolbar, so another "ME" text elsewhere on the home screen
        // cannot match.
        assertTrue(tap(main.bottomBarHelper.getLlBottomToolbar(), "ME"));
        Activity account = follow(main);
        // The label is kept because the same entry on the account screen is tapped again after the
        // save.
        String editStore = account.getString(R.string.title_activity_edit_store_locator);
        assertTrue(tap(account.getWindow().getDecorView(), editStore));
        StoreEdit form = (StoreEdit) follow(account);
        form.textFields.get("company_name").setText("Demo Jewels Juhu");
        form.binding.saveButton.performClick();
        follow(form);
        // The toast names the store by the new name that was sent with the save.
        assertEquals("Store Demo Jewels Juhu updated", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // Opened again, the form holds the saved name.
        assertTrue(tap(account.getWindow().getDecorView(), editStore));
        form = (StoreEdit) follow(account);
        // The reopened form loads the name that the server saved.
        assertEquals("Demo Jewels Juhu", form.textFields.get("company_name").getText().toString());
    }

    @Test
    public void storeLogoIsRemovedFromTheAccountScreen() throws Exception {
        serveWith(); // its own copy of the data: the other store tests keep the logo that saving needs
        MainActivity main = (MainActivity) logIn("9876543210", "secret");
        assertTrue(tap(main.bottomBarHelper.getLlBottomToolbar(), "ME"));
        Activity account = follow(main);
        String editStore = account.getString(R.string.title_activity_edit_store_locator);
        assertTrue(tap(account.getWindow().getDecorView(), editStore));
        StoreEdit form = (StoreEdit) follow(account);
        // The binding's recyclerView field is cast to RecyclerView for getChildAt.
        RecyclerView logos = (RecyclerView) form.binding.recyclerView;
        assertTrue(!showsAddCell(logos)); // the store's logo (one at most: no add cell)
        // Clicking the logo's image opens a dialog of image options.
        logos.getChildAt(0).findViewById(R.id.imgPhoto).performClick();
        // The options dialog is followed by a confirmation dialog, so each tap reads the latest
        // dialog again.
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remove Image"));
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), form.getString(R.string.matrix_yes)));
        follow(form);
        // With the logo gone the grid falls back to its single add cell.
        assertTrue(showsAddCell(logos));
        // Opened again, the store has no logo.
        form.finish();
        assertTrue(tap(account.getWindow().getDecorView(), editStore));
        // The freshly opened form loads its logos from the server, so the add cell shows that the
        // removal was saved.
        assertTrue(showsAddCell((RecyclerView) ((StoreEdit) follow(account)).binding.recyclerView));
    }

    /** Whether the logo grid shows just its add cell. */
    private static boolean showsAddCell(RecyclerView logos) {
        // Idling the looper lets the grid bind its rows before its first child is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt(0) is null when the grid has no rows, which makes this throw rather than
        // return false.
        android.widget.ImageView cell = logos.getChildAt(0).findViewById(R.id.imgPhoto);
        // Robolectric's shadow drawable records the resource id it was created from, so this tells
        // the add placeholder apart from a loaded logo; both one child and that drawable are
        // required.
        return logos.getChildCount() == 1 && shadowOf(cell.getDrawable()).getCreatedFromResId() == R.drawable.addimage;
    }

    @Test
    public void storeWithoutNameIsRefused() throws Exception {
        MainActivity main = (MainActivity) logIn("9876543210", "secret");
        assertTrue(tap(main.bottomBarHelper.getLlBottomToolbar(), "ME"));
        Activity account = follow(main);
        assertTrue(tap(account.getWindow().getDecorView(), account.getString(R.string.title_activity_edit_store_locator)));
        StoreEdit form = (StoreEdit) follow(account);
        // The name is cleared so the required-field check fails on save.
        form.textFields.get("company_name").setText("");
        form.binding.saveButton.performClick();
        // The error text is the "please enter" string followed by the field's label, and it is set
        // without a server call.
        assertEquals(form.getString(R.string.feedback_please_enter) + " Store name",
                String.valueOf(form.textFields.get("company_name").getError()));
        // The form stays open after the refusal.
        assertTrue(!form.isFinishing());
    }

    /** A store form with a Country field but no State field: the country's states come with no spinner to fill, and the store saves. */
    @Test
    public void storeFormWithACountryButNoStateIsSaved() throws Exception {
        // The store form's field at store_fields.2 in the served data is set to a Country field,
        // so the form has a Country field and no State field.
        serveWith("store_fields.2", "{\"field_name\": \"Country\", \"short_code\": \"country\", \"control_type\": \"Country\", "
                + "\"control_value\": [], \"required_field\": \"0\", \"validation_options\": \"\"}");
        MainActivity main = (MainActivity) logIn("9876543210", "secret");
        assertTrue(tap(main.bottomBarHelper.getLlBottomToolbar(), "ME"));
        Activity account = follow(main);
        assertTrue(tap(account.getWindow().getDecorView(), account.getString(R.string.title_activity_edit_store_locator)));
        StoreEdit form = (StoreEdit) follow(account);
        // With no saved country the spinner shows "India" as its selected item.
        assertEquals("India", form.spinner.getSelectedItem());
        form.textFields.get("company_name").setText("Demo Jewels Juhu");
        form.binding.saveButton.performClick();
        follow(form);
        // The save goes through even though the country's states have no spinner to fill.
        assertEquals("Store Demo Jewels Juhu updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeDateReopenedAfterALaterPickOffersToday() throws Exception {
        // The same store field path is set to a date picker field with the short code
        // opening_date.
        serveWith("store_fields.2", "{\"field_name\": \"Opening date\", \"short_code\": \"opening_date\", \"control_type\": \"date_picker\", "
                + "\"control_value\": [], \"required_field\": \"0\", \"validation_options\": \"\"}");
        MainActivity main = (MainActivity) logIn("9876543210", "secret");
        assertTrue(tap(main.bottomBarHelper.getLlBottomToolbar(), "ME"));
        Activity account = follow(main);
        assertTrue(tap(account.getWindow().getDecorView(), account.getString(R.string.title_activity_edit_store_locator)));
        StoreEdit form = (StoreEdit) follow(account);
        // The check on the reopened picker is done by a helper given the form's picker for that
        // short code.
        assertReopenedDatePickerOffersToday(form.datePickers.get("opening_date"));
    }

    @Test
    public void notificationsFromTheSideMenu() throws Exception {
        Activity screen = fromSideMenu("9876543210", R.id.main_notifications_row);
        assertEquals(NotificationList.class, screen.getClass());
        // Both notification titles are listed on the screen that the side menu row opens.
        assertTrue(shown(screen).toString(), shown(screen).containsAll(List.of("New arrivals", "Gold rate")));
    }

    /** Logs in as the shop admin, opens Rings from the home screen and its GOLD RING, then the page's Find a Store. */
    private static StoreLocationBottomSheetActivity storeSheet() throws Exception {
        // Spinners select as on a device (on layout, nothing for an empty list), not at once as Robolectric's shadow does.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // This account's home screen shows the Rings category that the next tap opens.
        Activity home = logIn("9876500001", "secret");
        assertTrue(tap(home.getWindow().getDecorView(), "Rings"));
        Activity list = follow(home);
        assertTrue(tap(list.getWindow().getDecorView(), "GOLD RING"));
        FullScreenActivity view = (FullScreenActivity) follow(list);
        // The Find a Store action lives in the current pager page's fragment, which the adapter
        // returns for the pager's current item.
        CatalogueFragment page = ((FullScreenActivity.ProductPagerAdapter) view.pager.getAdapter()).getProduct(view.pager.getCurrentItem());
        // tap searches only that page's content view, so a matching label on another page cannot
        // be hit.
        assertTrue(tap(page.contentView, view.getString(R.string.fsv_find_store)));
        // The store sheet opens on top of the product view, and follow hands it back.
        return (StoreLocationBottomSheetActivity) follow(view);
    }

    @After
    public void shadowSpinnersAgain() {
        // Runs after every test, including those that never set the property, so no later test
        // starts with device-style spinner selection.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void storesOfTheChosenCityFromTheProductView() throws Exception {
        StoreLocationBottomSheetActivity sheet = storeSheet();
        // Each pick is followed before the next, so the city list that depends on the chosen state
        // has loaded before a city is selected; the asserts check what position 1 holds.
        sheet.stateSpinner.setSelection(1);
        follow(sheet);
        assertEquals("Maharashtra", sheet.stateSpinner.getSelectedItem());
        sheet.citySpinner.setSelection(1);
        follow(sheet);
        assertEquals("Mumbai", sheet.citySpinner.getSelectedItem());
        // Submitting with a state and a city chosen opens the store listing filtered to that
        // place.
        sheet.submitButton.performClick();
        Activity stores = follow(sheet);
        assertEquals(StoreListing.class, stores.getClass());
        String texts = shown(stores).toString();
        assertTrue(texts, texts.contains("12 Link Road. Mumbai - 400053") && !texts.contains("Paud Road"));
    }

    @Test
    public void storeSearchWithoutPlaceIsRefused() throws Exception {
        StoreLocationBottomSheetActivity sheet = storeSheet();
        // Nothing is chosen and no pincode is typed, so the search is refused with a toast and no
        // screen opens.
        sheet.submitButton.performClick();
        assertEquals("Please select state, city or enter pincode", ShadowToast.getTextOfLatestToast());
    }

    /** Logs in, turns the checkout's fields on and submits the cart: the finalize form with its client field. */
    private static FinalizeOrderActivity checkout() throws Exception {
        MainActivity main = (MainActivity) logIn("9876543210", "secret");
        // The setting must be changed before the cart is opened so the finalize form shows its
        // extra fields, the client field among them.
        AppConfig.getInstance().settings.put("show_finalise_fields", "Yes");
        assertTrue(tap(main.bottomBarHelper.getLlBottomToolbar(), "Cart"));
        Activity cart = follow(main);
        // Submitting the cart opens the finalize form, which checkout returns.
        assertTrue(tap(cart.getWindow().getDecorView(), "Submit Order"));
        return (FinalizeOrderActivity) follow(cart);
    }

    /** Hands the client screen's result back to the finalize form, as the system does; returns the client field's text. */
    private static String clientChosen(FinalizeOrderActivity form, Activity picker) {
        // receiveResult delivers the picker's result code and data to the form as if it came from
        // the activity it started, so the form's result handling fills the client field.
        shadowOf(form).receiveResult(new Intent(form, picker.getClass()), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The field shows the chosen client as the company followed by the contact's name in
        // brackets.
        return form.clientMasterTextView.getText().toString();
    }

    @Test
    public void clientIsSearchedAndChosenAtCheckout() throws Exception {
        FinalizeOrderActivity form = checkout();
        assertTrue(tap(form.getWindow().getDecorView(), form.getString(R.string.orders_select_client)));
        SearchSelectClientActivity search = (SearchSelectClientActivity) follow(form);
        assertTrue(shown(search).toString(), shown(search).containsAll(List.of("Mehta Ornaments", "Nair Gold Palace")));
        // The lowercase query still finds the matching client, so the search ignores letter case.
        search.searchField.setText("nair");
        follow(search);
        assertTrue(shown(search).toString(), !shown(search).contains("Mehta Ornaments"));
        assertTrue(tap(search.getWindow().getDecorView(), "Nair Gold Palace"));
        // Choosing a row finishes the search screen with its result set, which clientChosen then
        // passes back.
        assertTrue(search.isFinishing());
        assertEquals("Nair Gold Palace (Priya Nair)", clientChosen(form, search));
    }

    @Test
    public void clientOrUserIsChosenForACartSession() throws Exception {
        MainActivity main = (MainActivity) logIn("9876543210", "secret");
        // With cart sessions on, the finalize form is reached from the session screen and its
        // client field opens the client-or-user picker.
        AppConfig.getInstance().settings.put("cart_operation_based_on_session", "Yes");
        assertTrue(tap(main.bottomBarHelper.getLlBottomToolbar(), "Cart"));
        Activity cart = follow(main);
        // The "SS" control on the cart screen opens the cart sessions.
        assertTrue(tap(cart.getWindow().getDecorView(), "SS"));
        Activity sessions = follow(cart);
        sessions.findViewById(R.id.session_finalize_button).performClick();
        FinalizeOrderActivity form = (FinalizeOrderActivity) follow(sessions);
        assertTrue(tap(form.getWindow().getDecorView(), form.getString(R.string.orders_select_client)));
        SelectClientOrUserActivity picker = (SelectClientOrUserActivity) follow(form);
        assertTrue(tap(picker.getWindow().getDecorView(), "Mehta Ornaments"));
        assertEquals("Mehta Ornaments (Karan Mehta)", clientChosen(form, picker));
    }

    @Test
    public void clientAddedAtCheckoutIsChosenAndFound() throws Exception {
        FinalizeOrderActivity form = checkout();
        // The form's "Add" button opens the new-client form rather than the search.
        assertTrue(tap(form.getWindow().getDecorView(), "Add"));
        AddClient add = (AddClient) follow(form);
        fillClient(add);
        assertTrue(tap(add.getWindow().getDecorView(), add.getString(R.string.save_data)));
        follow(add);
        assertTrue(add.isFinishing());
        // The saved client comes back as the form's chosen client without any search step.
        assertEquals("Lotus Jewels (Anil Shah)", clientChosen(form, add));
        // Tapping the filled client field opens the search, where the newly added client can now
        // be found.
        assertTrue(tap(form.getWindow().getDecorView(), "Lotus Jewels (Anil Shah)"));
        Activity search = follow(form);
        assertTrue(shown(search).toString(), shown(search).contains("Lotus Jewels"));
    }

    @Test
    public void clientFormWithANoteRowIsSaved() throws Exception {
        // A Label field is added to the client form so that its note text shows as a read-only row
        // among the inputs.
        serveWith("client_fields.3", "{\"field_name\": \"Note\", \"short_code\": \"client_note\", \"control_type\": \"Label\", \"control_value\": [\"The client gets a login by SMS\"], \"required\": \"0\", \"validation_options\": \"\"}");
        FinalizeOrderActivity form = checkout();
        assertTrue(tap(form.getWindow().getDecorView(), "Add"));
        AddClient add = (AddClient) follow(form);
        // The note text from the Label field's control value is shown on the form.
        assertTrue(shown(add).toString(), shown(add).contains("The client gets a login by SMS"));
        fillClient(add);
        assertTrue(tap(add.getWindow().getDecorView(), add.getString(R.string.save_data)));
        follow(add);
        // The Label row does not stop the form from saving and closing.
        assertTrue(add.isFinishing());
        assertEquals("Lotus Jewels (Anil Shah)", clientChosen(form, add));
    }

    /** Types the client that the checkout tests add: Lotus Jewels, Anil Shah, 9822012345. */
    private static void fillClient(AddClient add) {
        // The fields are looked up by short code, so a form without one of them throws a
        // NullPointerException here.
        add.formEditTextViews.get("company_name").setText("Lotus Jewels");
        add.formEditTextViews.get("user_name").setText("Anil Shah");
        add.formEditTextViews.get("mobile_no").setText("9822012345");
    }

    /** A country whose CIN takes 10 to 21 characters: a CIN of 21 is typed whole and the client saved. */
    @Test
    public void clientWithACinLongerThanTheCountrysMinimumIsSaved() throws Exception {
        // The arguments are key and value pairs: the first country gets a CIN label with a minimum
        // length of 10 and a maximum of 21.
        serveWith("countries.0.cin_label", "CIN", "countries.0.cin_min_length", "10", "countries.0.cin_max_length", "21");
        FinalizeOrderActivity form = checkout();
        assertTrue(tap(form.getWindow().getDecorView(), "Add"));
        AddClient add = (AddClient) follow(form);
        fillClient(add);
        add.formEditTextViews.get("cinLable").setText("U36911MH2010PTC123456");
        // Reading the text back checks that all 21 characters are kept, up to the country's
        // maximum.
        assertEquals("U36911MH2010PTC123456", add.formEditTextViews.get("cinLable").getText().toString());
        assertTrue(tap(add.getWindow().getDecorView(), add.getString(R.string.save_data)));
        follow(add);
        assertTrue(add.isFinishing());
        // A CIN longer than the minimum but within the maximum lets the client save.
        assertEquals("Lotus Jewels (Anil Shah)", clientChosen(form, add));
    }

    @Test
    public void clientWithoutCompanyNameIsRefused() throws Exception {
        FinalizeOrderActivity form = checkout();
        assertTrue(tap(form.getWindow().getDecorView(), "Add"));
        AddClient add = (AddClient) follow(form);
        assertTrue(tap(add.getWindow().getDecorView(), add.getString(R.string.save_data)));
        // Save is refused before any request: the company field's error is the empty-field string
        // followed by its label, and the form stays open.
        assertEquals(add.getString(R.string.err_empty_field) + " Company name", String.valueOf(add.formEditTextViews.get("company_name").getError()));
        assertTrue(!add.isFinishing());
    }
}
