/*
 * A second version of the cart/shortlist screen, built on ViewPager2 with a
 * ProductPairPagerAdapter of CartShortlistFragment pages, each created with "CART" or "SHORTLIST".
 * The pages are chosen by the same openWhat and settings rules as the first version. Other code
 * can set the static refreshCartPending or refreshShortlistPending flags; onResume clears each
 * flag and calls refreshTab for page 0 or 1, which calls onDone on that page. onCreate also shows
 * an optional notice dialog and fills a BottomBar from AppConfig values.
 */
package com.evravan.jewelflowpro.feature_cart_v2;

import app.base.BaseActivity;
import app.tabbar.BottomBar;
import app.cart.adapter.ProductPairPagerAdapter;
import app.cart3.CartShortlistFragment;
import app.callbacks2.DoneCallback;
import app.theme.AlertBuilder;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.evravan.jewelflowpro.R;

public class ProductCartShortlistV2Activity extends BaseActivity {
    public ViewPager2 viewPager;
    public ProductPairPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public LinearLayout cartContainer, shortlistContainer, summaryContainer;
    public BottomBar cartSummary;
    public boolean hasOpenWhat = false;
    public String openWhat;
    public ImageView backButton;

    /**
     * These flags are static, so they are shared by every instance and outlive any one activity.
     * onCreate clears both, so a request set before this screen is created is dropped.
     */
    public static boolean refreshCartPending = false;
    public static boolean refreshShortlistPending = false;

    /**
     * In single-list mode the pager has one page, so any index maps to 0; for example, opened with
     * "SHORTLIST", refreshTab(1) reloads the shortlist page. Without openWhat and with the
     * shortlist disabled, refreshTab(1) meets a count of 1 and returns. The cast requires the page
     * to implement DoneCallback, and a null entry is skipped.
     */
    public final void refreshTab(int tabIndex) {
        if (pagerAdapter != null) {
            // When opened for a single list the pager holds only one page
            int safeIndex = (hasOpenWhat && openWhat != null) ? 0 : tabIndex;
            if (safeIndex >= pagerAdapter.getItemCount()) {
                return;
            }

            DoneCallback fragment = (DoneCallback) pagerAdapter.items.get(safeIndex);

            if (fragment != null) {
                fragment.onDone();
            }

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_cart_shortlist_v2);

        if (getIntent() != null && getIntent().hasExtra("openWhat")) {
            hasOpenWhat = true;
            openWhat = getIntent().getStringExtra("openWhat");
        }

        backButton = findViewById(R.id.back_button);
        backButton.setColorFilter(app.theme.ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        LinearLayout fromToolBar = findViewById(R.id.tool_bar);
        fromToolBar.setBackgroundColor(app.theme.ThemeColors.getColor("nav_bar_bg_color"));

        cartContainer = findViewById(R.id.cart_container);
        LinearLayout cartHolder = findViewById(R.id.cart_holder);
        shortlistContainer = findViewById(R.id.shortlist_container);
        summaryContainer = findViewById(R.id.cart_summary);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setBackgroundColor(app.theme.ThemeColors.getColor("nav_bar_bg_color"));
        tabLayout.setSelectedTabIndicatorColor(app.theme.ThemeColors.getColor("nav_bar_foreground_color"));
        tabLayout.setTabTextColors(app.color.ColorUtils.withAlpha(app.theme.ThemeColors.getColor("nav_bar_foreground_color"), 130),
                app.theme.ThemeColors.getColor("nav_bar_foreground_color"));

        viewPager = findViewById(R.id.view_pager);
        // Swiping between pages is turned off; tapping a tab still switches pages through the
        // mediator attached below.
        viewPager.setUserInputEnabled(false);

        pagerAdapter = new ProductPairPagerAdapter(this);
        String shortlistTitle = getString(R.string.shortlist);
        if (!app.ui.AppConfig.getInstance().settings.get("shortlist_label").isEmpty()) {
            // Unlike the first version, the label is used as written, without converting it to
            // upper case.
            shortlistTitle = app.ui.AppConfig.getInstance().settings.get("shortlist_label");
        }

        if (hasOpenWhat && openWhat != null) {
            if (openWhat.equalsIgnoreCase("CART")) {
                cartContainer.setVisibility(View.VISIBLE);
                shortlistContainer.setVisibility(View.GONE);
                pagerAdapter.addFragment(CartShortlistFragment.newInstance("CART"), getString(R.string.cart));
            } else {
                cartContainer.setVisibility(View.GONE);
                shortlistContainer.setVisibility(View.VISIBLE);
                pagerAdapter.addFragment(CartShortlistFragment.newInstance("SHORTLIST"), shortlistTitle);
            }
        } else if (app.ui.AppConfig.getInstance().settings.get("enable_shortlist").equalsIgnoreCase("no")) {
            pagerAdapter.addFragment(CartShortlistFragment.newInstance("CART"), getString(R.string.cart));
        } else {
            pagerAdapter.addFragment(CartShortlistFragment.newInstance("CART"), getString(R.string.cart));
            if (!app.text.StringUtils.equals(app.ui.AppConfig.getInstance().settings.get("enable_shortlist"), "Yes", true)
                    || !app.text.StringUtils.equals(app.ui.AppConfig.getInstance().settings.get("show_named_wishlist_app"), "Yes", true)) {
                pagerAdapter.addFragment(CartShortlistFragment.newInstance("SHORTLIST"), shortlistTitle);
            }
            // With at most two pages, a limit of 2 keeps both page fragments created while the
            // other is shown.
            viewPager.setOffscreenPageLimit(2);
        }

        viewPager.setAdapter(pagerAdapter);

        refreshCartPending = false;
        refreshShortlistPending = false;
        // TabLayoutMediator reads the adapter when attached, so this must follow setAdapter.
        // TabConfigStrategy is given this activity to configure each tab.
        new TabLayoutMediator(tabLayout, viewPager, new app.cart.tabs.TabConfigStrategy(this)).attach();
        viewPager.registerOnPageChangeCallback(new app.cart.tabs.PageChangeListener(this));

        // The notice is shown each time the screen is created while "cart_popup_msg" is non-empty.
        // It has only an OK button and no close button.
        if (app.ui.AppConfig.getInstance().settings.get("cart_popup_msg") != null && !app.ui.AppConfig.getInstance().settings.get("cart_popup_msg").equalsIgnoreCase("")) {
            AlertBuilder alertBuilder = AlertBuilder.create(this);
            alertBuilder.setMessage(getString(R.string.notice), true);
            alertBuilder.setSubtitle(app.ui.AppConfig.getInstance().settings.get("cart_popup_msg"), true);
            alertBuilder.setPositiveButton(getString(R.string.ok));
            alertBuilder.showCloseButton = false;
            alertBuilder.iconType = 4;
            alertBuilder.show();
        }
        app.ui.CartStore.logAllProducts();

        cartSummary = new BottomBar(ProductCartShortlistV2Activity.this, app.model.MenuItem2.CART, summaryContainer, false);
        // The badge totals come from AppConfig's startTime and lastSyncToken, and the count from
        // endTime converted to a string.
        cartSummary.updateBadgeTotals(app.ui.AppConfig.getInstance().startTime.toString(), app.ui.AppConfig.getInstance().lastSyncToken);
        cartSummary.onCartCountChanged(app.ui.AppConfig.getInstance().endTime + "");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Page 0 holds the cart and page 1 the shortlist. Each flag is cleared before its refresh
        // runs, so a request is handled once.
        if (refreshCartPending) {
            refreshCartPending = false;
            refreshTab(0);
        }
        if (refreshShortlistPending) {
            refreshShortlistPending = false;
            refreshTab(1);
        }
        if (app.ui.AppConfig.getInstance().isCompleted) {
            app.ui.AppConfig.getInstance().isCompleted = false;
        }
    }
}
