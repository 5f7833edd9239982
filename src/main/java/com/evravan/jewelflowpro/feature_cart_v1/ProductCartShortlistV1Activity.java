/*
 * Shows the cart and/or the shortlist as pages of a tabbed ViewPager, with a BottomBar cart
 * summary below them. The pages are chosen from the "openWhat" intent extra and from AppConfig
 * settings. onCreate may first show an onboarding fragment over the screen, then builds the pager,
 * themes the tab bar and finally creates apiConfig. transferAllProducts asks the server to move
 * every product from one table to another. When the server returns ack "1", it shows the server's
 * message, tells the visible page to reload through DoneCallback, and updates CartStore according
 * to the source table.
 */
package com.evravan.jewelflowpro.feature_cart_v1;

import app.ui.CartStore;
import app.ui.UserSession;
import app.base.BaseActivity;
import app.tabbar.BottomBar;
import app.cart2.CartFragment;
import app.cart2.ShortlistFragment;
import cart.pager.CartPageListener;
import cart.ui.TitledFragmentPagerAdapter;
import app.picker.OnboardingFragment;
import app.network.ApiClient;
import app.callbacks2.DoneCallback;
import server.config.ApiConfig;
import app.lifecycle.CompanyCodeProvider;
import app.util.MapUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evravan.jewelflowpro.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductCartShortlistV1Activity extends BaseActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FragmentManager fragmentManager;
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;
    public LinearLayout cartContainer, shortlistContainer;
    /**
     * isCartMode is only changed when openWhat is given. hasOpenWhat becomes true whenever the
     * extra key exists, even if its value is null, so later code also checks that openWhat is not
     * null.
     */
    public boolean isCartMode = true,
            hasOpenWhat = false;
    public OnboardingFragment cartFragment;

    public String openWhat;
    public BottomBar cartSummary;
    public ApiConfig apiConfig;

    public TitledFragmentPagerAdapter pagerAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_cart_shortlist);

        if (getIntent() != null && getIntent().hasExtra("openWhat")) {
            hasOpenWhat = true;
            openWhat = getIntent().getStringExtra("openWhat");
        }

        // Onboarding is considered only when "show_app_guide" is "YES" in any letter case. The
        // "cart" preference defaults to "0", so a missing key is treated the same as onboarding
        // not yet seen.
        if (app.ui.AppConfig.getInstance().settings.get("show_app_guide").equalsIgnoreCase("YES")) {
            SharedPreferences settings = getSharedPreferences("valvaroSettings", Context.MODE_PRIVATE);
            String Ucart = settings.getString("cart", "0");
            FrameLayout fl_capabilities_details = (FrameLayout) findViewById(R.id.fl_capabilities_details);
            if (Ucart.equals("0")) {
                fl_capabilities_details.setVisibility(View.VISIBLE);

                fragmentManager = getSupportFragmentManager();
                cartFragment = new OnboardingFragment();

                fragmentTransaction = MapUtils.beginTransaction(fragmentManager, fragmentManager);
                Bundle bundle = new Bundle();
                bundle.putString("for_which", "cart");
                cartFragment.setArguments(bundle);

                // replace puts the onboarding fragment into the overlay container, and commit only
                // schedules the change, so it appears after onCreate returns.
                fragmentTransaction.replace(R.id.fl_capabilities_details, cartFragment, null);
                fragmentTransaction.commit();
            } else {
                fl_capabilities_details.setVisibility(View.GONE);
            }

        }


        LinearLayout fromToolBar = findViewById(R.id.tool_bar);
        fromToolBar.setBackgroundColor(app.theme.ThemeColors.getColor("nav_bar_bg_color"));


        cartContainer = findViewById(R.id.cart_container);
        shortlistContainer = findViewById(R.id.shortlist_container);


        fragmentManager = getSupportFragmentManager();
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager());

        // The shortlist tab title is the "shortlist_label" setting in upper case when that setting
        // is non-empty, otherwise the string resource.
        String shortlistTitle = getString(R.string.shortlist);
        if (!app.ui.AppConfig.getInstance().settings.get("shortlist_label").isEmpty()) {
            shortlistTitle = app.ui.AppConfig.getInstance().settings.get("shortlist_label").toUpperCase();
        }

        // An openWhat of "CART" in any case gives a cart-only pager, and any other non-null value
        // gives a shortlist-only pager. Without it, "enable_shortlist" = "no" gives the cart page
        // only. Otherwise the shortlist page is added unless both "enable_shortlist" and
        // "show_named_wishlist_app" are "Yes": "Yes"/"Yes" gives only the cart page, while
        // "maybe"/"Yes" gives both. The two containers are shown or hidden only in the openWhat
        // branch; in the other branches they keep their layout defaults.
        if (hasOpenWhat && openWhat != null) {
            if (openWhat.equalsIgnoreCase("CART")) {
                isCartMode = true;
                cartContainer.setVisibility(View.VISIBLE);
                shortlistContainer.setVisibility(View.GONE);
                pagerAdapter.addFragment(new CartFragment(), getString(R.string.cart));
            } else {
                isCartMode = false;
                cartContainer.setVisibility(View.GONE);
                shortlistContainer.setVisibility(View.VISIBLE);
                pagerAdapter.addFragment(new ShortlistFragment(), shortlistTitle);
            }

        } else if (app.ui.AppConfig.getInstance().settings.get("enable_shortlist").equalsIgnoreCase("no")) {
            pagerAdapter.addFragment(new CartFragment(), getString(R.string.cart));
        } else {

            pagerAdapter.addFragment(new CartFragment(), getString(R.string.cart));

            if (!app.text.StringUtils.equals(app.ui.AppConfig.getInstance().settings.get("enable_shortlist"), "Yes", true)
                    || !app.text.StringUtils.equals(app.ui.AppConfig.getInstance().settings.get("show_named_wishlist_app"), "Yes", true)) {
                pagerAdapter.addFragment(new ShortlistFragment(), shortlistTitle);
            }

        }


        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new CartPageListener(ProductCartShortlistV1Activity.this, viewPager));

        //Cart Item Summary
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setBackgroundColor(app.theme.ThemeColors.getColor("nav_bar_bg_color"));
        LinearLayout fromfooterLayout = findViewById(R.id.cart_summary);
        cartSummary = new BottomBar(ProductCartShortlistV1Activity.this, app.model.MenuItem2.CART, fromfooterLayout, false);

        tabLayout.setSelectedTabIndicatorColor(app.theme.ThemeColors.getColor("nav_bar_foreground_color"));
        // Unselected tab titles use the foreground colour with alpha 130 out of 255, which is
        // roughly half opacity; the selected tab uses the full colour.
        tabLayout.setTabTextColors(
                app.color.ColorUtils.withAlpha(app.theme.ThemeColors.getColor("nav_bar_foreground_color"), 130),
                app.theme.ThemeColors.getColor("nav_bar_foreground_color")
        );

        // setupWithViewPager builds the tabs from the adapter's pages and titles, so it must run
        // after setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        // The TabLayout's first child is the strip that holds one view per tab. Every branch above
        // adds at least one page, so tab 0 exists and is sized to its content here.
        LinearLayout layout1 = (LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(0);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layout1.getLayoutParams();
        layoutParams1.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layout1.setLayoutParams(layoutParams1);

        // getChildAt returns null when the pager has only one page, so the second tab is resized
        // only when it exists.
        LinearLayout layout = (LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(1);

        if (layout != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layout.setLayoutParams(layoutParams);
        }
        // transferAllProducts reads its URL from apiConfig, so it must not run before
        // onCreate has finished.
        apiConfig = new ApiConfig(ProductCartShortlistV1Activity.this);

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume leaves the shared isCompleted flag false, whatever it held before.
        if (app.ui.AppConfig.getInstance().isCompleted) {
            app.ui.AppConfig.getInstance().isCompleted = false;
        }
    }

    /**
     * sTable is the source table and dTable the destination, sent as "table_from" and "table_to"
     * along with the stored user id and the company code. A response whose ack is not "1" does
     * nothing, and malformed JSON only prints a stack trace. onStart and onError are empty.
     */
    public final void transferAllProducts(final String sTable, String dTable) {
        String api = apiConfig.baseUrl + apiConfig.apiPath + "Cart/TransferAllProducts";
        HashMap<String, String> params = MapUtils.mapOf(
                "table_from", sTable,
                "table_to", dTable);
        params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        ApiClient.request(ProductCartShortlistV1Activity.this, api, params, true, "ProductCartActivity", "Cart/TransferAllProducts", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.getString("ack").equals("1")) {
                        String msg = jObj.getString("msg");
                        app.theme.ThemeColors.showToast(getApplicationContext(), Toast.LENGTH_LONG, msg);

                        // This looks up the fragment for the page currently shown. The cast
                        // requires every page fragment to implement DoneCallback, and onDone is
                        // how that page is told to reload after the move.
                        DoneCallback activeFragment = (DoneCallback)
                                pagerAdapter.instantiateItem(
                                        viewPager,
                                        viewPager.getCurrentItem()
                                );

                        activeFragment.onDone();
                        // Moving out of "temp_cart" sets the global cart count to "0" and resets
                        // the badge to "0" and "0.00", as long as the summary bar exists. For
                        // example, transferAllProducts("temp_cart", x) clears these counters and
                        // calls moveCartToWishlist, while any other source calls
                        // moveWishlistToCart.
                        if (sTable.equalsIgnoreCase("temp_cart") && cartSummary != null) {

                            app.totals.CartTotals.setCartCount("0");
                            cartSummary.updateBadgeTotals("0", "0.00");
                            cartSummary.onCartCountChanged("0");
                        }
                        if (sTable.equalsIgnoreCase("temp_cart")) {
                            CartStore.moveCartToWishlist();
                        } else {
                            CartStore.moveWishlistToCart();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(com.android.volley.VolleyError error) {
            }
        });
    }

}
