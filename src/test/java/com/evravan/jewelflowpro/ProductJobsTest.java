package com.evravan.jewelflowpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_order.OrderDetailV2Activity;
import com.evravan.jewelflowpro.feature_other.EnquireFromActivity;
import com.evravan.jewelflowpro.feature_other.VideoPlayerActivity;
import com.evravan.jewelflowpro.feature_other.ViewImage;
import com.evravan.jewelflowpro.feature_other.WebViewActivity;
import com.evravan.jewelflowpro.feature_other.ZoomImage;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;
import com.evravan.jewelflowpro.feature_product.UploadProductActivity;
import com.evravan.jfimagepicker.features.ImagePickerActivity;
import com.hbb20.CountryCodePicker;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.cart.OptionSheet;
import app.ui.AppConfig;
import app.cart.listeners.CatalogueFragment;
import app.cart.listeners.ProductItemFragment;

/**
 * The full-screen product view and what starts from it, each from the launcher against the
 * stand-in, logged in as the sample shop admin (user type 1, estimate slips on).
 */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest extends AppJourney {

    /** Logs in as the shop admin, opens the category from the home screen and taps the product. */
    private static FullScreenActivity openProduct(String category, String product) throws Exception {
        Activity screen = openCategory(category);
        assertTrue(tap(screen.getWindow().getDecorView(), product));
        return (FullScreenActivity) follow(screen);
    }

    /** The home screen of the last log-in. */
    private static Activity home;

    /** Logs in as the shop admin and opens the category's product list from the home screen or the side menu. */
    private static Activity openCategory(String category) throws Exception {
        home = logIn("9876500001", "secret");
        return openCategory(home, category);
    }

    private static Activity openCategory(Activity screen, String category) throws Exception {
        if (!tap(screen.getWindow().getDecorView(), category)) {
            ((MainActivity) screen).drawerLayout.openDrawer(GravityCompat.START, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(tap(screen.getWindow().getDecorView(), category));
        }
        return follow(screen);
    }

    /** The catalogue page the full-screen view shows now. */
    private static CatalogueFragment page(FullScreenActivity view) {
        return ((FullScreenActivity.ProductPagerAdapter) view.pager.getAdapter()).getProduct(view.pager.getCurrentItem());
    }

    private static List<String> pageTexts(FullScreenActivity view) {
        return texts(page(view).contentView);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void productViewShowsDetailsPagesAndAddsToCartAndWishlist() throws Exception {
        FullScreenActivity view = openProduct("Rings", "GOLD RING");
        List<String> texts = pageTexts(view);
        assertTrue(texts.toString(), texts.contains("Gold ring") && texts.contains("R-100\nGross Wt: 3.250\nNet Wt: 3.100\nKarat: 22\nPrice: 15000"));
        // Titled with the list's category (the navigation-title setting names no product field).
        assertTrue(texts(view.findViewById(R.id.toolbar)).contains("Rings"));
        // On a phone the page (name, options, total) takes the room the count and the buttons leave.
        for (int id : new int[] {R.id.cf_pager, R.id.cf_quantity, R.id.cf_store_location, R.id.cf_wishlist, R.id.cf_add_to_cart}) {
            assertTrue(onScreen(page(view).contentView.findViewById(id)));
        }
        assertTrue(reachable(page(view).getCurrentProductFragment().getView().findViewById(R.id.pif_name)));
        assertTrue(reachable(page(view).getCurrentProductFragment().totalPriceText));
        // The total line: the product's own figure (its total_cost row, Price 15000) times the count 1.
        assertEquals("15000.000", page(view).getCurrentProductFragment().totalPriceText.getText().toString());

        page(view).getCurrentProductFragment().countInput.setText("3");
        // A typed count: the line follows it (15000 times 3).
        assertEquals("45000.000", page(view).getCurrentProductFragment().totalPriceText.getText().toString());
        page(view).contentView.findViewById(R.id.cf_add_to_cart).performClick();
        follow(view);
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast());
        page(view).contentView.findViewById(R.id.cf_wishlist).performClick();
        follow(view);
        assertEquals("Added to wishlist", ShadowToast.getTextOfLatestToast());
        // The answer's wish-list ids mark it in the wish list: the second tap takes it out.
        page(view).contentView.findViewById(R.id.cf_wishlist).performClick();
        follow(view);
        assertEquals("Removed from wishlist", ShadowToast.getTextOfLatestToast());

        // The other product of the Rings list, which lists latest first (its default_sort): the one before it.
        view.pager.setCurrentItem(0, false);
        follow(view);
        texts = pageTexts(view);
        assertTrue(texts.toString(), texts.contains("Diamond ring") && !texts.contains("Gold ring"));
        // The V1 cart lists the quantity added.
        assertTrue(String.join(" ", texts(cartTab(home).getWindow().getDecorView())).contains("Gold ring Gross Wt 3.250 Net Wt 3.100 Karat 22 Qty 3"));
    }

    @Test
    public void aDesignPickedIntoANamedListShowsInThatList() throws Exception {
        home = logIn("9876500016", "cart16");
        MatrixActivity matrix = (MatrixActivity) openCategory(home, "Rings");
        RecyclerView grid = matrix.findViewById(R.id.rv_matrix);
        View ring = null;
        for (int i = 0; i < grid.getChildCount(); i++) if (texts(grid.getChildAt(i)).contains("GOLD RING")) ring = grid.getChildAt(i);
        // Named wish lists on: a long press on the wish-list icon opens the list picker; "Festive" ticked, then Submit.
        ring.findViewById(R.id.iv_in_wish_list).performLongClick();
        follow(matrix);
        DialogFragment picker = (DialogFragment) matrix.matrixFragment.getChildFragmentManager().findFragmentByTag("NamedWishlistBs");
        assertNotNull("mode " + matrix.matrixFragment.matrixParams.getMode(), picker);
        View sheet = picker.requireDialog().getWindow().getDecorView();
        ((RecyclerView) sheet.findViewById(R.id.wishlist_recycler)).getChildAt(1).findViewById(R.id.wishlist_row_check).performClick();
        sheet.findViewById(R.id.wishlist_submit).performClick();
        follow(matrix);
        ((MainActivity) home).drawerLayout.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(tap(home.getWindow().getDecorView(), "Wishlist"));
        Activity lists = follow(home);
        assertTrue(tap(lists.getWindow().getDecorView(), "Festive"));
        List<String> texts = texts(follow(lists).getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("GOLD RING"));
    }

    @Test
    public void tappingTheProductImageOpensTheZoomView() throws Exception {
        FullScreenActivity view = openProduct("Necklaces", "TEMPLE NECKLACE");
        page(view).contentView.findViewById(R.id.rl_card_container).performClick();
        Activity zoom = follow(view);
        assertEquals(ZoomImage.class, zoom.getClass());
    }

    @Test
    @Config(qualifiers = "h1500dp")
    public void pastOrdersViewImageShowsTheOrdersCode() throws Exception {
        Activity list = openAllOrders("9876543210", "secret", "cart_style", "1", "show_cartVC_with_paging_options", "no");
        assertTrue(tap(list.getWindow().getDecorView(), "Order No: ORD-1001"));
        Activity detail = follow(list);
        assertEquals(OrderDetailV2Activity.class, detail.getClass());
        shadowOf(detail).clickMenuItem(R.id.action_view_and_share_img);
        Activity image = follow(detail);
        assertEquals(ViewImage.class, image.getClass());
        assertTrue(image.getIntent().getStringExtra("imgUrl").endsWith("/order/r1001"));
        assertNotNull(((BitmapDrawable) ((ImageView) image.findViewById(R.id.img_qr_code)).getDrawable()).getBitmap());
    }

    @Test
    @Config(qualifiers = "h1500dp")
    public void newsVideoPlayButtonOpensThePlayer() throws Exception {
        MainActivity home = (MainActivity) logIn("9876543210", "secret");
        home.newsLayout.performClick();
        Activity news = follow(home);
        RecyclerView updates = news.findViewById(R.id.recycler_view_updates);
        assertEquals(View.GONE, updates.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.update_item_play).getVisibility());
        updates.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.update_item_play).performClick();
        VideoPlayerActivity player = (VideoPlayerActivity) follow(news);
        assertEquals("Bridal show video", player.updateItem.getTitle());
        assertEquals(View.VISIBLE, player.playerView.getVisibility());
    }

    @Test
    public void printSlipShowsTheFiguresAndPrintReachesThePrinter() throws Exception {
        FullScreenActivity view = openProduct("Rings", "GOLD RING");
        shadowOf(view).clickMenuItem(R.id.print_slip);
        Activity slip = follow(view);
        // Gold 22K: 3.100 g at 6000 = 18600; making 3.250 g at 450 = 1463; 3% tax on 20063 = 602.
        List<String> texts = texts(slip.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("3.250") && texts.contains("20,665"));
        // The metal's rate dialog, submitted with its prefilled "6,000", leaves the total as it was.
        assertTrue(tap(slip.getWindow().getDecorView(), "Gold 22K"));
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "SUBMIT"));
        assertTrue(texts(slip.getWindow().getDecorView()).contains("20,665"));
        assertTrue(tap(slip.getWindow().getDecorView(), "Print"));
        follow(slip);
        assertEquals("SUNMI PRINTER NOT FOUND", ShadowToast.getTextOfLatestToast());

        // The estimate goes to an Epson printer at the address typed in.
        shadowOf(view).clickMenuItem(R.id.print_estimate);
        Activity estimate = follow(view);
        texts = texts(estimate.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.toString().contains("20,665"));
        // Making's amount is no metal line: a tap on it opens no rate dialog.
        assertTrue(tap(estimate.getWindow().getDecorView(), "1463.0") && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(tap(estimate.getWindow().getDecorView(), "18600.0"));
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "SUBMIT"));
        assertTrue(texts(estimate.getWindow().getDecorView()).contains("20,665"));
        assertTrue(tap(estimate.getWindow().getDecorView(), "Print"));
        AlertDialog printer = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(printer.getWindow().getDecorView()).setText("BT:00:11:22:33:44:55");
        printer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        follow(estimate);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Printer not connected"));
        // The receipt, made before connecting, read the rate written with a separator ("6,000").
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> texts(d.getWindow().getDecorView()).contains("Printing Error")));
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void enquiryFormSendsTheEnquiryAfterTheOtp() throws Exception {
        EnquireFromActivity form = openEnquiry();
        ((EditText) form.findViewById(R.id.emailField)).setText("admin@example.com");
        ((EditText) form.findViewById(R.id.referenceField)).setText("Bridal set for June");
        form.submit.performClick();
        follow(form);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((com.evravan.jewelflowpro.utils.jfview.JfPinView) dialog.findViewById(R.id.pinview)).setValue(form.countryIsoCode);
        dialog.findViewById(R.id.scanBtn).performClick();
        follow(form);
        assertEquals(form.getString(R.string.your_request_submitted), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }

    /** A user whose number is not of the app's default country: the form shows and sends the user's own dial code. */
    @Test
    public void enquiryFormTakesTheUsersOwnDialCode() throws Exception {
        serveWith("users.3.country_code", "+971");
        EnquireFromActivity form = openEnquiry();
        assertEquals("+971", ((CountryCodePicker) form.findViewById(R.id.countrycodeSelector)).getSelectedCountryCodeWithPlus());
        assertEquals("971", form.dialCode);
    }

    @Test
    public void enquiryWithoutEmailShowsTheAppsMessage() throws Exception {
        EnquireFromActivity form = openEnquiry();
        ((EditText) form.findViewById(R.id.emailField)).setText("");
        form.submit.performClick();
        assertEquals(form.getString(R.string.ent_email), String.valueOf(form.email_field.getError()));
    }

    @Test
    public void editProductSavesItAndTheListShowsTheChange() throws Exception {
        AddUpdateProductActivity form = editProduct("Earrings", "JHUMKA EARRINGS");
        assertEquals("E-300", form.textFields.get("mfg_code").getText().toString());
        form.textFields.get("product_name").setText("Temple jhumkas");
        form.textFields.get("mfg_code").setText("E-310");
        assertTrue(tap(form.getWindow().getDecorView(), form.getString(R.string.update_product_label)));
        follow(form);
        assertTrue(form.isFinishing());

        List<String> texts = texts(openCategory(home, "Earrings").getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("TEMPLE JHUMKAS") && !texts.contains("JHUMKA EARRINGS"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // uCrop maps its crop frame through the image's Matrix, which legacy graphics leave unmapped
    public void editProductWithItsImageRemovedIsSavedWithANewOne() throws Exception {
        AddUpdateProductActivity form = editProduct("Necklaces", "TEMPLE NECKLACE");
        RecyclerView grid = form.findViewById(R.id.imageRecycler);
        // The image's sheet -> Remove -> Yes: the grid keeps just its add cell, which opens the picker.
        grid.getChildAt(0).findViewById(R.id.imgPhoto).performClick();
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), form.getString(R.string.remove)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        follow(form);
        assertEquals(0, form.selectedImages.size());
        assertEquals(1, grid.getAdapter().getItemCount());
        // The form takes one image: the picked photo opens uCrop's crop screen, whose crop item hands it back.
        UCropActivity crop = (UCropActivity) pickImage(form);
        shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        for (int i = 0; i < 500 && !crop.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(String.valueOf(com.yalantis.ucrop.UCrop.getError(shadowOf(crop).getResultIntent())),
                Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(form).receiveResult(crop.getIntent(), Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        follow(form);
        assertEquals(1, form.selectedImages.size());
        // Update: the image goes to the stand-in's S3, then ManageProduct/updateProduct, and the form closes.
        assertTrue(tap(form.getWindow().getDecorView(), form.getString(R.string.update_product_label)));
        for (int i = 0; i < 1000 && !form.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(ShadowToast.getTextOfLatestToast(), form.isFinishing());
    }

    /** A product form without a net weight field: the product's image is in the grid and the edit is saved. */
    @Test
    public void editProductOfAFormWithoutNetWeightKeepsItsImageAndIsSaved() throws Exception {
        serveWith("product_form_fields.4", "{\"field_name\": \"Stone weight\", \"short_code\": \"stone_wt\", \"control_type\": \"Textfield\", "
                + "\"validation_options\": \"number\", \"required_field\": \"0\"}");
        AddUpdateProductActivity form = editProduct("Earrings", "JHUMKA EARRINGS");
        assertEquals(1, form.selectedImages.size());
        form.textFields.get("product_name").setText("Temple jhumkas");
        assertTrue(tap(form.getWindow().getDecorView(), form.getString(R.string.update_product_label)));
        follow(form);
        assertTrue(form.isFinishing());
    }

    @Test
    public void editProductWithAnotherProductsCodeShowsTheServersMessage() throws Exception {
        AddUpdateProductActivity form = editProduct("Necklaces", "TEMPLE NECKLACE");
        form.textFields.get("mfg_code").setText("R-100");
        assertTrue(tap(form.getWindow().getDecorView(), form.getString(R.string.update_product_label)));
        follow(form);
        assertEquals("Manufacturing code R-100 is already used by Gold ring", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the bar's texts take their real widths
    public void deletingSelectedProductsRemovesThemFromTheList() throws Exception {
        MatrixActivity matrix = (MatrixActivity) openCategory("Earrings");
        matrix.findViewById(R.id.matrix_select).performClick();
        follow(matrix);
        // Nothing selected yet: the app says so and sends nothing.
        assertTrue(tap(matrix.getWindow().getDecorView(), "Delete"));
        assertEquals(matrix.getString(R.string.msg_select_product_warning), ShadowToast.getTextOfLatestToast());
        assertTrue(tap(matrix.getWindow().getDecorView(), "PEARL STUDS"));
        assertTrue(texts(matrix.getWindow().getDecorView()).contains("1 selected"));
        // On a phone the Select bar shows its count and every action.
        assertTrue(onScreen(matrix.findViewById(R.id.matrix_selected_count)) && onScreen(matrix.findViewById(R.id.matrix_delete_selected)));
        // Leaving "Select" drops the tick: ticked again on the next "Select", it counts once.
        matrix.findViewById(R.id.matrix_select_close).performClick();
        follow(matrix);
        // The rows show as before "Select": no check box, the ticked one no longer dimmed.
        View row = cell(matrix, "PEARL STUDS");
        assertTrue(!row.findViewById(R.id.checkbox_mat).isShown() && row.findViewById(R.id.rl_product).getAlpha() == 1f);
        matrix.findViewById(R.id.matrix_select).performClick();
        follow(matrix);
        assertTrue(tap(matrix.getWindow().getDecorView(), "PEARL STUDS"));
        assertTrue(texts(matrix.getWindow().getDecorView()).contains("1 selected"));
        assertTrue(tap(matrix.getWindow().getDecorView(), "Delete"));
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_builder_positive).performClick();
        follow(matrix);
        assertEquals("1 product(s) deleted", ShadowToast.getTextOfLatestToast());
        List<String> texts = texts(matrix.getWindow().getDecorView());
        assertTrue(texts.toString(), !texts.contains("PEARL STUDS"));
        // The phone's Back in Select leaves it too: the list opened next opens a tapped product.
        matrix.findViewById(R.id.matrix_select).performClick();
        matrix.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        matrix.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Activity list = openCategory(home, "Earrings");
        assertTrue(tap(list.getWindow().getDecorView(), "JHUMKA EARRINGS"));
        assertTrue(follow(list) instanceof FullScreenActivity);
    }

    @Test
    public void addProductUploadsItsImageAndTheListShowsAndSharesIt() throws Exception {
        addNecklace("Bridal choker", "N-900");
        MatrixActivity list = (MatrixActivity) openCategory(home, "Necklaces");
        List<String> texts = texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("BRIDAL CHOKER"));
        // The image went to the bucket's uploads/design_uploads folders; the list loads it from the cdn's same path.
        ImageView image = cell(list, "BRIDAL CHOKER").findViewById(R.id.product_image);
        assertTrue(String.valueOf(image.getDrawable()), showsPicture(image));

        // Select, tick it, Share: the images are downloaded off the main thread, then the share sheet opens with its image.
        // (In this test: a second upload in the same run fails, FileProvider keeping the first test's cache folder.)
        list.findViewById(R.id.matrix_select).performClick();
        follow(list);
        assertTrue(tap(list.getWindow().getDecorView(), "BRIDAL CHOKER"));
        list.findViewById(R.id.matrix_share_selected).performClick();
        Intent chooser = null;
        for (int i = 0; i < 500 && (chooser = shadowOf(list).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertNotNull(ShadowToast.getTextOfLatestToast(), chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(1, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void createQuoteMarksTheTickedProductSoldAndAvailableTurnsItBack() throws Exception {
        MatrixActivity matrix = (MatrixActivity) openCategory("Earrings");
        // Nothing ticked yet: the app says so and sends nothing.
        matrix.findViewById(R.id.matrix_select).performClick();
        follow(matrix);
        assertTrue(tap(matrix.getWindow().getDecorView(), "Create Quote / Order"));
        assertEquals(matrix.getString(R.string.msg_select_product_warning), ShadowToast.getTextOfLatestToast());
        matrix.findViewById(R.id.matrix_select_close).performClick();
        for (String[] step : new String[][] {{"Create Quote / Order", "1 product(s) marked as sold"}, {"Available", "1 product(s) marked as available"}}) {
            matrix.findViewById(R.id.matrix_select).performClick();
            follow(matrix);
            assertTrue(tap(matrix.getWindow().getDecorView(), "PEARL STUDS"));
            assertTrue(tap(matrix.getWindow().getDecorView(), step[0]));
            ShadowDialog.getLatestDialog().findViewById(R.id.alert_builder_positive).performClick();
            follow(matrix);
            // The stand-in keeps the status: the second step finds the product sold and makes it available.
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
            assertTrue(!matrix.getMultiSelectToolbar().isShown());
            // The reloaded list shows the product's status badge while it is sold.
            assertEquals(step[1].endsWith("sold"), texts(matrix.getWindow().getDecorView()).contains("Sold"));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void sortSheetsLastOptionComesIntoViewOnAPhoneAndOrdersTheList() throws Exception {
        MatrixActivity matrix = (MatrixActivity) openCategory("Earrings");
        matrix.findViewById(R.id.matrix_sort).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet stays at its first height; its list brings the last option into view, as a drag would.
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.sort_recycler_view);
        options.scrollToPosition(options.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View last = options.getChildAt(options.getChildCount() - 1);
        assertTrue(texts(last).toString(), texts(last).contains("Price: high to low") && onScreen(last));
        assertTrue(tap(last, "Price: high to low"));
        List<String> texts = texts(follow(matrix).getWindow().getDecorView());
        assertTrue(texts.toString(), texts.indexOf("JHUMKA EARRINGS") >= 0 && texts.indexOf("JHUMKA EARRINGS") < texts.indexOf("PEARL STUDS"));
    }

    @Test
    public void productOptionsArePickedAndTwoSizesGoToTheCartWithTheirQuantities() throws Exception {
        serveWith("products.0.sizes", "10,12,14", "products.0.pieces", "1,2", "products.0.tones", "Yellow,Rose", "products.0.variants", "101",
                "products.0.hallmarks", "BIS 750,HUID", "products.0.certificates", "IGI,GIA", "products.0.diamonds", "EF-VVS,GH-VS", "products.0.price", "");
        FullScreenActivity view = openProduct("Rings", "GOLD RING");
        ProductItemFragment item = page(view).getCurrentProductFragment();
        pick(item.toneView, "Rose");
        pick(item.pieceView, "2");
        pick(item.variantView, "Diamond ring");
        // Two sizes ticked: Add to cart asks for each size's quantity.
        assertTrue(tap(item.getView(), "10"));
        assertTrue(tap(item.getView(), "12"));
        assertTrue(tap(item.getView(), "14") && tap(item.getView(), "14")); // ticked and unticked: 10 and 12 stay
        // Picked after the sizes (ticking them resets the picks to the product's defaults), they go with the sizes.
        pick(item.hallmarkView, "HUID");
        pick(item.certificateView, "GIA");
        pick(item.diamondView, "GH-VS");
        // A product without a figure of its own has an empty total line.
        assertEquals("", item.totalPriceText.getText().toString());
        page(view).contentView.findViewById(R.id.cf_add_to_cart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sizes = ShadowDialog.getLatestDialog();
        List<String> rows = texts(sizes.getWindow().getDecorView());
        assertTrue(rows.toString(), rows.contains("Size : 10") && rows.contains("Size : 12") && !rows.contains("Size : 14"));
        // A quantity does not go below 1; size 12 is raised to 2.
        sizeRow(sizes, "Size : 10").findViewById(R.id.sz_minus).performClick();
        assertEquals("1", ((TextView) sizeRow(sizes, "Size : 10").findViewById(R.id.sz_quantity)).getText().toString());
        sizeRow(sizes, "Size : 12").findViewById(R.id.sz_plus).performClick();
        assertTrue(tap(sizes.getWindow().getDecorView(), view.getString(R.string.sq_add_to_cart)));
        follow(view);
        assertEquals("Gold ring (size 10 x1, size 12 x2) in cart", ShadowToast.getTextOfLatestToast());
        // The V1 cart's line lists the picks sent with the sizes.
        String cart = String.join(" ", texts(cartTab(home).getWindow().getDecorView()));
        assertTrue(cart, cart.contains("Gold ring Gross Wt 3.250 Net Wt 3.100 Karat 22 Hallmark HUID Certificate GIA Diamond GH-VS"));
    }

    @Test
    public void tenSizesTickedLeaveTheSizeDialogsButtonsInView() throws Exception {
        serveWith("products.0.sizes", "5,6,7,8,9,10,11,12,13,14");
        FullScreenActivity view = openProduct("Rings", "GOLD RING");
        // At the default size (320x470 dp) the product view's buttons show too.
        assertTrue(onScreen(page(view).contentView.findViewById(R.id.cf_add_to_cart)));
        ProductItemFragment item = page(view).getCurrentProductFragment();
        RecyclerView picker = (RecyclerView) ((ViewGroup) item.getView().findViewById(R.id.pif_sizes)).getChildAt(0);
        for (int size = 5; size <= 14; size++) {
            picker.scrollToPosition(size - 5); // the row of sizes scrolls sideways
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(texts(picker).toString(), tap(picker, String.valueOf(size)));
        }
        page(view).contentView.findViewById(R.id.cf_add_to_cart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sizes = ShadowDialog.getLatestDialog();
        // The list of ten sizes scrolls in the room the buttons leave.
        assertTrue(onScreen(sizes.findViewById(R.id.sq_add_wishlist)) && onScreen(sizes.findViewById(R.id.sq_add_cart)));
        assertTrue(onScreen(sizes.findViewById(R.id.sq_list)));
    }

    @Test
    public void hallmarkCertificateAndDiamondPicksGoWithAddToCart() throws Exception {
        FullScreenActivity view = openProduct("Rings", "GOLD RING");
        // The Gold ring offers none of these choices: no row for them.
        ProductItemFragment item = page(view).getCurrentProductFragment();
        for (TextView row : List.of(item.hallmarkView, item.certificateView, item.diamondView, item.diamondColorView, item.clarityView)) {
            assertTrue(row.getHint() + " shown", !row.isShown());
        }
        // The Diamond ring, the list's other product, offers each (data.json): picked, they go to the V1 cart.
        view.pager.setCurrentItem(0, false);
        follow(view);
        item = page(view).getCurrentProductFragment();
        item.countInput.setText("2");
        pick(item.hallmarkView, "HUID");
        pick(item.certificateView, "GIA");
        pick(item.diamondView, "GH-VS");
        pick(item.diamondColorView, "GH");
        pick(item.clarityView, "VS");
        // Each pick refreshes the total line: the Diamond ring's 42000 times the count 2.
        assertEquals("84000.000", item.totalPriceText.getText().toString());
        page(view).contentView.findViewById(R.id.cf_add_to_cart).performClick();
        follow(view);
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast());
        String cart = String.join(" ", texts(cartTab(home).getWindow().getDecorView()));
        assertTrue(cart, cart.contains("Diamond ring Gross Wt 4.100 Net Wt 3.900 Karat 18 Hallmark HUID Certificate GIA Diamond GH-VS Diamond colour GH Clarity VS"));
    }

    /** The size dialog's row that shows the text. */
    private static View sizeRow(Dialog sizes, String text) {
        RecyclerView list = sizes.findViewById(R.id.sq_list);
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError(text + " not in the size dialog");
    }

    /** Taps an option row of the product page, then the value in its picker. */
    private static void pick(TextView option, String value) throws Exception {
        option.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(picker).contains(option.getHint().toString())); // titled with the option's name
        assertTrue(tap(picker, value));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(value, option.getText().toString());
    }

    @Test
    public void addImageFromTheProductViewJoinsTheProductsImages() throws Exception {
        serveWith("settings.allow_image_upload_from_app_dm", "Yes");
        FullScreenActivity view = openProduct("Necklaces", "TEMPLE NECKLACE");
        assertTrue(view.menu.findItem(R.id.add_image).isVisible());
        shadowOf(view).clickMenuItem(R.id.add_image);
        follow(view);
        pickPhoto(view, "image_picker");
        // The photo goes to the stand-in's S3 on the SDK's threads, then Design_inventory_image_upload/upload_img.
        ViewPager2 images = page(view).getCurrentProductFragment().getView().findViewById(R.id.pif_images);
        for (int i = 0; i < 1000 && images.getAdapter().getItemCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals("Image added to Temple necklace (2 images)", ShadowToast.getTextOfLatestToast());
        assertEquals(2, images.getAdapter().getItemCount());
    }

    @Test
    public void shareIconOpensTheProductsLink() throws Exception {
        serveWith("settings.fsv_show_share_product_button", "Yes");
        FullScreenActivity view = openProduct("Rings", "GOLD RING");
        assertTrue(view.menu.findItem(R.id.menu_fullscreen_share).isVisible());
        Intent link = sharedLink(view);
        assertNotNull(link);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://" + address + "/product/100?design_inventory=design_master", link.getDataString());
    }

    /** Swiped to the Rings list's other product, the share icon opens that product's link. */
    @Test
    public void shareIconAfterASwipeOpensTheShownProductsLink() throws Exception {
        serveWith("settings.fsv_show_share_product_button", "Yes");
        FullScreenActivity view = openProduct("Rings", "GOLD RING");
        view.pager.setCurrentItem(0, false);
        follow(view);
        assertTrue(pageTexts(view).contains("Diamond ring"));
        Intent link = sharedLink(view);
        assertNotNull(link);
        assertEquals("http://" + address + "/product/101?design_inventory=design_master", link.getDataString());
    }

    /** Taps the share icon and waits for the link that it opens (null if none). */
    private static Intent sharedLink(FullScreenActivity view) throws Exception {
        shadowOf(view).clickMenuItem(R.id.menu_fullscreen_share);
        Intent link = null;
        for (int i = 0; i < 500 && (link = shadowOf(view).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return link;
    }

    /** The product list's cell that shows the text. */
    private static View cell(MatrixActivity list, String text) {
        RecyclerView grid = list.findViewById(R.id.rv_matrix);
        for (int i = 0; i < grid.getChildCount(); i++) if (texts(grid.getChildAt(i)).contains(text)) return grid.getChildAt(i);
        throw new AssertionError(text + " not in the list");
    }

    /** "Add Product" in the necklaces' list with a photo of one's own: the image uploads, then the product is added. */
    private static void addNecklace(String name, String code) throws Exception {
        AddUpdateProductActivity form = addProduct("Necklaces");
        form.textFields.get("product_name").setText(name);
        form.textFields.get("mfg_code").setText(code);
        form.textFields.get("gross_wt").setText("12.500");
        pickImage(form);
        assertTrue(tap(form.getWindow().getDecorView(), form.getString(R.string.add_product_lable)));
        Activity upload = follow(form);
        assertEquals(UploadProductActivity.class, upload.getClass());
        assertTrue(form.isFinishing());
        // The image goes to the stand-in's S3 (setting s3_endpoint) on the SDK's threads, then ManageProduct/addProduct.
        String added = upload.getString(R.string.product_added_successfully_message);
        for (int i = 0; i < 1000 && (ShadowDialog.getLatestDialog() == null
                || !texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(added)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_builder_positive).performClick();
        follow(upload);
        assertTrue(upload.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void addProductWithoutItsNameShowsTheAppsMessage() throws Exception {
        AddUpdateProductActivity form = addProduct("Rings");
        form.textFields.get("mfg_code").setText("R-900");
        form.textFields.get("gross_wt").setText("2.000");
        pickImage(form);
        // On a phone the form scrolls to its last field, and the button stays in view.
        assertTrue(reachable(form.textFields.get("remarks")) && onScreen(form.submitButton));
        assertTrue(tap(form.getWindow().getDecorView(), form.getString(R.string.add_product_lable)));
        follow(form);
        assertEquals("Please enter Product name", String.valueOf(form.textFields.get("product_name").getError()));
        assertTrue(!form.isFinishing());
    }

    /** "Add Product" -> the picker's camera: the phone turns while the camera app is open, and the photo taken still joins the form. */
    @Test
    public void addProductPhotoTakenWhileThePhoneTurnsJoinsTheForm() throws Exception {
        AddUpdateProductActivity form = addProduct("Rings");
        shadowOf(form.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        android.content.ComponentName camera = new android.content.ComponentName("com.android.camera", "com.android.camera.Camera");
        shadowOf(form.getPackageManager()).addActivityIfNotPresent(camera);
        android.content.IntentFilter capturing = new android.content.IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(form.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        RecyclerView grid = form.findViewById(R.id.imageRecycler);
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.imgPhoto).performClick();
        follow(form);
        ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("JfImagePicker")).getDialog()
                .findViewById(R.id.jf_picker_camera_option).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).getNextStartedActivity(); // the picker's screen, run below
        ActivityController<ImagePickerActivity> picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup();
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(picker.get()).getNextStartedActivityForResult();
        picker.recreate();
        // The camera app writes its photo to the file it was given and answers OK.
        try (java.io.OutputStream out = form.getContentResolver().openOutputStream(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            android.graphics.Bitmap.createBitmap(800, 600, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        picker.get().getActivityResultRegistry().dispatchResult(capture.requestCode, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(form).receiveResult(pick, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        follow(form);
        assertEquals(1, form.selectedImages.size());
    }

    @Test
    public void productDateReopenedAfterALaterPickOffersToday() throws Exception {
        serveWith("product_form_fields.7", "{\"field_name\": \"Launch date\", \"short_code\": \"launch_date\", \"control_type\": \"date_picker\", "
                + "\"validation_options\": \"\", \"required_field\": \"0\"}");
        AddUpdateProductActivity form = addProduct("Rings");
        assertReopenedDatePickerOffersToday(form.datePickerFields.get("launch_date"));
    }

    /** The product list's "More" sheet -> "Add Product": the product form of the list's category. */
    private static AddUpdateProductActivity addProduct(String category) throws Exception {
        MatrixActivity matrix = (MatrixActivity) openCategory(category);
        matrix.findViewById(R.id.matrix_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OptionSheet sheet = (OptionSheet) matrix.getSupportFragmentManager().findFragmentByTag("SelectionBottomSheet");
        assertTrue(tap(sheet.getDialog().getWindow().getDecorView(), "Add Product"));
        return (AddUpdateProductActivity) follow(matrix);
    }

    /** The form's add-image cell -> the picker's gallery -> a photo of one's own from the system picker. */
    private static Activity pickImage(AddUpdateProductActivity form) throws Exception {
        RecyclerView grid = form.findViewById(R.id.imageRecycler);
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.imgPhoto).performClick();
        follow(form);
        return pickPhoto(form, "JfImagePicker");
    }

    /** The open image picker (fragment tag) -> its gallery -> a photo of one's own from the system picker. */
    private static Activity pickPhoto(androidx.fragment.app.FragmentActivity form, String tag) throws Exception {
        DialogFragment picker = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag(tag);
        picker.getDialog().findViewById(R.id.jf_picker_gallery_option).performClick();
        java.io.File photo = new java.io.File(form.getCacheDir(), "choker.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(800, 600, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return follow(form);
    }

    /** The product view's menu "Edit product": the form with the product's values. */
    private static AddUpdateProductActivity editProduct(String category, String product) throws Exception {
        FullScreenActivity view = openProduct(category, product);
        shadowOf(view).clickMenuItem(R.id.menu_edit_product);
        return (AddUpdateProductActivity) follow(view);
    }

    /** Side menu -> PDF catalogue (as a list) -> a file: its page's enquiry button calls the jf_android bridge that the screen registered. */
    private static EnquireFromActivity openEnquiry() throws Exception {
        MainActivity screen = (MainActivity) logIn("9876500001", "secret");
        AppConfig.getInstance().settings.put("pdf_catalogue_based_on", "List");
        screen.drawerLayout.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.pdfCatalogueLayout.performClick();
        Activity files = follow(screen);
        assertTrue(tap(files.getWindow().getDecorView(), "Bridal catalogue 2026"));
        WebViewActivity page = (WebViewActivity) follow(files);
        ((WebViewActivity.EnquireJsBridge) shadowOf(page.webView).getJavascriptInterface("jf_android")).performClick("");
        return (EnquireFromActivity) follow(page);
    }
}
