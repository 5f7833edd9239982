/*
 * Shows the cart, and optionally a shortlist, as pages of a swipe-disabled ViewPager2 with tabs,
 * themed from ThemeColors and built from app settings. onCreate decides the pages: an "openWhat"
 * intent extra gives a single page, and otherwise settings decide whether a shortlist tab follows
 * the cart. The public static refresh flags are read in onResume, which refreshes the matching
 * page through refreshPage by calling onDone on that page's fragment.
 */
package com.evravan.jewelflowpro.feature_cart_v3;

import app.base.BaseActivity;
import app.callbacks2.DoneCallback;
import app.cart4.CartShortListFragment;
import app.model.MenuItem2;
import app.tabbar.BottomBar;
import app.theme.AlertBuilder;
import app.theme.ThemeColors;
import tabs.PageChangeListener;
import tabs.TabTitleProvider;
import app.ui.AppConfig;
import databinding.ProductCartShortlistV3Binding;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cart.CartPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.evravan.jewelflowpro.R;

import app.color.ColorUtils;

import app.text.StringUtils;

public class ProductCartShortlistV3Activity extends BaseActivity {


    /**
     * Read and cleared in onResume; true means the cart page gets refreshed on the next resume.
     */
    public static boolean refreshCartOnResume = false;
    /**
     * Same as refreshCartOnResume, but for the shortlist page at position 1.
     */
    public static boolean refreshShortlistOnResume = false;
    public LinearLayout cartContainer, shortlistContainer;
    public BottomBar cartController;
    public ProductCartShortlistV3Binding binding;
    public CartPagerAdapter pagerAdapter;
    /**
     * Set in onCreate when the intent carries "openWhat"; together with openWhat it means the
     * pager holds exactly one page.
     */
    public boolean openTabRequested = false;
    public String openWhat = null;

    /**
     * Maps the position, bounds-checks it against the adapter's fragment list, then calls onDone
     * on that fragment, which must implement DoneCallback for the cast to succeed.
     */
    public final void refreshPage(int pos) {
        /**Refreshes the fragment at the given tab position (the first one when a single tab was requested)*/
        if (pagerAdapter != null) {
            // With a single page, every request maps to 0. For example, openWhat "SHORTLIST" and
            // refreshPage(1) gives 0, the shortlist; without this mapping, 1 is not below a size
            // of 1 and nothing would refresh.
            int position = (openTabRequested && openWhat != null) ? 0 : pos;
            DoneCallback fragment = position < pagerAdapter.fragments.size() ? (DoneCallback) pagerAdapter.fragments.get(position) : null;
            if (fragment != null) {
                fragment.onDone();
            }
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        binding = ProductCartShortlistV3Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        cartContainer = binding.cartLayout;
        shortlistContainer = binding.shortlistLayout;

        /**If "openWhat" key exists in intent*/
        if (getIntent() != null && getIntent().hasExtra("openWhat"))  {
            openTabRequested = true;
            openWhat = getIntent().getStringExtra("openWhat");
        }

        // Tints the back icon with the nav-bar foreground color, matching the header and tabs
        // themed below.
        binding.backButton.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), android.graphics.PorterDuff.Mode.SRC_ATOP);

        binding.backButton.setOnClickListener(view -> onBackPressed());
        binding.headerLayout.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));

        binding.tabLayout.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        binding.tabLayout.setSelectedTabIndicatorColor(ThemeColors.getColor("nav_bar_foreground_color"));
        // Unselected tabs use the foreground color at alpha 130 and the selected tab uses it fully
        // opaque.
        binding.tabLayout.setTabTextColors(ColorUtils.withAlpha(ThemeColors.getColor("nav_bar_foreground_color"), 130), ThemeColors.getColor("nav_bar_foreground_color"));

        // Swiping is off, so pages change only through the tabs.
        binding.viewPager.setUserInputEnabled(false);


        pagerAdapter = new CartPagerAdapter(this);
        String SHORTLIST_LBL = getString(R.string.lbl_shortlist);
        // A non-empty "shortlist_label" setting replaces the default shortlist title.
        if (!AppConfig.getInstance().settings.get("shortlist_label").isEmpty())
            SHORTLIST_LBL = AppConfig.getInstance().settings.get("shortlist_label");

        if (!openTabRequested || openWhat == null) {

            // When "enable_shortlist" is "no", the cart is the only page.
            if (AppConfig.getInstance().settings.get("enable_shortlist").equalsIgnoreCase("no")) {
                pagerAdapter.addFragment(CartShortListFragment.newInstance("CART"), getString(R.string.lbl_cart));
            } else {
                pagerAdapter.addFragment(CartShortListFragment.newInstance("CART"), getString(R.string.lbl_cart));

                // The shortlist tab is added unless StringUtils.equals matches "Yes" for both
                // "enable_shortlist" and "show_named_wishlist_app".
                if (!StringUtils.equals(AppConfig.getInstance().settings.get("enable_shortlist"), "Yes", true) ||
                        !StringUtils.equals(AppConfig.getInstance().settings.get("show_named_wishlist_app"), "Yes", true))
                    pagerAdapter.addFragment(CartShortListFragment.newInstance("SHORTLIST"), SHORTLIST_LBL);

                // Keeps both pages alive off screen, so switching tabs does not recreate the cart
                // or shortlist fragment.
                binding.viewPager.setOffscreenPageLimit(2);
            }

        } else {
            // Any openWhat value other than "CART" shows the shortlist layout and page.
            if (openWhat.equalsIgnoreCase("CART")) {
                binding.cartLayout.setVisibility(View.VISIBLE);
                binding.shortlistLayout.setVisibility(View.GONE);
                pagerAdapter.addFragment(CartShortListFragment.newInstance("CART"), getString(R.string.lbl_cart));
            } else {
                binding.cartLayout.setVisibility(View.GONE);
                binding.shortlistLayout.setVisibility(View.VISIBLE);
                pagerAdapter.addFragment(CartShortListFragment.newInstance("SHORTLIST"), SHORTLIST_LBL);
            }
        }

        binding.viewPager.setAdapter(pagerAdapter);


        // Clears flags left over from an earlier instance so the first onResume does not refresh
        // pages that were just created.
        refreshCartOnResume = false;
        refreshShortlistOnResume = false;

        // The adapter must be set on the pager before attach, or TabLayoutMediator throws.
        TabLayoutMediator mediator = new TabLayoutMediator(binding.tabLayout, binding.viewPager, new TabTitleProvider(this));

        mediator.attach();
        binding.viewPager.registerOnPageChangeCallback(new PageChangeListener(this));

        // Shows a non-cancelable notice each time the screen is created, whenever "cart_popup_msg"
        // is non-empty.
        if (AppConfig.getInstance().settings.get("cart_popup_msg") != null && !AppConfig.getInstance().settings.get("cart_popup_msg").equalsIgnoreCase("")) {
            AlertBuilder alert = AlertBuilder.create(this);
            alert.setMessage(getString(R.string.title_important), true);
            alert.setSubtitle(AppConfig.getInstance().settings.get("cart_popup_msg"), true);
            alert.setPositiveButton(getString(R.string.lbl_ok));
            alert.cancelable = Boolean.FALSE;
            alert.iconType = 4;
            alert.show();

        }

        cartController = new BottomBar(this, MenuItem2.CART, binding.bottomBarLayout, false);
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Each flag is cleared before its refresh, so one request causes one refresh.
        if (refreshCartOnResume) {
            refreshCartOnResume = false;
            refreshPage(0);
        }
        if (refreshShortlistOnResume) {
            refreshShortlistOnResume = false;
            refreshPage(1);
        }
        // refreshNeeded is only reset here and triggers no other work in this method.
        if (AppConfig.getInstance().refreshNeeded)
            AppConfig.getInstance().refreshNeeded = false;
    }


}
