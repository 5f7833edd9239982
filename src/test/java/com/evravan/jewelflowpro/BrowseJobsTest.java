/*
 * Robolectric journeys through the app's browsing screens: home tiles, category lists and trees,
 * the side menu, search, filters, sorting, pinning, live rates, the necklace builder, catalogues
 * and the home popup. Each test signs in with the inherited logIn, or starts the splash after
 * saveLogin, and uses the inherited follow to reach the screen a tap has started. It then asserts
 * on the texts gathered from the view tree. Answers from the test server are changed with
 * serveWith before the screens that read them start. Some tests instead put values straight into
 * the shared AppConfig.getInstance().settings map and then start or reload the screen that reads
 * them. The private helpers at the end find, click and wait for views by their text.
 */
package com.evravan.jewelflowpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;
import com.evravan.jewelflowpro.feature_category.CatSelectionActivity;
import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;
import com.evravan.jewelflowpro.feature_home.Featured_designs;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_home.RunningStyleCatActivity;
import com.evravan.jewelflowpro.feature_keywordsearch.SearchInKeywords;
import com.evravan.jewelflowpro.feature_liverate.GoldRateActivity;
import com.evravan.jewelflowpro.feature_liverate.GoldRateNewActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistActivity;
import com.evravan.jewelflowpro.feature_necklacebuilder.NecklaceBuilder;
import com.evravan.jewelflowpro.feature_necklacebuilder.NecklaceBuilderHistory;
import com.evravan.jewelflowpro.feature_news.NewsUpdatesActivity;
import com.evravan.jewelflowpro.feature_splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.fullscreen2.FullScreenActivityParams;
import app.pos.JewelPosMode;

/** The browsing jobs: home, categories, the product list's tools, live rates. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest extends AppJourney {

    /**
     * Reads only the activity's own window. Dialogs and sheets have windows of their own, so the
     * tests read those through ShadowDialog.getLatestDialog() instead.
     */
    private static List<String> shown(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /**
     * Covers the featured tile, which opens its product in the full-screen view, and "View all",
     * which opens a two-page list whose page bar and products change with the next-page button.
     */
    @Test
    public void featuredTileOpensItsProductAndViewAllPagesTheList() throws Exception {
        Activity home = logIn("9876543210", "secret");
        // The tile's image is the design's, from the design-image folder.
        assertTrue(loaded(home.findViewById(R.id.home_product_image)).endsWith("uploads/design_uploads/thumb_image/r101.jpg"));
        assertTrue(tap(home.getWindow().getDecorView(), "Diamond ring"));
        // Robolectric records started intents rather than launching them, so the intent is read
        // here to check its target class and extras without leaving the home screen.
        Intent product = shadowOf(home).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), product.getComponent().getClassName());
        // The product id travels inside the FullScreenActivityParams parcelable under the
        // "fullscreenParams" extra. It must be the tapped tile's 101, not a position in the list.
        assertEquals("101", ((FullScreenActivityParams) product.getParcelableExtra("fullscreenParams")).getProductId());

        assertTrue(tap(home.getWindow().getDecorView(), home.getString(R.string.home_view_all)));
        // The list opens on page 1. It must hold DIAMOND RING, and JHUMKA EARRINGS must be absent
        // until the next page is asked for.
        Activity list = follow(home);
        List<String> texts = shown(list);
        assertTrue(texts.toString(), texts.contains("DIAMOND RING") && texts.contains("Page 1 of 2") && !texts.contains("JHUMKA EARRINGS"));
        list.findViewById(R.id.matrix_next_page).performClick();
        texts = shown(follow(list));
        assertTrue(texts.toString(), texts.contains("JHUMKA EARRINGS") && texts.contains("Page 2 of 2") && !texts.contains("DIAMOND RING"));
        // The product on page 2 opens itself in the full-screen view (the list's third).
        assertTrue(tap(list.getWindow().getDecorView(), "JHUMKA EARRINGS"));
        FullScreenActivity view = (FullScreenActivity) follow(list);
        // The pager's pages are not looked up through the activity's views. The text is taken from
        // the content view of the product at the pager's current item, which shows which product
        // the tap opened.
        texts = texts(((FullScreenActivity.ProductPagerAdapter) view.pager.getAdapter()).getProduct(view.pager.getCurrentItem()).contentView);
        assertTrue(texts.toString(), texts.contains("Jhumka earrings"));
    }

    /** A product list recreated on its second page (rotation, process death) shows that page again. */
    @Test
    public void productListKeepsItsPageWhenRecreated() throws Exception {
        Activity home = logIn("9876543210", "secret");
        assertTrue(tap(home.getWindow().getDecorView(), home.getString(R.string.home_view_all)));
        // The list is built from the recorded intent through its own ActivityController, rather
        // than reached with follow, so the same controller can call recreate() later.
        ActivityController<MatrixActivity> list = Robolectric.buildActivity(MatrixActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        follow(list.get()).findViewById(R.id.matrix_next_page).performClick();
        assertTrue(shown(follow(list.get())).contains("Page 2 of 2"));
        // recreate() destroys the activity and builds it again from saved state. The page bar must
        // still read "Page 2 of 2" and the list must show page 2's product, not page 1's.
        List<String> texts = shown(follow(list.recreate().get()));
        assertTrue(texts.toString(), texts.contains("JHUMKA EARRINGS") && texts.contains("Page 2 of 2") && !texts.contains("DIAMOND RING"));
    }

    /** The address of the image Glide was last asked to load into the view. */
    private static String loaded(View image) {
        return String.valueOf(image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).replaceFirst(".*\\[model=(.*?), transcodeClass.*", "$1");
    }

    /**
     * On a phone the home grid's category tiles show their images, names and counts in each tile
     * style (the categories' display_style_for_imagebutton; the notitle styles show no name beside
     * an image), and a tile opens its category.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void homeCategoryTilesShowTheirNames() throws Exception {
        // The thumbimg tile's placeholder loads through Picasso, whose provider Android creates (Robolectric does not).
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.evravan.jewelflowpro.com.squareup.picasso");
        // With the login saved, each splash start in the loop below goes on to the home grid by
        // itself, with no login form to fill.
        saveLogin("9876543210", "secret");
        for (String style : new String[] {"fullbgimg_centertitle_centercount", "thumbimg_centertitle_centercount",
                "minibgimg_centertitle_centercount", "fullbgimg_notitle_rightbottomcount", "fullbgimg_notitle_centerbottomcount"}) {
            // Only the first style in the array starts with "fullbgimg_center", so the first pass
            // runs with the served category style unchanged. Each later pass overrides
            // display_style_for_imagebutton of category 0 with its own style.
            if (!style.startsWith("fullbgimg_center")) serveWith("categories.0.display_style_for_imagebutton", style);
            // A fresh splash on each pass makes the app read the newly served style. The home
            // screen from the previous pass is not reused.
            Activity home = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
            View tile = home.findViewById(R.id.imagebuttons).findViewById(R.id.cat_card);
            TextView name = tile.findViewById(R.id.finalProductTitle);
            // && binds tighter than ||. The two notitle styles pass without a name check, and
            // every other style needs the title "Rings" and for that title to be reachable.
            assertTrue(style, style.contains("notitle") || "Rings".equals(name.getText().toString()) && reachable(name));
            assertTrue(style, reachable(tile.findViewById(R.id.imageView)) && reachable(tile.findViewById(R.id.product_count)));
            // Tapping the card must open the Rings list, which holds DIAMOND RING, whatever the
            // card's style.
            tile.performClick();
            assertTrue(style, shown(follow(home)).contains("DIAMOND RING"));
        }
    }

    @Test
    public void sideMenuNewsFeaturedAndCollections() throws Exception {
        MainActivity home = (MainActivity) logIn("9876543210", "secret");
        // The home screen's Collections tab: a collection opens its categories (collection_to_category) ...
        home.findViewById(R.id.right_tab_button).performClick();
        // Pressing the Collections tab posts work. follow lets it finish before the grid is
        // searched for "Daily wear".
        follow(home);
        assertTrue(tap(home.findViewById(R.id.imagebuttons), "Daily wear"));
        follow(home);
        assertTrue(texts(home.findViewById(R.id.imagebuttons)).toString(), texts(home.findViewById(R.id.imagebuttons)).contains("Earrings"));
        assertTrue(reachable(home.findViewById(R.id.imagebuttons).findViewById(R.id.finalProductTitle)));
        // ... or else its whole list.
        app.ui.AppConfig.getInstance().settings.put("collection_flow_on_app", "collection_to_list");
        home.findViewById(R.id.right_tab_button).performClick();
        follow(home);
        assertTrue(tap(home.findViewById(R.id.imagebuttons), "Bridal"));
        List<String> bridal = shown(follow(home));
        // Bridal's list must hold products from two categories, a ring and a necklace, which shows
        // it is the collection's whole list.
        assertTrue(bridal.toString(), bridal.contains("DIAMOND RING") && bridal.contains("TEMPLE NECKLACE"));
        home.newsLayout.performClick();
        Activity news = follow(home);
        assertEquals(NewsUpdatesActivity.class, news.getClass());
        assertTrue(shown(news).toString(), shown(news).contains("Diwali collection launched") && shown(news).contains("Showroom open on Sunday"));
        // The news row's image must be requested from a path ending in the item's own file name.
        assertTrue(loaded(news.findViewById(R.id.update_item_image)).endsWith("/news1.jpg"));

        home.featuredLayout.performClick();
        Activity featured = follow(home);
        assertEquals(Featured_designs.class, featured.getClass());
        assertTrue(shown(featured).toString(), shown(featured).contains("NEW ARRIVALS") && shown(featured).contains("DIAMOND RING"));

        // Passing false opens the drawer without animation, so its rows are laid out at once for
        // the tab press that follows.
        home.drawerLayout.openDrawer(GravityCompat.START, false);
        home.syodTabButton.performClick();
        follow(home);
        assertTrue(shown(home).toString(), shown(home).contains("Bridal") && shown(home).contains("Daily wear"));
        assertTrue(tap(home.collectionRecyclerView, "Daily wear"));
        follow(home);
        // Reads the fragment held under the numeric id. After "Daily wear" is chosen, its grid
        // must offer Earrings but not Rings.
        List<String> grid = texts(home.getSupportFragmentManager().findFragmentById(2131363390).requireView());
        assertTrue(grid.toString(), grid.contains("Earrings") && !grid.contains("Rings"));
        // Earrings within Daily wear (collection_id 51), in the category's default_sort "latest": newest first.
        assertTrue(tap(home.getSupportFragmentManager().findFragmentById(2131363390).requireView(), "Earrings"));
        List<String> earrings = shown(follow(home));
        // PEARL STUDS must come before JHUMKA EARRINGS, and indexOf must be 0 or more so that an
        // absent item cannot pass the comparison with -1.
        assertTrue(earrings.toString(), earrings.contains("JHUMKA EARRINGS") && earrings.indexOf("PEARL STUDS") >= 0
                && earrings.indexOf("PEARL STUDS") < earrings.indexOf("JHUMKA EARRINGS"));
    }

    /** With eleven categories, every row of the side menu's list is laid out and a drag brings in the last. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void sideMenuBringsInItsLastCategory() throws Exception {
        // Builds alternating key and value strings for serveWith, one pair for each of indexes 3
        // to 10. These are eight categories with ids 33 to 40, positions 4 to 11 and names "Style
        // 3" to "Style 10".
        List<String> more = new java.util.ArrayList<>();
        for (int i = 3; i < 11; i++) {
            more.add("categories." + i);
            more.add("{\"id\": \"" + (30 + i) + "\", \"cat_name\": \"Style " + i + "\", \"which_master\": \"design_master\", \"short_code\": \"S" + i
                    + "\", \"position\": \"" + (i + 1) + "\", \"img_type\": \"image\", \"default_sort\": \"latest\", \"show_homescreen\": \"0\"}");
        }
        // toArray(new String[0]) passes the pairs as serveWith's varargs, in the same order as the
        // literal key, value pairs in other tests.
        serveWith(more.toArray(new String[0]));
        MainActivity home = (MainActivity) logIn("9876543210", "secret");
        home.drawerLayout.openDrawer(GravityCompat.START, false);
        // idle runs the layout and binding that the opened drawer posted. Without it the
        // RecyclerView may have no children yet.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.categoryRecyclerView;
        // Eleven children means the list laid out a view for every category, the eight added plus
        // those before index 3, rather than recycling rows out of sight.
        assertEquals(11, list.getChildCount());
        // Child 10 is the last row. It must show "Style 10", and reachable checks that it can be
        // brought into view.
        assertTrue(texts(list.getChildAt(10)).toString(), texts(list.getChildAt(10)).contains("Style 10") && reachable(list.getChildAt(10)));
    }

    /** enable_shortlist "Yes": the bottom bar has the wish-list tab, and it opens the named wish lists. */
    @Test
    public void bottomBarWishlistTabOpensTheNamedLists() throws Exception {
        MainActivity home = (MainActivity) logIn("9876500016", "cart16");
        // The assertion message lists the bottom bar's texts, so a missing "Wishlist" tab shows
        // what the bar held instead.
        assertTrue(texts(home.bottomBarHelper.getLlBottomToolbar()).toString(), tap(home.bottomBarHelper.getLlBottomToolbar(), "Wishlist"));
        Activity lists = follow(home);
        assertEquals(NamedWishlistActivity.class, lists.getClass());
        assertTrue(shown(lists).toString(), shown(lists).contains("Bridal picks"));
    }

    @Test
    public void sortSheetOrdersTheList() throws Exception {
        Activity screen = logIn("9876543210", "secret");
        tap(screen.getWindow().getDecorView(), "Rings");
        screen = follow(screen);
        screen.findViewById(R.id.matrix_sort).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sort sheet opens as a dialog, so its options are read from the latest dialog's
        // window.
        List<String> options = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(options.toString(), options.contains("Latest") && options.contains("Weight: low to high"));
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Weight: low to high"));
        List<String> texts = shown(follow(screen));
        // indexOf of GOLD RING must be 0 or more before the comparison. An absent product gives
        // -1, which would otherwise sort first.
        assertTrue(texts.toString(), texts.indexOf("GOLD RING") >= 0 && texts.indexOf("GOLD RING") < texts.indexOf("DIAMOND RING"));
    }

    @Test
    public void keywordSearchOpensTheMatchingProducts() throws Exception {
        Activity home = logIn("9876543210", "secret");
        // clickMenuItem fires the options item with that numeric id on the home screen. The
        // assertion after follow checks that it leads to SearchInKeywords.
        shadowOf(home).clickMenuItem(2131361982);
        Activity search = follow(home);
        assertEquals(SearchInKeywords.class, search.getClass());
        ((EditText) search.findViewById(R.id.retailer_search_input)).setText("ring");
        // Setting the text triggers the search. idle runs the work that the change posted on the
        // main looper before the suggestions are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(search).toString(), shown(search).contains("Gold ring") && shown(search).contains("Diamond ring"));
        assertTrue(tap(search.getWindow().getDecorView(), "Gold ring"));
        Activity list = follow(search);
        assertEquals(MatrixActivity.class, list.getClass());
        // Picking the "Gold ring" suggestion must open a product list narrowed to that one
        // product, not every match for "ring".
        assertTrue(shown(list).toString(), shown(list).contains("GOLD RING") && !shown(list).contains("DIAMOND RING"));
    }

    @Test
    public void pdfCatalogueListsTheCategories() throws Exception {
        MainActivity home = (MainActivity) logIn("9876543210", "secret");
        home.pdfCatalogueLayout.performClick();
        Activity categories = follow(home);
        assertEquals(CatSelectionActivity.class, categories.getClass());
        assertTrue(shown(categories).toString(), shown(categories).contains("Rings") && shown(categories).contains("Earrings"));
        // Necklaces has a sub-category: the picker's next level, titled with its name.
        android.widget.ListView list = categories.findViewById(R.id.cat_list);
        // Finds the position of Necklaces in the activity's own category list by a linear scan. If
        // that name were absent, get would throw once the index passes the end.
        int necklaces = 0;
        while (!((CatSelectionActivity) categories).categories.get(necklaces).name.equals("Necklaces")) necklaces++;
        // performItemClick needs a row view. One is made through the adapter's getView, so the
        // click does not depend on which rows the ListView has laid out.
        list.performItemClick(list.getAdapter().getView(necklaces, null, list), necklaces, list.getItemIdAtPosition(necklaces));
        List<String> texts = shown(follow(categories));
        // The next level is titled with the category name in capitals and lists its sub-category
        // Chokers.
        assertTrue(texts.toString(), texts.contains("NECKLACES") && texts.contains("Chokers"));
    }

    @Test
    public void liveRatesShowTheRateGroups() throws Exception {
        Activity home = logIn("9876543210", "secret");
        Activity rates = Robolectric.buildActivity(GoldRateNewActivity.class, new Intent(home, GoldRateNewActivity.class)).setup().get();
        // Up to 40 rounds, about 4 s in all. idleFor advances the main looper's clock and runs
        // what is due, and Thread.sleep gives work on other threads real time to answer. The loop
        // stops as soon as "Gold 22K" shows.
        for (int i = 0; i < 40 && !shown(rates).contains("Gold 22K"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(shown(rates).toString(), shown(rates).contains("Gold 24K") && shown(rates).contains("Gold 22K"));
    }

    /** The home rate bar on (show_gold_rate_homescreen_bar "Yes"; JewelPos mode turns it off at the splash) and no default rate set (the sample's ""): its refresh button reloads the rates. */
    @Test
    public void homeRateBarRefreshWithoutADefaultRateReloadsTheRates() throws Exception {
        Activity main = logIn("9876543210", "secret");
        // The rate bar switch is put into the shared settings after login. A new MainActivity is
        // then built so that its start reads the switch.
        app.ui.AppConfig.getInstance().settings.put("show_gold_rate_homescreen_bar", "Yes");
        MainActivity home = (MainActivity) follow(Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class)).setup().get());
        // performClick returns true only when the refresh button has a click listener, which is
        // the case only when the bar is on.
        assertTrue(home.findViewById(R.id.home_live_rate_refresh).performClick());
        follow(home);
        // The message prints the rates held, and the list must not be empty once follow has let
        // the reload finish.
        assertTrue(home.liveRateManager.rates.toString(), !home.liveRateManager.rates.isEmpty());
    }

    /** With low and high in the sell column (live_rate_show_low_high_rate_in_sell_column "Yes") and shown for the rate, its sell column shows both. */
    @Test
    public void liveRatesSellColumnShowsTheLowAndTheHigh() throws Exception {
        // Three key and value pairs: the sell-column switch in settings, and show_low and
        // show_high on the first Gold rate.
        serveWith("settings.live_rate_show_low_high_rate_in_sell_column", "Yes", "live_rates.Gold.0.show_low", "1", "live_rates.Gold.0.show_high", "1");
        Activity home = logIn("9876543210", "secret");
        GoldRateNewActivity rates = Robolectric.buildActivity(GoldRateNewActivity.class, new Intent(home, GoldRateNewActivity.class)).setup().get();
        for (int i = 0; i < 40 && !shown(rates).contains("Gold 24K"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // The holder at adapter position 0 is the first rate row, Gold 24K, whose low and high
        // sell views are checked.
        app.colors.LiveRateAdapter.RateViewHolder gold = (app.colors.LiveRateAdapter.RateViewHolder)
                rates.binding.rateRecyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Gold 24K", gold.nameView.getText().toString());
        // The two texts are joined with a space, so "L:7550" and "H:7700" are checked together in
        // one assertion.
        assertEquals("L:7550 H:7700", gold.lowSellView.getText() + " " + gold.highSellView.getText());
        assertTrue(gold.lowSellView.getVisibility() == android.view.View.VISIBLE && gold.highSellView.getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void keywordWithoutMatchesSaysNoDataFound() throws Exception {
        Activity home = logIn("9876543210", "secret");
        shadowOf(home).clickMenuItem(2131361982);
        Activity search = follow(home);
        ((EditText) search.findViewById(R.id.retailer_search_input)).setText("zzz");
        // A keyword that matches nothing must show the screen's "No data found" message instead of
        // an empty list.
        assertTrue(shown(search).toString(), shown(search).contains("No data found"));
    }

    @Test
    public void filterNarrowsTheList() throws Exception {
        Activity screen = logIn("9876543210", "secret");
        tap(screen.getWindow().getDecorView(), "Rings");
        screen = follow(screen);
        screen.findViewById(R.id.matrix_filter).performClick();
        Activity filter = follow(screen);
        assertTrue(shown(filter).toString(), shown(filter).contains("22") && shown(filter).contains("18"));
        // The filter offers "22" and "18". The first shown view with text "18" is clicked, or the
        // clickable parent that holds it.
        assertTrue(click(filter.getWindow().getDecorView(), "18", 0));
        filter.findViewById(R.id.btnApplyFilter).performClick();
        List<String> texts = shown(follow(filter));
        // After Apply, the 18 option leaves DIAMOND RING and drops GOLD RING.
        assertTrue(texts.toString(), texts.contains("DIAMOND RING") && !texts.contains("GOLD RING"));
    }

    @Test
    public void advanceFilterFromHomeNarrowsByCategory() throws Exception {
        Activity home = logIn("9876543210", "secret");
        home.findViewById(R.id.home_advance_filter).performClick();
        Activity filter = follow(home);
        // The assertion message lists the filter screen's texts when no "Necklaces" option can be
        // clicked.
        assertTrue(shown(filter).toString(), click(filter.getWindow().getDecorView(), "Necklaces", 0));
        filter.findViewById(R.id.btnApplyFilter).performClick();
        List<String> texts = shown(follow(filter));
        assertTrue(texts.toString(), texts.contains("TEMPLE NECKLACE") && !texts.contains("GOLD RING"));
    }

    @Test
    public void pinnedProductListsFirstUntilUnpinned() throws Exception {
        Activity screen = logIn("9876543210", "secret");
        tap(screen.getWindow().getDecorView(), "Rings");
        Activity list = follow(screen);
        // Rings lists in its default_sort, latest first: the diamond ring; leaving pin management drops that sort.
        togglePin(list, 0);
        List<String> texts = shown(list);
        // The "Pinned" label appears, and the diamond ring stays ahead of the gold ring.
        assertTrue(texts.toString(), texts.contains("Pinned") && texts.indexOf("DIAMOND RING") < texts.indexOf("GOLD RING"));
        // The full-screen view pages through the list in the same order: the pinned product opens itself.
        assertTrue(tap(list.getWindow().getDecorView(), "DIAMOND RING"));
        FullScreenActivity view = (FullScreenActivity) follow(list);
        // The page shown first in the full-screen view must be the tapped, pinned product. This
        // shows the view uses the list's pinned order.
        texts = texts(((FullScreenActivity.ProductPagerAdapter) view.pager.getAdapter()).getProduct(view.pager.getCurrentItem()).contentView);
        assertTrue(texts.toString(), texts.contains("Diamond ring"));
        // Unpinning the same row removes the "Pinned" label. Once the sort is dropped, the gold
        // ring lists before the diamond ring.
        togglePin(list, 0);
        texts = shown(list);
        assertTrue(texts.toString(), !texts.contains("Pinned") && texts.indexOf("GOLD RING") < texts.indexOf("DIAMOND RING"));
    }

    @Test
    public void categoryTreeListsTheCategories() throws Exception {
        MainActivity home = (MainActivity) logIn("9876543210", "secret");
        // category_style 1 shows the tree row in the side menu instead of the category list.
        app.ui.AppConfig.getInstance().settings.put("category_style", "1");
        home.loadCategoryMenu("design_master");
        home.multiCategoryLayout.performClick();
        Activity tree = follow(home);
        assertTrue(shown(tree).toString(), shown(tree).contains("Rings") && shown(tree).contains("Necklaces"));
        // Clicking the Necklaces row opens its level, and follow lets the sub-category Chokers
        // show.
        treeRow(tree, "Necklaces").performClick();
        follow(tree);
        assertTrue(shown(tree).toString(), shown(tree).contains("Chokers"));
        // "Select All", "Done": every id (cat_id 10,11,13,12), all five products.
        tree.findViewById(R.id.select_all_checkbox).performClick();
        tree.findViewById(R.id.done_button).performClick();
        // With every category selected, Done opens a list whose page bar reads "Page 1 of 3".
        assertTrue(shown(follow(tree)).contains("Page 1 of 3"));
        // One category ticked on its row.
        tree.findViewById(R.id.select_all_checkbox).performClick();
        follow(tree);
        treeRow(tree, "Earrings").findViewById(R.id.lvi_chb_checked).performClick();
        tree.findViewById(R.id.done_button).performClick();
        List<String> texts = shown(follow(tree));
        assertTrue(texts.toString(), texts.contains("JHUMKA EARRINGS") && !texts.contains("GOLD RING"));
    }

    /** The category tree as the menu style with collections switched off: the main screen opens with the tree row. */
    @Test
    public void categoryTreeWithoutCollectionsOpensTheMainScreen() throws Exception {
        // Both settings are served before login, so the main screen is built with the tree style
        // and without collections from the start.
        serveWith("settings.category_style", "1", "settings.show_collection_on_app", "No");
        Activity home = logIn("9876543210", "secret");
        assertEquals(MainActivity.class, home.getClass());
        assertEquals(View.VISIBLE, ((MainActivity) home).multiCategoryLayout.getVisibility());
    }

    /** A category with no products yet shows no count badge in the tree; one with products shows its count. */
    @Test
    public void categoryTreeShowsNoBadgeForAnEmptyCategory() throws Exception {
        // Adds a fourth category, Bangles with id 33, for which no products are served.
        serveWith("categories.3", "{\"id\": \"33\", \"cat_name\": \"Bangles\", \"which_master\": \"design_master\", \"short_code\": \"BG\", "
                + "\"position\": \"4\", \"img_type\": \"image\", \"default_sort\": \"latest\", \"show_homescreen\": \"0\"}");
        MainActivity home = (MainActivity) logIn("9876543210", "secret");
        app.ui.AppConfig.getInstance().settings.put("category_style", "1");
        home.loadCategoryMenu("design_master");
        home.multiCategoryLayout.performClick();
        Activity tree = follow(home);
        // isShown is true only if the badge and all its ancestors are visible, so a badge hidden
        // through its parent also counts as not shown.
        assertTrue(texts(treeRow(tree, "Rings")).toString(), treeRow(tree, "Rings").findViewById(R.id.level_bg_itemcount).isShown());
        assertTrue(texts(treeRow(tree, "Bangles")).toString(), !treeRow(tree, "Bangles").findViewById(R.id.level_bg_itemcount).isShown());
    }

    private static View treeRow(Activity tree, String name) {
        // The rows are the children of the first child of the container, so each row's own texts
        // can be checked apart from the others.
        ViewGroup rows = (ViewGroup) ((ViewGroup) tree.findViewById(R.id.container)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Returns the first row whose texts include the exact name.
            if (texts(rows.getChildAt(i)).contains(name)) return rows.getChildAt(i);
        }
        // When no row matches, the error lists every row's texts so the failure shows what the
        // tree held.
        throw new AssertionError(name + " not in " + texts(rows));
    }

    @Test
    public void oldLiveRateScreenShowsTheRatesOnRefresh() throws Exception {
        Activity home = logIn("9876543210", "secret");
        Activity rates = Robolectric.buildActivity(GoldRateActivity.class, new Intent(home, GoldRateActivity.class)).setup().get();
        // Before any refresh, the old screen shows its call text in place of rates.
        assertTrue(shown(rates).toString(), shown(rates).contains(rates.getString(R.string.gold_rate_call)));
        rates.findViewById(R.id.gold_rate_refresh_button).performClick();
        for (int i = 0; i < 40 && !shown(rates).contains("Gold 22K"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // After the refresh and the wait, both rate names and the 7650 value must show.
        assertTrue(shown(rates).toString(), shown(rates).contains("Gold 24K") && shown(rates).contains("7650") && shown(rates).contains("Gold 22K"));
    }

    @Test
    public void runningStylesNarrowThePastOrders() throws Exception {
        Activity home = logIn("9876543210", "secret");
        // Fires the options item with that numeric id. The screen it opens must have a
        // running_style_row to click.
        shadowOf(home).clickMenuItem(2131361963);
        Activity account = follow(home);
        account.findViewById(R.id.running_style_row).performClick();
        Activity list = follow(account);
        // The running-style list holds only products from past orders, here JHUMKA EARRINGS and
        // not DIAMOND RING.
        assertTrue(shown(list).toString(), shown(list).contains("JHUMKA EARRINGS") && !shown(list).contains("DIAMOND RING"));
        list.findViewById(R.id.matrix_filter).performClick();
        Activity styles = follow(list);
        assertEquals(RunningStyleCatActivity.class, styles.getClass());
        // The style picker offers only the categories found in those orders, Rings and Earrings
        // but not Necklaces.
        assertTrue(shown(styles).toString(), shown(styles).contains("Rings") && shown(styles).contains("Earrings") && !shown(styles).contains("Necklaces"));
        android.widget.ListView rows = styles.findViewById(R.id.category_list);
        // Clicks the first row at position 0. The list that follows narrows to GOLD RING.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        List<String> texts = shown(follow(styles));
        assertTrue(texts.toString(), texts.contains("GOLD RING") && !texts.contains("JHUMKA EARRINGS"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void necklaceBuilderTotalsThePickedPairAndListsTheHistory() throws Exception {
        Activity home = logIn("9876543210", "secret");
        // Robolectric creates no manifest provider at start (its installContentProviders is off); Android creates Picasso's.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.evravan.jewelflowpro.com.squareup.picasso");
        // With logging on, Picasso writes each request under the log tag "Picasso". The ShadowLog
        // check further down reads those entries to find the image addresses asked for.
        com.squareup.picasso.Picasso.get().setLoggingEnabled(true);
        Activity builder = follow(Robolectric.buildActivity(NecklaceBuilder.class, new Intent(home, NecklaceBuilder.class)).setup().get());
        // The first pair shown is NT-1 with NB-1, and its total reads 20.700.
        assertTrue(shown(builder).toString(), shown(builder).contains("NT-1") && shown(builder).contains("NB-1") && shown(builder).contains("20.700"));
        // On a phone the two pagers, their counters and labels, and Submit are on screen or come into view.
        for (int id : new int[] {R.id.topPager, R.id.bottomPager, R.id.topCounter, R.id.bottomCounter, R.id.topLabel, R.id.bottomLabel, R.id.resetButton}) {
            assertTrue(builder.getResources().getResourceEntryName(id), reachable(builder.findViewById(id)));
        }
        builder.findViewById(R.id.topLabel).performClick();
        Activity matrix = follow(builder);
        ((androidx.recyclerview.widget.RecyclerView) matrix.findViewById(R.id.necklace_matrix_list)).getChildAt(1).performClick();
        // Robolectric does not carry a result back by itself. The builder is given the intent it
        // started for a result, with the result code and data that the list set, as Android would
        // on return.
        shadowOf(builder).receiveResult(shadowOf(builder).getNextStartedActivityForResult().intent, shadowOf(matrix).getResultCode(), shadowOf(matrix).getResultIntent());
        follow(builder);
        // The top part becomes NT-2 and the total changes to 22.400.
        assertTrue(shown(builder).toString(), shown(builder).contains("NT-2") && shown(builder).contains("22.400"));
        assertTrue(tap(builder.getWindow().getDecorView(), builder.getString(R.string.history)));
        Activity history = follow(builder);
        // History already lists a saved pair, NT-1+NB-2, with 21.450, from the served data.
        assertTrue(shown(history).toString(), shown(history).contains("NT-1+NB-2") && shown(history).contains("21.450"));
        // The parts' images are asked at the cdn's design image folder, not at their bare names.
        String asked = ShadowLog.getLogsForTag("Picasso").toString();
        // address is the inherited host of the test server. The NT-2 image must be requested under
        // the design image folder on that host.
        assertTrue(asked, asked.contains("http://" + address + "/uploads/design_uploads/large_image/nt2.png"));
        // Submit -> Submit saves the pair shown (NT-2 with NB-1): History lists it with its code and totals.
        assertTrue(tap(builder.getWindow().getDecorView(), builder.getString(R.string.submit)));
        // The first Submit opens a dialog, and the Submit inside it saves the pair.
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), builder.getString(R.string.submit)));
        follow(builder);
        assertTrue(tap(builder.getWindow().getDecorView(), builder.getString(R.string.history)));
        List<String> saved = shown(follow(builder));
        // containsAll checks the saved row's code, NT-2+NB-1, and its figures, while the earlier
        // NT-1+NB-2 entry is still listed.
        assertTrue(saved.toString(), saved.containsAll(List.of("NT-2+NB-1", "22.400", "21.750", "0.400", "1.300", "NT-1+NB-2")));
        // Its row shows the pair's picture, read from the bucket and S3 server it was uploaded to; the row's tap opens the zoom on it.
        View row = ((NecklaceBuilderHistory) started.get(NecklaceBuilderHistory.class)).orderList.getChildAt(0);
        row.findViewById(R.id.necklace_item_layout).performClick();
        Activity zoom = follow(started.get(NecklaceBuilderHistory.class));
        List<ImageView> images = List.of(row.findViewById(R.id.necklace_item_image), zoom.findViewById(R.id.img_interior),
                (ImageView) ((ViewGroup) zoom.findViewById(R.id.ll_thumbnails)).getChildAt(0));
        // The row's image and the zoom's main and first thumbnail images must each show a picture.
        for (ImageView image : images) assertTrue(String.valueOf(image.getDrawable()), showsPicture(image));
        // The row's picture stands at a size a user sees, not at the 1 px of a placeholder with no size.
        android.graphics.Bitmap picture = ((android.graphics.drawable.BitmapDrawable) images.get(0).getDrawable()).getBitmap();
        String sizes = images.get(0).getWidth() + "x" + images.get(0).getHeight() + " px, bitmap " + picture.getWidth() + "x" + picture.getHeight();
        // The view and its bitmap must both be larger than 1 px in each direction.
        assertTrue(sizes, images.get(0).getWidth() > 1 && images.get(0).getHeight() > 1 && picture.getWidth() > 1 && picture.getHeight() > 1);
    }

    /** 200 tops, 96 a page: the last loaded top chosen again before the next page has come brings that page once, in its place. */
    @Test
    public void necklaceBuilderReselectingTheLastTopLoadsTheNextPageOnce() throws Exception {
        StringBuilder tops = new StringBuilder("[");
        // Builds a JSON array of 200 top parts, "NT-1" to "NT-200", each with a "Code" label and
        // no files. A comma goes before every entry but the first.
        for (int i = 1; i <= 200; i++) tops.append(i > 1 ? "," : "").append("{\"label\": [\"Code\"], \"values\": [\"NT-").append(i).append("\"], \"files\": []}");
        serveWith("necklace_parts.25", tops.append("]").toString());
        Activity home = logIn("9876543210", "secret");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.evravan.jewelflowpro.com.squareup.picasso");
        NecklaceBuilder builder = (NecklaceBuilder) follow(Robolectric.buildActivity(NecklaceBuilder.class, new Intent(home, NecklaceBuilder.class)).setup().get());
        // Item 95 is the 96th top, the last one on the first page. Moving off it to 94 and back to
        // 95 chooses it again before the next page has arrived.
        builder.topPager.setCurrentItem(95);
        builder.topPager.setCurrentItem(94);
        builder.topPager.setCurrentItem(95);
        follow(builder);
        builder.topPager.setCurrentItem(96);
        // 192 is 96 × 2, so the second page was added exactly once. A page loaded twice would give
        // 288.
        assertEquals(192, builder.topPager.getAdapter().getCount());
        // Item 96 is the first top on page 2, so it shows as NT-97 with the counter at "97/200".
        assertTrue(shown(builder).toString(), shown(builder).contains("NT-97") && shown(builder).contains("97/200"));
    }

    /** The top swiped to its second part before the bottoms have come: the table then shows that pair. */
    @Test
    public void necklaceBuilderTopSwipedBeforeTheBottomsCome() throws Exception {
        Activity home = logIn("9876543210", "secret");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.evravan.jewelflowpro.com.squareup.picasso");
        NecklaceBuilder builder = Robolectric.buildActivity(NecklaceBuilder.class, new Intent(home, NecklaceBuilder.class)).setup().get();
        // Waits for the top pager's adapter, up to 600 rounds of idle plus 10 ms of sleep, about 6
        // s. The swipe below then happens before follow lets the bottoms arrive.
        for (int i = 0; i < 600 && builder.topPager.getAdapter() == null; i++, Thread.sleep(10)) shadowOf(Looper.getMainLooper()).idle();
        builder.topPager.setCurrentItem(1);
        follow(builder);
        // After the early swipe, the table shows the second top with the first bottom, and the
        // counter reads "2/2".
        assertTrue(shown(builder).toString(), shown(builder).contains("NT-2") && shown(builder).contains("NB-1") && shown(builder).contains("2/2"));
    }

    /** Live-rate section buttons (show "show"): the side menu's Live rates row (the per-user switch shows it) lists the first section's rates; another button its own. */
    @Test
    public void liveRateSectionButtonsShowEachSectionsRates() throws Exception {
        serveWith("settings.show_live_rate_button_section", "show", "settings.show_live_rate_based_on_user", "Yes");
        MainActivity home = (MainActivity) logIn("9876543210", "secret");
        home.drawerLayout.openDrawer(GravityCompat.START, false);
        assertTrue(home.findViewById(R.id.main_gold_rate_layout).performClick());
        // The screen is built from the intent recorded for the Live rates row's click.
        Activity rates = Robolectric.buildActivity(GoldRateNewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        List<String> texts = shownOnceThere(rates, "Gold 22K");
        // The first section's rates show: Gold 24K, but no Silver row.
        assertTrue(texts.toString(), texts.containsAll(List.of("Gold rates", "Silver rates", "Gold 24K")) && !texts.contains("Silver"));
        assertTrue(tap(rates.getWindow().getDecorView(), "Silver rates"));
        texts = shownOnceThere(rates, "Silver");
        // The "Silver rates" button replaces the list with its own section, so Gold 24K
        // disappears.
        assertTrue(texts.toString(), texts.contains("Silver") && !texts.contains("Gold 24K"));
    }

    /** The section buttons' request failing (the server out of reach as the rate screen opens): the failure shows and its loader goes. */
    @Test
    public void liveRateSectionButtonsFailureDismissesTheLoader() throws Exception {
        serveWith("settings.show_live_rate_button_section", "show", "settings.show_live_rate_based_on_user", "Yes");
        MainActivity home = (MainActivity) logIn("9876543210", "secret");
        home.drawerLayout.openDrawer(GravityCompat.START, false);
        assertTrue(home.findViewById(R.id.main_gold_rate_layout).performClick());
        // Binding port 0 gets a free port from the system. Closing the socket at the end of the
        // try leaves an address on which connections are refused.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            // The unreachable address is stored before the rate screen is built, so its
            // section-button request fails.
            new JewelPosMode(home).putString(JewelPosMode.KEY_SERVER_URL, "127.0.0.1:" + closed.getLocalPort());
        }
        follow(Robolectric.buildActivity(GoldRateNewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // After the failure the toast shows the message, and the latest dialog, the loader, is no
        // longer showing.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /** A home-screen popup (homescreen_popups' status "Active") shows its text; "View" opens its catalogue. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void homeScreenPopupViewOpensItsCatalogue() throws Exception {
        serveWith("homescreen_popups.0.status", "Active", "homescreen_popups.0.image_ratio", "9:16");
        MainActivity home = (MainActivity) logIn("9876543210", "secret");
        // The app skips the popup in JewelPos mode, its way to the stand-in here: the home's Homescreen request
        // leaves in that mode and its answer is read outside it, as from the hosted server.
        JewelPosMode mode = new JewelPosMode(home);
        ((app.home.HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_content)).loadHomeData();
        mode.setMode("Yes", false);
        String popupText = "Diwali offers on the Wedding collection";
        // Polls up to 100 rounds of 50 ms, about 5 s, while the mode is set by the first setMode
        // call. It checks for null first because no dialog may exist before the popup comes.
        for (int i = 0; i < 100 && (ShadowDialog.getLatestDialog() == null
                || !texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(popupText)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Changes the mode setting again, after the popup has shown and before its buttons are
        // checked and tapped.
        mode.setMode("Yes", true);
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(popup).toString(), texts(popup).containsAll(List.of(popupText, "Do not show this again", "Cancel", "View")));
        // A tall (9:16) image leaves its check box and buttons on screen.
        assertTrue(onScreen(popup.findViewById(R.id.notagain)) && onScreen(popup.findViewById(R.id.btn_ok)) && onScreen(popup.findViewById(R.id.btn_user_actn)));
        assertTrue(tap(popup, "View"));
        List<String> texts = shown(follow(home));
        // The popup's catalogue list holds the gold ring and the temple necklace, but not the
        // diamond ring.
        assertTrue(texts.toString(), texts.contains("GOLD RING") && texts.contains("TEMPLE NECKLACE") && !texts.contains("DIAMOND RING"));
    }

    /** Runs the main looper until the screen shows the text (up to 4 s); its texts then. */
    private static List<String> shownOnceThere(Activity screen, String text) throws Exception {
        // Uses the same 40 rounds of 100 ms looper time and real sleep as the rate tests, stopping
        // early once the text appears.
        for (int i = 0; i < 40 && !shown(screen).contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // Returns the texts even when the text never appeared, so the caller's assertion message
        // shows what was on screen.
        return shown(screen);
    }

    /** Logs in as the catalogue keeper (user 70) and opens the side menu's "My catalogue". */
    private static MyCatalogueActivity myCatalogues() throws Exception {
        // 9876500070 is the user whose catalogues the tests below use: "Clearance" and "Earring
        // picks".
        MainActivity home = (MainActivity) logIn("9876500070", "secret");
        home.drawerLayout.openDrawer(GravityCompat.START, false);
        // The click on the drawer's "My catalogue" row must find a listener, or the test stops
        // here.
        assertTrue(home.findViewById(R.id.main_my_catalogue_layout).performClick());
        return (MyCatalogueActivity) follow(home);
    }

    @Test
    public void removeModeSelectEmptiesTheCatalogue() throws Exception {
        MyCatalogueActivity list = myCatalogues();
        assertTrue(tap(list.getWindow().getDecorView(), "Clearance"));
        Activity catalogue = follow(list);
        assertTrue(tap(catalogue.getWindow().getDecorView(), catalogue.getString(R.string.catalogue_remove_products)));
        Activity products = follow(catalogue);
        products.findViewById(R.id.matrix_select).performClick();
        // The select button opens a dialog, and its "remove all" option removes every product of
        // the catalogue.
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), products.getString(R.string.matrix_remove_all)));
        follow(products);
        assertEquals("All products removed from Clearance", ShadowToast.getTextOfLatestToast());
        // After removing all, the product list closes itself.
        assertTrue(products.isFinishing());
        // The catalogue list stays open underneath, so it is reloaded directly to show the new
        // count.
        list.reloadCatalogues();
        List<String> texts = shown(follow(list));
        // Each catalogue's count is the text right after its name, so indexOf("Clearance") + 1
        // gives "0 Product(s)" once it is empty.
        assertEquals(texts.toString(), "0 Product(s)", texts.get(texts.indexOf("Clearance") + 1));
    }

    @Test
    public void addModeSelectPicksTheWholeCategoryForTheCatalogue() throws Exception {
        MyCatalogueActivity list = myCatalogues();
        assertTrue(tap(list.getWindow().getDecorView(), "Earring picks"));
        Activity catalogue = follow(list);
        assertTrue(tap(catalogue.getWindow().getDecorView(), catalogue.getString(R.string.catalogue_add_products)));
        CatSelectionActivity picker = (CatSelectionActivity) follow(catalogue);
        int earrings = 0;
        while (!"Earrings".equals(picker.categories.get(earrings).name)) earrings++;
        // The click passes a null view and id 0. Only the position is used to pick Earrings.
        picker.categoryList.performItemClick(null, earrings, 0);
        Activity products = follow(picker);
        products.findViewById(R.id.matrix_select).performClick();
        follow(products);
        assertTrue(products.isFinishing());
        // The picker under the closed list comes to the front again; its onResume shows the add button with the count.
        picker.onResume();
        // The picker offers "Add 2 product(s)", the two earrings picked through select.
        assertTrue(texts(picker.getWindow().getDecorView()).toString(), tap(picker.getWindow().getDecorView(), "Add 2 product(s)"));
        follow(picker);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Added to catalogue"));
        // OK closes the picker; back on the category screen, it shows the added category and count.
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        // The catalogue screen is resumed by hand so that it reloads after the picker closes.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(catalogue);
        // The catalogue now lists 3 products and the Earrings category.
        assertTrue(shown(follow(catalogue)).toString(), shown(catalogue).containsAll(List.of("View All Products (3)", "Earrings")));
        list.reloadCatalogues();
        List<String> texts = shown(follow(list));
        // The list's count after "Earring picks" goes to "3 Product(s)", matching the catalogue's
        // "View All Products (3)".
        assertEquals(texts.toString(), "3 Product(s)", texts.get(texts.indexOf("Earring picks") + 1));
    }

    @Test
    public void addingFromTheSecondPageShowsTheFirstPageWithItsNumber() throws Exception {
        // A page count of 1 makes the earrings list page after the first page, so it has two
        // pages.
        serveWith("settings.matrix_scroll_style_continuous_scroll_page_count", "1");
        MyCatalogueActivity list = myCatalogues();
        assertTrue(tap(list.getWindow().getDecorView(), "Earring picks"));
        Activity catalogue = follow(list);
        assertTrue(tap(catalogue.getWindow().getDecorView(), catalogue.getString(R.string.catalogue_add_products)));
        CatSelectionActivity picker = (CatSelectionActivity) follow(catalogue);
        int earrings = 0;
        while (!"Earrings".equals(picker.categories.get(earrings).name)) earrings++;
        picker.categoryList.performItemClick(null, earrings, 0);
        Activity products = follow(picker);
        List<String> first = shown(products);
        assertTrue(first.toString(), first.contains("Page 1 of 2") && first.contains("JHUMKA EARRINGS"));
        products.findViewById(R.id.matrix_next_page).performClick();
        assertTrue(shown(follow(products)).contains("Page 2 of 2"));
        assertTrue(tap(products.getWindow().getDecorView(), "PEARL STUDS"));
        // Tapping PEARL STUDS selects it, so the add button reads "Add 1 Products".
        assertTrue(tap(products.getWindow().getDecorView(), "Add 1 Products"));
        follow(products);
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        // OK reloads the first page: the page bar says so.
        List<String> texts = shown(follow(products));
        // After OK the list is back on page 1, with JHUMKA EARRINGS shown and PEARL STUDS gone.
        assertTrue(texts.toString(), texts.contains("Page 1 of 2") && texts.contains("JHUMKA EARRINGS") && !texts.contains("PEARL STUDS"));
    }

    /** "More" -> "Manage Pin Products", the pin of the row at index, then "More" again to leave. */
    private static void togglePin(Activity list, int index) throws Exception {
        list.findViewById(R.id.matrix_more).performClick();
        follow(list);
        // The "More" sheet's "Manage Pin Products" row is clicked by its text, so the pin icons
        // appear on the rows.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Manage Pin Products", 0));
        follow(list);
        List<View> pins = new java.util.ArrayList<>();
        // getTouchables returns only touchable views in the list, so only the active pin icons are
        // collected.
        for (View v : list.findViewById(R.id.matrix_container).getTouchables()) {
            if (v.getId() == R.id.iv_pin) pins.add(v);
        }
        // The index counts pins in row order. If there are fewer pins, get throws and the test
        // fails.
        pins.get(index).performClick();
        follow(list);
        // Pressing "More" a second time leaves pin management. Only the pin change should remain.
        list.findViewById(R.id.matrix_more).performClick();
        follow(list);
    }

    /** Clicks the nth visible view showing the text (check boxes and option rows included). */
    private static boolean click(View view, String text, int nth) {
        List<View> found = new java.util.ArrayList<>();
        collect(view, text, found);
        // When fewer than nth + 1 shown views carry the text, nothing is clicked and false is
        // returned.
        if (found.size() <= nth) return false;
        // Walks up from the matched text view through its parents, stopping when a parent is not a
        // View, such as the window's root.
        for (View v = found.get(nth); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // The first view with a click listener, or a check box or switch, takes the click. A
            // plain label inside a clickable row therefore clicks the row.
            if (v.hasOnClickListeners() || v instanceof android.widget.CompoundButton) {
                v.performClick();
                return true;
            }
        }
        return false;
    }

    private static void collect(View view, String text, List<View> found) {
        // Only exact, whole-text matches on shown views count. String.valueOf turns a null text
        // into "null", so no NullPointerException is raised.
        if (view.isShown() && view instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) view).getText()))) {
            found.add(view);
        }
        // The walk is depth-first and visits each parent before its children, so nth counts
        // matches in the tree's child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text, found);
        }
    }
}
