/*
 * Handles the home-screen API call: it shows a loader when the request starts and, on success,
 * parses the JSON body and rebuilds the home sections of HomeFragment in a fixed order. That order
 * is block flags, catalogues, branding banners, the shimmer prompt, the live-rate header, the
 * limited-access banner, collection tabs, featured lists, testimonials, rate cards, social links,
 * USP cards, the popup and push subscription. Each stage reads feature switches from AppConfig
 * settings and colors from ThemeColors, then writes into the fragment's fields and views,
 * AppConfig lists and static HomeFragment callbacks. The stages sit in nested try blocks, so an
 * Exception in one stage skips that stage and all later ones. The loader is dismissed after
 * parsing whether or not a stage failed, and onError dismisses it too.
 */
package app.home;

import app.adapter3.BrandingAdapter;
import app.adapter3.CatalogueAdapter;
import app.adapter3.PriceCardAdapter;
import app.cart.HomeScreenPopup;
import app.network.ApiClient;
import app.pos.JewelPosMode;
import app.product.Product;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;
import app.ui.AccountSession;
import app.ui.AppConfig;
import app.ui.DrawableUtils;
import app.ui.UiHelper;
import app.ui.UserSession;
import dates.DateFormatter;
import checks.Preconditions;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CardItem;
import com.evravan.jewelflowpro.common.models.CatalogueMaster;
import com.evravan.jewelflowpro.common.models.ContactInfo2;
import com.evravan.jewelflowpro.common.models.MenuItem2;
import com.evravan.jewelflowpro.common.models.OrderSummary;
import com.evravan.jewelflowpro.common.models.PersonName;
import com.evravan.jewelflowpro.common.models.PriceSettings;
import com.evravan.jewelflowpro.common.models.SearchFormState;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no parsed state of its own. Parsed values land in HomeFragment fields, AppConfig
 * collections or static HomeFragment callbacks, so a later response overwrites an earlier one only
 * for the sections it actually reaches and contains.
 */
public final class HomeResponseListener implements ApiClient.ApiCallback {
    /**
     * The fragment whose views and lists every stage of onSuccess fills in. The click and page
     * listeners created here receive this listener, not the fragment directly.
     */
    public final HomeFragment fragment;

    public HomeResponseListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onStart() {
        // Paired with the dismiss calls in onSuccess and onError, so the loader shown here is
        // taken down on both outcomes of the request.
        LoadingDialogManager.getInstance().showLoader(fragment.getActivity());
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onSuccess(String str) {
        HomeFragment homeFragment = fragment;
        try {
            // The loader is dismissed before any parsing starts, so it is already gone while the
            // sections are built. The dismiss at the end of onSuccess covers any path that reaches
            // it after an exception.
            LoadingDialogManager.getInstance().dismiss(homeFragment.getActivity());
            // A body that is not a JSON object throws here. The outermost catch takes it, so no
            // section is touched and only the final dismiss runs.
            JSONObject jSONObject = new JSONObject(str);
            // The three block values are copied into the loginData map only when
            // show_app_block_status is present. A missing title or description is stored as an
            // empty string, and with the flag absent the previous values in the map stay as they
            // were.
            if (jSONObject.has("show_app_block_status")) {
                String string = jSONObject.has("show_app_block_status") ? jSONObject.getString("show_app_block_status") : "";
                Preconditions.checkNotNullParameter(string, "value");
                HashMap<String, String> hashMap = AppConfig.getInstance().loginData;
                Preconditions.checkNotNullExpressionValue(hashMap, "loginData");
                hashMap.put("show_app_block_status", string);
                String string2 = jSONObject.has("app_block_title") ? jSONObject.getString("app_block_title") : "";
                Preconditions.checkNotNullParameter(string2, "value");
                HashMap<String, String> hashMap2 = AppConfig.getInstance().loginData;
                Preconditions.checkNotNullExpressionValue(hashMap2, "loginData");
                hashMap2.put("app_block_title", string2);
                String string3 = jSONObject.has("app_block_desc") ? jSONObject.getString("app_block_desc") : "";
                Preconditions.checkNotNullParameter(string3, "value");
                HashMap<String, String> hashMap3 = AppConfig.getInstance().loginData;
                Preconditions.checkNotNullExpressionValue(hashMap3, "loginData");
                hashMap3.put("app_block_desc", string3);
            }
            // The catalogue list is rebuilt from scratch on every response, so old catalogue entries
            // never stay. With an empty array the section is hidden, but the view-all
            // click listener is still attached.
            if (jSONObject.has("my_catalogue") && jSONObject.get("my_catalogue") != null) {
                JSONArray jSONArray = jSONObject.getJSONArray("my_catalogue");
                homeFragment.catalogues = new ArrayList<>();
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                    CatalogueMaster catalogueMaster = new CatalogueMaster();
                    catalogueMaster.setItemId(jSONObject2.optString("id", ""));
                    catalogueMaster.setCatalogueName(jSONObject2.optString("catalogue_name", ""));
                    catalogueMaster.setSendWhom(jSONObject2.optString("send_whom", ""));
                    catalogueMaster.setProductCount(jSONObject2.optString("product_count", ""));
                    catalogueMaster.setWhichMaster(jSONObject2.optString("which_master", ""));
                    homeFragment.catalogues.add(catalogueMaster);
                }
                // The catalogues list was just created above, so it is never null here. Only the size
                // test decides whether the catalogue section shows.
                if (homeFragment.catalogues != null && homeFragment.catalogues.size() > 0) {
                    homeFragment.binding.catalogueTitle.setText(AppConfig.getInstance().settings.get("my_catalogue_label"));
                    homeFragment.binding.catalogueTitle.setTextColor(ThemeColors.getColor("highlight_color"));
                    LayerDrawable layerDrawableCreateTwoToneBackground = homeFragment.createTwoToneBackground(ThemeColors.getColor("highlight_color"), ThemeColors.getColor("body_background"));
                    homeFragment.binding.catalogueTitle.setBackground(layerDrawableCreateTwoToneBackground);
                    homeFragment.binding.catalogueViewAllButton.setBackgroundResource(R.drawable.view_more_button);
                    homeFragment.binding.catalogueViewAllButton.setBackground(HomeFragment.createStrokedBackground(ThemeColors.getColor("highlight_color"), ThemeColors.getColor("body_background")));
                    homeFragment.binding.catalogueViewAllButton.setTextColor(ThemeColors.getColor("highlight_color"));
                    homeFragment.binding.catalogueSection.setVisibility(View.VISIBLE);
                    // Tablets get two catalogue cards per row and phones one, judged by
                    // UiHelper.isTabletActivity on the current activity.
                    GridLayoutManager gridLayoutManager = UiHelper.getInstance().isTabletActivity(homeFragment.getActivity()) ? new GridLayoutManager(homeFragment.getActivity(), 2) : new GridLayoutManager(homeFragment.getActivity(), 1);
                    homeFragment.binding.catalogueRecycler.setLayoutManager(gridLayoutManager);
                    CatalogueAdapter catalogueAdapter = new CatalogueAdapter(homeFragment.getActivity(), homeFragment.catalogues, homeFragment);
                    homeFragment.binding.catalogueRecycler.setAdapter(catalogueAdapter);
                    // Only the exact text Yes, in any letter case, shows the view-all button; any
                    // other value hides it. This check is reached only when at least one catalogue
                    // was parsed.
                    if (AppConfig.getInstance().settings.get("show_view_all_button_mycatalogue_list").equalsIgnoreCase("Yes")) {
                        homeFragment.binding.catalogueViewAllButton.setVisibility(View.VISIBLE);
                    } else {
                        homeFragment.binding.catalogueViewAllButton.setVisibility(View.GONE);
                    }
                } else {
                    homeFragment.binding.catalogueSection.setVisibility(View.GONE);
                }
                homeFragment.binding.catalogueViewAllButton.setOnClickListener(new OpenCatalogueClickListener(this));
            }
            try {
                // When branding is switched on, the response must contain a branding array. A
                // missing key makes getJSONArray throw, which skips branding and every later stage
                // down to the final dismiss.
                if (AppConfig.getInstance().settings.get("show_branding_homescreen").equalsIgnoreCase("Yes")) {
                    JSONArray jSONArray2 = jSONObject.getJSONArray("branding");
                    homeFragment.brandingItems = new ArrayList<>();
                    for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                        JSONObject jSONObject3 = jSONArray2.getJSONObject(i2);
                        PriceSettings priceSettings = new PriceSettings();
                        // img_for is stored as the item's prefix; without it the prefix falls back
                        // to the literal android.
                        if (jSONObject3.has("img_for")) {
                            priceSettings.prefix = jSONObject3.getString("img_for");
                        } else {
                            priceSettings.prefix = "android";
                        }
                        // A pause_duration above 1.0 is scaled by 1000, so 2.5 gives 2500. A value
                        // of 1.0 or less, or no key at all, uses transit_secs from settings
                        // instead, so 0.5 with transit_secs 3 gives 3000. A non-numeric value in
                        // either throws NumberFormatException and ends this and all later stages.
                        if (jSONObject3.has("pause_duration") && Float.parseFloat(jSONObject3.getString("pause_duration")) > 1.0f) {
                            priceSettings.maxLength = (int) (Float.parseFloat(jSONObject3.getString("pause_duration")) * 1000.0f);
                        } else {
                            priceSettings.maxLength = (int) (Float.parseFloat(AppConfig.getInstance().settings.get("transit_secs")) * 1000.0f);
                        }
                        // branding_img is required for each entry; a missing key throws and
                        // abandons the remaining stages.
                        priceSettings.suffix = jSONObject3.getString("branding_img");
                        jSONObject3.getString("position");
                        homeFragment.brandingItems.add(priceSettings);
                    }
                    homeFragment.bannerPager.setOffscreenPageLimit(0);
                    homeFragment.brandingCard.setVisibility(View.VISIBLE);
                    homeFragment.brandingCard.setBackgroundColor(ThemeColors.getColor("body_background"));
                    // brandingItems was created a few lines above, so in practice only the
                    // emptiness test matters. With an empty array the card is still made visible,
                    // but it gets no adapter and no timer restart.
                    if (homeFragment.brandingItems != null && !homeFragment.brandingItems.isEmpty()) {
                        homeFragment.setPagerAdapter(new BrandingAdapter(homeFragment.getActivity(), homeFragment.brandingItems));
                        homeFragment.bannerPager.setAdapter(homeFragment.getPagerAdapter());
                        // Old page-change listeners are removed before the indicator is attached
                        // and SectionPageChangeListener is added. Without this, each new response
                        // would stack another section listener on the same pager.
                        homeFragment.bannerPager.clearOnPageChangeListeners();
                        homeFragment.bannerIndicator.setViewPager(homeFragment.bannerPager);
                        // With one banner the dots are hidden. With more, the indicator's
                        // visibility is left as it already was, not set visible here.
                        if (homeFragment.brandingItems.size() == 1) {
                            homeFragment.bannerIndicator.setVisibility(View.GONE);
                        }
                        homeFragment.bannerPager.addOnPageChangeListener(new SectionPageChangeListener(this));
                        // The timer is restarted only after the new adapter is in place, so it
                        // cycles through the freshly parsed banners.
                        homeFragment.restartBannerTimer();
                    }
                } else {
                    // With branding off, only the indicator is hidden; brandingCard keeps whatever
                    // visibility it already had.
                    homeFragment.bannerIndicator.setVisibility(View.GONE);
                }
                try {
                    // The shimmer prompt appears only for users who are not logged in and only
                    // when show_shimmer_view is yes. Logged-in users skip the block and the layout
                    // keeps its existing visibility.
                    if (AppConfig.getInstance().settings.get("show_shimmer_view").equalsIgnoreCase("yes") && !UserSession.UserPrefs.isLoggedIn()) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) homeFragment.shimmerLayout.getLayoutParams();
                        UiHelper.getInstance();
                        // shimmer_view_height is read as whole dp and converted to pixels, so 60
                        // becomes 180 px on a 3x density screen. Width -1 is
                        // LayoutParams.MATCH_PARENT, making the shimmer span its parent.
                        layoutParams.height = UiHelper.dpToPx(homeFragment.getActivity(), Integer.parseInt(AppConfig.getInstance().settings.get("shimmer_view_height")));
                        layoutParams.width = -1;
                        homeFragment.shimmerLayout.setVisibility(View.VISIBLE);
                        homeFragment.shimmerLayout.setLayoutParams(layoutParams);
                        homeFragment.loadingText.setText(AppConfig.getInstance().settings.get("shimmer_view_title_text"));
                        homeFragment.loadingText.setBackgroundColor(ThemeColors.getColor("shimmer_view_bg_color"));
                        homeFragment.loadingText.setTextColor(ThemeColors.getColor("shimmer_view_fg_color"));
                        // Tapping the shimmer opens the account screen through
                        // OpenAccountClickListener only when shimmer_view_login_action is yes;
                        // otherwise no click listener is attached in this pass.
                        if (AppConfig.getInstance().settings.get("shimmer_view_login_action").equalsIgnoreCase("yes")) {
                            homeFragment.shimmerLayout.setOnClickListener(new OpenAccountClickListener(this));
                        }
                    }
                    // Builds the live-rate header for the top section: a title with a two-tone
                    // background, a view-all style button and a hidden refresh icon. The rate rows
                    // themselves are not filled in this method.
                    if (AppConfig.getInstance().settings.get("show_gold_rate_homescreen_section").equalsIgnoreCase("Yes")) {
                        final View viewInflate = homeFragment.getLayoutInflater().inflate(R.layout.featured_items_headers, (ViewGroup) null, false);
                        viewInflate.setBackgroundColor(ThemeColors.getColor("body_background"));
                        TextView textView = (TextView) viewInflate.findViewById(R.id.list_holder);
                        LinearLayout linearLayout = (LinearLayout) viewInflate.findViewById(R.id.list_header_layout);
                        textView.setText(AppConfig.getInstance().settings.get("gold_rate_menu_title"));
                        textView.setTextColor(ThemeColors.getColor("highlight_color"));
                        LayerDrawable layerDrawableCreateTwoToneBackground2 = homeFragment.createTwoToneBackground(ThemeColors.getColor("highlight_color"), ThemeColors.getColor("body_background"));
                        textView.setBackground(layerDrawableCreateTwoToneBackground2);
                        linearLayout.setGravity(GravityCompat.START);
                        TextView textView2 = (TextView) viewInflate.findViewById(R.id.list_view_all_button);
                        View viewFindViewById = viewInflate.findViewById(R.id.white_background);
                        ImageView imageView = (ImageView) viewInflate.findViewById(R.id.refresh_button);
                        imageView.setVisibility(View.GONE);
                        // The header button is 35 dp tall and wraps its width, with 2 dp margins
                        // on all sides and 8 dp of side padding. On a 3x screen that is 105 px
                        // tall with 6 px margins.
                        final int pixels = homeFragment.toPixels(35.0f);
                        LinearLayout.LayoutParams headerButtonParams = new LinearLayout.LayoutParams(-2, pixels);
                        headerButtonParams.setMargins(homeFragment.toPixels(2.0f), homeFragment.toPixels(2.0f), homeFragment.toPixels(2.0f), homeFragment.toPixels(2.0f));
                        textView2.setLayoutParams(headerButtonParams);
                        textView2.setPadding(homeFragment.toPixels(8.0f), 0, homeFragment.toPixels(8.0f), 0);
                        viewFindViewById.setVisibility(View.VISIBLE);
                        textView2.setVisibility(View.VISIBLE);
                        textView2.setTextColor(homeFragment.getResources().getColor(R.color.black_color));
                        textView2.setAllCaps(false);
                        // The recycler and the three column titles are looked up in the fragment's
                        // root view, not in the new header, so they must already exist in the
                        // fragment layout.
                        final RecyclerView recyclerView = (RecyclerView) homeFragment.getRootView().findViewById(R.id.rate_recycler);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(homeFragment.getActivity()));
                        TextView textView3 = (TextView) homeFragment.getRootView().findViewById(R.id.price_type);
                        TextView textView4 = (TextView) homeFragment.getRootView().findViewById(R.id.price_type1);
                        TextView textView5 = (TextView) homeFragment.getRootView().findViewById(R.id.price_type2);
                        final LinearLayout linearLayout2 = (LinearLayout) homeFragment.getRootView().findViewById(R.id.heading_layout);
                        textView3.setTextColor(ThemeColors.getColor("live_rate_full_cell_fg_color"));
                        textView4.setTextColor(ThemeColors.getColor("live_rate_full_cell_fg_color"));
                        textView5.setTextColor(ThemeColors.getColor("live_rate_full_cell_fg_color"));
                        // The buy and sell column titles follow their own yes switches. The third
                        // column shows only when high_low_rate_display_style is column.
                        if (AppConfig.getInstance().settings.get("live_rate_show_buy_title").equalsIgnoreCase("yes")) {
                            textView3.setVisibility(View.VISIBLE);
                        } else {
                            textView3.setVisibility(View.GONE);
                        }
                        if (AppConfig.getInstance().settings.get("live_rate_show_sell_title").equalsIgnoreCase("yes")) {
                            textView4.setVisibility(View.VISIBLE);
                        } else {
                            textView4.setVisibility(View.GONE);
                        }
                        if (AppConfig.getInstance().settings.get("high_low_rate_display_style").equalsIgnoreCase("column")) {
                            textView5.setVisibility(View.VISIBLE);
                        } else {
                            textView5.setVisibility(View.GONE);
                        }
                        // A container with exactly three children is taken to already hold a
                        // header from an earlier response at index 0, and that header is removed.
                        // With any other count, the new header is added on top of the existing
                        // children.
                        if (homeFragment.uspContainer.getChildCount() == 3) {
                            homeFragment.uspContainer.removeViewAt(0);
                        }
                        homeFragment.uspContainer.addView(viewInflate, 0);
                        homeFragment.uspContainer.setVisibility(View.VISIBLE);
                        // The column heading row is shown when at least one of the three columns
                        // is visible and hidden when all three are off.
                        if (AppConfig.getInstance().settings.get("live_rate_show_buy_title").equalsIgnoreCase("yes") || AppConfig.getInstance().settings.get("live_rate_show_sell_title").equalsIgnoreCase("yes") || AppConfig.getInstance().settings.get("high_low_rate_display_style").equalsIgnoreCase("column")) {
                            linearLayout2.setVisibility(View.VISIBLE);
                        } else {
                            linearLayout2.setVisibility(View.GONE);
                        }
                        // The header button and rate recycler are handed to a LiveRateListCallback
                        // kept in a static HomeFragment field. That field is shared by all
                        // fragment instances and replaced on each response that reaches here.
                        HomeFragment.adapterListener1 = new LiveRateListCallback(this, textView2, recyclerView);
                        homeFragment.uspContainer.setOnClickListener(new OpenGoldRateClickListener(this));
                        // Unlike most switches here, this one compares against show rather than
                        // Yes, still ignoring case.
                        if (AppConfig.getInstance().settings.get("show_view_more_rates_button").equalsIgnoreCase("show")) {
                            homeFragment.binding.viewMoreRatesButton.setVisibility(View.VISIBLE);
                            homeFragment.binding.viewMoreRatesButton.setBackgroundColor(ThemeColors.getColor("live_rate_full_bg_color"));
                            homeFragment.binding.viewMoreRatesButton.setTextColor(ThemeColors.getColor("highlight_color"));
                            homeFragment.binding.viewMoreRatesButton.setText(AppConfig.getInstance().settings.get("view_more_rates_button_title"));
                        } else {
                            homeFragment.binding.viewMoreRatesButton.setVisibility(View.GONE);
                        }
                    }
                    // The limited-access banner is handled only for logged-in users when
                    // show_limited_app_access_in_app is show. Otherwise neither banner layout is
                    // touched here.
                    if (AppConfig.getInstance().settings.get("show_limited_app_access_in_app").equalsIgnoreCase("show") && UserSession.UserPrefs.isLoggedIn()) {
                        // The position setting chooses which layout carries the banner:
                        // rightTabLayout after the gold-rate section, or the first tab layout
                        // after branding. Any other position hides both.
                        if (AppConfig.getInstance().settings.get("limited_app_access_in_app_position").equalsIgnoreCase("after_gold_rate_homescreen_section")) {
                            // The block status is read back through UserSession.getConfigValue. A
                            // value of 1 shows and styles the banner and 0 hides it; any other
                            // value leaves rightTabLayout as it was.
                            if (UserSession.getConfigValue("show_app_block_status").equalsIgnoreCase("1")) {
                                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) homeFragment.rightTabLayout.getLayoutParams();
                                homeFragment.rightTabLayout.setLayoutParams(layoutParams2);
                                homeFragment.rightTabLayout.setVisibility(View.VISIBLE);
                                homeFragment.getOtherLayout().setBackground(DrawableUtils.getInstance().createStrokedBox(homeFragment.getActivity(), ThemeColors.getColor("limitedaccess_border_color"), 0, 4, 4));
                                homeFragment.centerTabText.setText(UserSession.getConfigValue("app_block_title"));
                                homeFragment.bottomTabText.setText(UserSession.getConfigValue("app_block_desc"));
                                homeFragment.centerTabText.setTextColor(ThemeColors.getColor("limitedaccess_text_fg_color"));
                                homeFragment.bottomTabText.setTextColor(ThemeColors.getColor("limitedaccess_text_fg_color"));
                                homeFragment.rightTabButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
                                homeFragment.rightTabButton.setBackgroundResource(R.drawable.button_primary);
                                homeFragment.rightTabButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
                                homeFragment.rightTabButton.setOnClickListener(new RequestAccessClickListener(this));
                            } else if (UserSession.getConfigValue("show_app_block_status").equalsIgnoreCase("0")) {
                                homeFragment.rightTabLayout.setVisibility(View.GONE);
                            }
                        } else if (AppConfig.getInstance().settings.get("limited_app_access_in_app_position").equalsIgnoreCase("after_branding")) {
                            // The first tab layout is hidden before the status is checked. So for
                            // a status other than 1 it ends up hidden, including for values other
                            // than 0.
                            homeFragment.getFirstTabLayout().setVisibility(View.GONE);
                            if (UserSession.getConfigValue("show_app_block_status").equalsIgnoreCase("1")) {
                                if (AppConfig.getInstance().settings.get("featured_list_position_homescreen").equalsIgnoreCase("before_category")) {
                                    LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) homeFragment.getFirstTabLayout().getLayoutParams();
                                    UiHelper.getInstance();
                                    layoutParams3.bottomMargin = UiHelper.dpToPx(homeFragment.getContext(), 8);
                                    homeFragment.getFirstTabLayout().setLayoutParams(layoutParams3);
                                } else {
                                    LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) homeFragment.getFirstTabLayout().getLayoutParams();
                                    UiHelper.getInstance();
                                    layoutParams4.bottomMargin = UiHelper.dpToPx(homeFragment.getContext(), 8);
                                    homeFragment.getFirstTabLayout().setLayoutParams(layoutParams4);
                                }
                                homeFragment.getFirstTabLayout().setVisibility(View.VISIBLE);
                                homeFragment.getHeaderLayout().setBackground(DrawableUtils.getInstance().createStrokedBox(homeFragment.getActivity(), ThemeColors.getColor("limitedaccess_border_color"), 0, 4, 4));
                                homeFragment.leftTabText.setText(UserSession.getConfigValue("app_block_title"));
                                homeFragment.rightTabText.setText(UserSession.getConfigValue("app_block_desc"));
                                homeFragment.leftTabText.setTextColor(ThemeColors.getColor("limitedaccess_text_fg_color"));
                                homeFragment.rightTabText.setTextColor(ThemeColors.getColor("limitedaccess_text_fg_color"));
                                homeFragment.leftTabButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
                                homeFragment.leftTabButton.setBackgroundResource(R.drawable.button_primary);
                                homeFragment.leftTabButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
                                homeFragment.leftTabButton.setOnClickListener(new RequestAccessFragmentClickListener(this));
                            } else if (UserSession.getConfigValue("show_app_block_status").equalsIgnoreCase("0")) {
                                homeFragment.getFirstTabLayout().setVisibility(View.GONE);
                            }
                        } else {
                            // An unrecognised position hides both banner layouts, so a stale
                            // banner from an earlier configuration does not remain.
                            homeFragment.getFirstTabLayout().setVisibility(View.GONE);
                            homeFragment.rightTabLayout.setVisibility(View.GONE);
                        }
                    }
                    // When collections are off, headerText is not hidden here; it keeps its
                    // previous visibility.
                    boolean showCollection = AppConfig.getInstance().settings.get("show_collection_on_app").equalsIgnoreCase("Yes");
                    if (showCollection) {
                        homeFragment.headerText.setTextColor(ThemeColors.getColor("highlight_color"));
                        homeFragment.headerText.setVisibility(View.VISIBLE);
                    }
                    try {
                        try {
                            // Category groups are loaded on every response, whether or not
                            // collections are shown.
                            homeFragment.loadCategoryGroups();
                            if (showCollection && UserSession.UserPrefs.isLoggedIn()) {
                                LinearLayout linearLayout3 = (LinearLayout) homeFragment.getRootView().findViewById(R.id.category_tabs_layout);
                                linearLayout3.setBackground(homeFragment.createTranslucentBackground(-16777216));
                                linearLayout3.setVisibility(View.VISIBLE);
                                // Both segment buttons come from the fragment's root view. The
                                // left button starts in the active colors and the right one in the
                                // inactive colors.
                                final Button button = (Button) homeFragment.getRootView().findViewById(R.id.left_tab_button);
                                final Button button2 = (Button) homeFragment.getRootView().findViewById(R.id.right_tab_button);
                                button.setTextColor(ThemeColors.getColor("menu_segment_active_fg"));
                                button.setBackground(homeFragment.createSolidBackground(ThemeColors.getColor("menu_segment_active_bg")));
                                button2.setTextColor(ThemeColors.getColor("menu_segment_inactive_fg"));
                                button2.setBackgroundColor(ThemeColors.getColor("menu_segment_inactive_bg"));
                                // The two listeners receive the buttons in opposite order, clicked
                                // button first and the other second, so each can swap the active
                                // and inactive styling between them.
                                button.setOnClickListener(new CategorySegmentClickListener(this, button, button2));
                                button2.setOnClickListener(new SegmentTabClickListener(this, button2, button));
                            }
                            try {
                                // The featured sections are rebuilt only when featured_list is
                                // present. The section list is replaced and the featured layout is
                                // emptied before parsing, so no old section survives a response
                                // that contains the key.
                                if (jSONObject.has("featured_list")) {
                                    JSONArray jSONArray3 = jSONObject.getJSONArray("featured_list");
                                    homeFragment.setSections(new ArrayList<>());
                                    homeFragment.getFeaturedLayout().removeAllViewsInLayout();
                                    int i3 = 0;
                                    while (i3 < jSONArray3.length()) {
                                        JSONObject jSONObject4 = jSONArray3.getJSONObject(i3);
                                        OrderSummary orderSummary = new OrderSummary();
                                        // Each section requires id, name, featured_display_type,
                                        // align, show_title, image_type, branding_img, position
                                        // and dataArray. A missing key throws, so addSections is
                                        // not called and every later stage is skipped.
                                        orderSummary.orderNumber = jSONObject4.getString("id");
                                        orderSummary.customerName = jSONObject4.getString("name");
                                        orderSummary.quantity = jSONObject4.getString("featured_display_type");
                                        orderSummary.remarks = jSONObject4.getString("align");
                                        orderSummary.createdAt = jSONObject4.getString("show_title");
                                        orderSummary.customerEmail = jSONObject4.getString("image_type");
                                        orderSummary.updatedAt = jSONObject4.getString("branding_img");
                                        orderSummary.customerPhone = jSONObject4.getString("position");
                                        // These five section keys are optional; when absent, the
                                        // matching OrderSummary fields keep the defaults of a new
                                        // instance.
                                        if (jSONObject4.has("show_view_all")) {
                                            orderSummary.paid = jSONObject4.getString("show_view_all");
                                        }
                                        if (jSONObject4.has("view_all_based")) {
                                            orderSummary.productName = jSONObject4.getString("view_all_based");
                                        }
                                        if (jSONObject4.has("view_all_cat_id")) {
                                            orderSummary.productCode = jSONObject4.getString("view_all_cat_id");
                                        }
                                        if (jSONObject4.has("product_count")) {
                                            orderSummary.discount = jSONObject4.getString("product_count");
                                        }
                                        if (jSONObject4.has("design_inventory")) {
                                            orderSummary.deliveryDate = jSONObject4.getString("design_inventory");
                                        }
                                        // dataArray holds the section's products. Each product
                                        // gets a fresh OrderSummary line-item list entry, and its
                                        // short_code, label, values and design_files keys are
                                        // required.
                                        JSONArray jSONArray4 = jSONObject4.getJSONArray("dataArray");
                                        orderSummary.lineItems = new ArrayList<>();
                                        for (int i4 = 0; i4 < jSONArray4.length(); i4++) {
                                            JSONObject jSONObject5 = jSONArray4.getJSONObject(i4);
                                            Product product = new Product();
                                            if (jSONObject5.has("mfg_code")) {
                                                product.color = jSONObject5.getString("mfg_code");
                                            }
                                            if (jSONObject5.has("product_name")) {
                                                product.styleCode = jSONObject5.getString("product_name");
                                            }
                                            if (jSONObject5.has("search_item_code")) {
                                                product.clarity = jSONObject5.getString("search_item_code");
                                            }
                                            // design_inventory chooses which id is read. The value
                                            // inventory_master reads inventory_master_id, and any
                                            // other value reads design_master_id. With the key
                                            // absent, material is set to design_master and
                                            // design_master_id is read, so each product needs at
                                            // least one of the two ids.
                                            if (jSONObject5.has("design_inventory")) {
                                                if (jSONObject5.getString("design_inventory").equals("inventory_master")) {
                                                    product.material = jSONObject5.getString("design_inventory");
                                                    product.name = jSONObject5.getString("inventory_master_id");
                                                } else {
                                                    product.material = jSONObject5.getString("design_inventory");
                                                    product.name = jSONObject5.getString("design_master_id");
                                                }
                                            } else {
                                                product.material = "design_master";
                                                product.name = jSONObject5.getString("design_master_id");
                                            }
                                            // design_files must be present because getString
                                            // throws otherwise. A non-empty value is stored as
                                            // modelCode, and an empty string selects the fixed
                                            // literal in the else branch.
                                            if (jSONObject5.getString("design_files") != null && jSONObject5.getString("design_files").length() > 0) {
                                                product.modelCode = jSONObject5.getString("design_files");
                                            } else {
                                                product.modelCode = "asd";
                                            }
                                            if (jSONObject5.has("image_path")) {
                                                product.carat = jSONObject5.getString("image_path");
                                            }
                                            if (jSONObject5.has("in_cart")) {
                                                product.dimensionsText = jSONObject5.getString("in_cart");
                                            }
                                            // The three arrays are copied element by element into
                                            // new lists, keeping server order. For example, a
                                            // label array of two strings gives metalOptions with
                                            // those two strings.
                                            JSONArray jSONArray5 = jSONObject5.getJSONArray("short_code");
                                            product.colorOptions = new ArrayList<>();
                                            for (int i5 = 0; i5 < jSONArray5.length(); i5++) {
                                                product.colorOptions.add(jSONArray5.getString(i5));
                                            }
                                            JSONArray jSONArray6 = jSONObject5.getJSONArray("label");
                                            product.metalOptions = new ArrayList<>();
                                            for (int i6 = 0; i6 < jSONArray6.length(); i6++) {
                                                product.metalOptions.add(jSONArray6.getString(i6));
                                            }
                                            JSONArray jSONArray7 = jSONObject5.getJSONArray("values");
                                            product.stoneOptions = new ArrayList<>();
                                            for (int i7 = 0; i7 < jSONArray7.length(); i7++) {
                                                product.stoneOptions.add(jSONArray7.getString(i7));
                                            }
                                            // When default_indexes is present, its eight weight,
                                            // size, karat and cost keys are all required.
                                            // search_item_code and mfg_code inside it are
                                            // optional.
                                            if (jSONObject5.has("default_indexes")) {
                                                JSONObject jSONObject6 = jSONObject5.getJSONObject("default_indexes");
                                                product.setting = jSONObject6.getString("gross_wt");
                                                product.band = jSONObject6.getString("net_wt");
                                                product.finish = jSONObject6.getString("size");
                                                product.length = jSONObject6.getString("karat");
                                                product.karatValue = jSONObject6.getString("karat_rate");
                                                product.engraving = jSONObject6.getString("labour_charges");
                                                product.height = jSONObject6.getString("karat_cost");
                                                product.weight = jSONObject6.getString("total_cost");
                                                if (jSONObject6.has("search_item_code")) {
                                                    product.diameter = jSONObject6.getString("search_item_code");
                                                }
                                                if (jSONObject6.has("mfg_code")) {
                                                    product.thickness = jSONObject6.getString("mfg_code");
                                                }
                                            }
                                            // status_details is read only when it is a JSON
                                            // object. An array, string or null value there is
                                            // ignored rather than throwing.
                                            if (jSONObject5.has("status_details") && (jSONObject5.get("status_details") instanceof JSONObject)) {
                                                JSONObject jSONObject7 = jSONObject5.getJSONObject("status_details");
                                                if (jSONObject7 != null) {
                                                    product.stoneSymmetry = jSONObject7.getString("status_name");
                                                    product.stoneTreatment = jSONObject7.getString("background_color");
                                                    product.stoneGrade = jSONObject7.getString("foreground_color");
                                                }
                                            }
                                            orderSummary.lineItems.add(product);
                                        }
                                        homeFragment.sections.add(orderSummary);
                                        i3++;
                                    }
                                    // addSections runs once, after every section and product has
                                    // been parsed into homeFragment.sections.
                                    homeFragment.addSections();
                                }
                                // Testimonials are replaced only when the key is present: the
                                // container views and the list are both cleared before refilling,
                                // so entries are not duplicated on reload. client_name,
                                // client_image_name, testimonial_data and position are required
                                // per entry.
                                if (jSONObject.has("testimonial")) {
                                    homeFragment.testimonialContainer.removeAllViews();
                                    homeFragment.testimonials.clear();
                                    JSONArray jSONArray8 = jSONObject.getJSONArray("testimonial");
                                    for (int i8 = 0; i8 < jSONArray8.length(); i8++) {
                                        JSONObject jSONObject8 = jSONArray8.getJSONObject(i8);
                                        PersonName personName = new PersonName();
                                        personName.setFirstName(jSONObject8.getString("client_name"));
                                        personName.setLastName(jSONObject8.getString("client_image_name"));
                                        personName.setMiddleName(jSONObject8.getString("testimonial_data"));
                                        jSONObject8.getString("position");
                                        homeFragment.testimonials.add(personName);
                                    }
                                    homeFragment.addTestimonials();
                                    homeFragment.testimonialContainer.setVisibility(View.VISIBLE);
                                }
                                // Builds a second rate header above bottom_recycler with a
                                // horizontal layout and a visible refresh icon. Its view-all
                                // button gets the same sizing as the top header's.
                                if (AppConfig.getInstance().settings.get("show_gold_rate_homescreen_collectionview").equalsIgnoreCase("Yes")) {
                                    final View viewInflate2 = homeFragment.getLayoutInflater().inflate(R.layout.featured_items_headers, (ViewGroup) null, false);
                                    viewInflate2.setBackgroundColor(ThemeColors.getColor("body_background"));
                                    TextView textView6 = (TextView) viewInflate2.findViewById(R.id.list_holder);
                                    LinearLayout linearLayout4 = (LinearLayout) viewInflate2.findViewById(R.id.list_header_layout);
                                    textView6.setText(AppConfig.getInstance().settings.get("gold_rate_menu_title"));
                                    textView6.setTextColor(ThemeColors.getColor("highlight_color"));
                                    textView6.setBackground(homeFragment.createTwoToneBackground(ThemeColors.getColor("highlight_color"), ThemeColors.getColor("body_background")));
                                    linearLayout4.setGravity(GravityCompat.START);
                                    final RecyclerView recyclerView2 = (RecyclerView) homeFragment.getRootView().findViewById(R.id.bottom_recycler);
                                    recyclerView2.setHasFixedSize(true);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(homeFragment.getActivity());
                                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                    final TextView textView7 = (TextView) viewInflate2.findViewById(R.id.list_view_all_button);
                                    final View viewFindViewById2 = viewInflate2.findViewById(R.id.white_background);
                                    final ImageView imageView2 = (ImageView) viewInflate2.findViewById(R.id.refresh_button);
                                    imageView2.setVisibility(View.VISIBLE);
                                    // The refresh icon is handed to RefreshClickListener together
                                    // with itself, so the listener can act on the icon that was
                                    // tapped.
                                    imageView2.setOnClickListener(new RefreshClickListener(this, imageView2));
                                    final int pixels2 = homeFragment.toPixels(35.0f);
                                    LinearLayout.LayoutParams headerButtonParams2 = new LinearLayout.LayoutParams(-2, pixels2);
                                    headerButtonParams2.setMargins(homeFragment.toPixels(2.0f), homeFragment.toPixels(2.0f), homeFragment.toPixels(2.0f), homeFragment.toPixels(2.0f));
                                    textView7.setLayoutParams(headerButtonParams2);
                                    textView7.setPadding(homeFragment.toPixels(8.0f), 0, homeFragment.toPixels(8.0f), 0);
                                    viewFindViewById2.setVisibility(View.VISIBLE);
                                    textView7.setVisibility(View.VISIBLE);
                                    textView7.setTextColor(homeFragment.getResources().getColor(R.color.black_color));
                                    textView7.setAllCaps(false);
                                    recyclerView2.setLayoutManager(linearLayoutManager);
                                    // The rate cards come from MainActivity.cardItems; an activity
                                    // of any other type throws ClassCastException, skipping this
                                    // and every later stage. With no cached cards, the recycler
                                    // gets no adapter and featuredItems keeps its old contents.
                                    ArrayList<CardItem> arrayList = ((MainActivity) homeFragment.getActivity()).cardItems;
                                    if (arrayList != null && arrayList.size() > 0) {
                                        // The first card's time is passed to DateFormatter.convert
                                        // with a 24-hour source pattern and a 12-hour AM/PM target
                                        // pattern, so a time of 14:07:09 would show as 02:07:09
                                        // PM.
                                        textView7.setText(DateFormatter.convert("dd/MM/yyyy HH:mm:ss", "dd MMM yyyy hh:mm:ss a", arrayList.get(0).time));
                                        recyclerView2.setAdapter(new PriceCardAdapter(null, arrayList));
                                        homeFragment.featuredItems.clear();
                                        homeFragment.featuredItems.addAll(arrayList);
                                    }
                                    // If the first child of the gold-rate layout has the same id
                                    // as the new header's root view, it is treated as the header
                                    // from an earlier response and replaced. Otherwise the header
                                    // is inserted above the existing children.
                                    if (homeFragment.getGoldRateLayout().getChildAt(0) == null || homeFragment.getGoldRateLayout().getChildAt(0).getId() != viewInflate2.getId()) {
                                        homeFragment.getGoldRateLayout().addView(viewInflate2, 0);
                                    } else {
                                        homeFragment.getGoldRateLayout().removeViewAt(0);
                                        homeFragment.getGoldRateLayout().addView(viewInflate2, 0);
                                    }
                                    homeFragment.getGoldRateLayout().setVisibility(View.VISIBLE);
                                    // Like the top header's callback, this RecyclerUpdateCallback
                                    // sits in a static HomeFragment field, so the latest response
                                    // replaces it for all fragment instances.
                                    HomeFragment.adapterListener = new RecyclerUpdateCallback(this, recyclerView2, textView7, imageView2);
                                }
                                try {
                                    ArrayList<MenuItem2> arrayList2 = new ArrayList<>();
                                    homeFragment.featuredContainer.removeAllViews();
                                    // social_link is parsed as a JSON array even when both social
                                    // switches are off. Text that is not a valid array throws here
                                    // and skips the USP cards, the popup and push subscription.
                                    JSONArray jSONArray9 = new JSONArray(AppConfig.getInstance().settings.get("social_link"));
                                    if (AppConfig.getInstance().settings.get("show_social_link").equalsIgnoreCase("Yes") || AppConfig.getInstance().settings.get("show_social_link_in_menu").equalsIgnoreCase("Yes")) {
                                        for (int i9 = 0; i9 < jSONArray9.length(); i9++) {
                                            JSONObject jSONObject9 = jSONArray9.getJSONObject(i9);
                                            arrayList2.add(new MenuItem2(jSONObject9.getString("social_label"), jSONObject9.getString("url"), jSONObject9.getString("image_name")));
                                        }
                                    }
                                    // Links are collected only when at least one social switch is
                                    // Yes, so an empty list here means nothing is drawn in the
                                    // screen or sent to the menu.
                                    if (arrayList2.size() > 0) {
                                        if (AppConfig.getInstance().settings.get("show_social_link").equalsIgnoreCase("Yes")) {
                                            View viewInflate3 = homeFragment.getLayoutInflater().inflate(R.layout.featured_items_headers, (ViewGroup) null, false);
                                            viewInflate3.setBackgroundColor(ThemeColors.getColor("body_background"));
                                            TextView textView8 = (TextView) viewInflate3.findViewById(R.id.list_holder);
                                            LinearLayout linearLayout5 = (LinearLayout) viewInflate3.findViewById(R.id.list_header_layout);
                                            textView8.setText(AppConfig.getInstance().settings.get("social_links_title_text"));
                                            textView8.setTextColor(ThemeColors.getColor("highlight_color"));
                                            textView8.setBackground(homeFragment.createTwoToneBackground(ThemeColors.getColor("highlight_color"), ThemeColors.getColor("body_background")));
                                            linearLayout5.setGravity(GravityCompat.START);
                                            homeFragment.featuredContainer.addView(viewInflate3, 0);
                                            homeFragment.featuredContainer.setVisibility(View.VISIBLE);
                                            // iMin is the number of icons per row: at most 3 on a
                                            // phone or 5 on a tablet, and never more than the
                                            // number of links. For example, 2 links on a tablet
                                            // give 2 per row.
                                            int iMin = Math.min(arrayList2.size(), 3);
                                            if (UiHelper.getInstance().isTabletActivity(homeFragment.getActivity())) {
                                                iMin = Math.min(arrayList2.size(), 5);
                                            }
                                            // Each icon gets an equal share of the screen width
                                            // minus 16 dp. A 1080 px screen at 3x density with 3
                                            // per row gives (1080 - 48) / 3 = 344 px per icon, and
                                            // a partly filled last row keeps that same width.
                                            int screenWidth = (homeFragment.getScreenWidth() - UiHelper.getInstance().dpToPx(homeFragment.getActivity(), 16)) / iMin;
                                            boolean z = true;
                                            LinearLayout linearLayout6 = null;
                                            for (int i10 = 0; i10 < arrayList2.size(); i10++) {
                                                // A new row starts when z is true. It is true for
                                                // the first link, and set again after each full
                                                // row of iMin icons.
                                                if (z) {
                                                    linearLayout6 = new LinearLayout(homeFragment.getActivity());
                                                    LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-1, -2);
                                                    int iDpToPx2 = UiHelper.getInstance().dpToPx(homeFragment.getActivity(), 8);
                                                    int iDpToPx3 = UiHelper.getInstance().dpToPx(homeFragment.getActivity(), 4);
                                                    // Rows get 8 dp side margins. The top margin is
                                                    // added only to the row that starts at the first
                                                    // link, and the bottom margin only when a row starts
                                                    // at the last link. With 7 links and 3 per row, rows
                                                    // start at links 0, 3 and 6, so the third row gets
                                                    // it; with 6 links, no row does.
                                                    layoutParams5.setMargins(iDpToPx2, i10 == 0 ? iDpToPx2 : 0, iDpToPx2, i10 == arrayList2.size() - 1 ? iDpToPx2 : 0);
                                                    layoutParams5.gravity = Gravity.CENTER_HORIZONTAL;
                                                    linearLayout6.setLayoutParams(layoutParams5);
                                                    linearLayout6.setGravity(Gravity.CENTER);
                                                    // The weight sum equals iMin, so a row is laid out
                                                    // for that many icon slots even when it holds fewer
                                                    // icons.
                                                    linearLayout6.setWeightSum(iMin);
                                                    linearLayout6.setOrientation(LinearLayout.HORIZONTAL);
                                                    // Vertical padding is 8 dp plus 4 dp, so 12 dp above
                                                    // and below each row.
                                                    linearLayout6.setPadding(0, iDpToPx2 + iDpToPx3, 0, iDpToPx2 + iDpToPx3);
                                                    linearLayout6.setBackgroundColor(ThemeColors.getColor("social_bg_color"));
                                                    homeFragment.featuredContainer.addView(linearLayout6);
                                                    z = false;
                                                }
                                                if (linearLayout6 != null) {
                                                    MenuItem2 menuItem2 = arrayList2.get(i10);
                                                    View viewInflate4 = homeFragment.getActivity().getLayoutInflater().inflate(R.layout.item_featured, (ViewGroup) null);
                                                    LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(screenWidth, -2);
                                                    layoutParams6.gravity = 1;
                                                    viewInflate4.setLayoutParams(layoutParams6);
                                                    LinearLayout linearLayout7 = (LinearLayout) viewInflate4.findViewById(R.id.background_container);
                                                    linearLayout7.setBackgroundColor(ThemeColors.getColor("social_bg_color"));
                                                    ImageView imageView3 = (ImageView) viewInflate4.findViewById(R.id.banner_icon);
                                                    TextView textView9 = (TextView) viewInflate4.findViewById(R.id.banner_title);
                                                    ViewGroup.MarginLayoutParams marginLayoutParams = (LinearLayout.LayoutParams) textView9.getLayoutParams();
                                                    marginLayoutParams.setMargins(0, UiHelper.getInstance().dpToPx(homeFragment.getActivity(), 4), 0, UiHelper.getInstance().dpToPx(homeFragment.getActivity(), 4));
                                                    textView9.setLayoutParams(marginLayoutParams);
                                                    LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) imageView3.getLayoutParams();
                                                    // social_icon_height is read as whole dp and used
                                                    // for both height and width, making the icon square.
                                                    // A non-integer value throws and ends this stage.
                                                    layoutParams7.height = UiHelper.getInstance().dpToPx(homeFragment.getActivity(), Integer.parseInt(AppConfig.getInstance().settings.get("social_icon_height")));
                                                    layoutParams7.width = UiHelper.getInstance().dpToPx(homeFragment.getActivity(), Integer.parseInt(AppConfig.getInstance().settings.get("social_icon_height")));
                                                    layoutParams7.setMargins(0, UiHelper.getInstance().dpToPx(homeFragment.getActivity(), 4), 0, UiHelper.getInstance().dpToPx(homeFragment.getActivity(), 4));
                                                    imageView3.setLayoutParams(layoutParams7);
                                                    textView9.setText(menuItem2.label);
                                                    textView9.setTextColor(ThemeColors.getColor("social_fg_color"));
                                                    AccountSession instanceGet = AccountSession.instanceGet();
                                                    String imageName = menuItem2.getImageName();
                                                    instanceGet.getClass();
                                                    // The icon's image name is turned into a URL by
                                                    // AccountSession and loaded asynchronously by Glide
                                                    // into the icon view.
                                                    String imageUrl = AccountSession.getSocialIconUrl(homeFragment.getContext(), imageName);
                                                    Glide.with(homeFragment.getContext()).load(imageUrl).into(imageView3);
                                                    // The click goes on the background container, not
                                                    // the icon, so the whole cell responds, and it
                                                    // carries this link's MenuItem2.
                                                    linearLayout7.setOnClickListener(new ShareClickListener(this, menuItem2));
                                                    linearLayout6.addView(viewInflate4);
                                                }
                                                // z is reset after every full row, so each row
                                                // holds at most iMin icons.
                                                if ((i10 + 1) % iMin == 0) {
                                                    z = true;
                                                }
                                            }
                                        }
                                        // The same link list is passed to the activity's menu, so
                                        // the screen and menu show the same links when both
                                        // switches are on.
                                        if (AppConfig.getInstance().settings.get("show_social_link_in_menu").equalsIgnoreCase("Yes")) {
                                            ((MainActivity) homeFragment.getActivity()).setupSocialLinks(arrayList2);
                                        }
                                    }
                                    // The USP area is emptied and given a fresh header on every
                                    // response that reaches this point, even without a usp key.
                                    homeFragment.uspLayout.removeAllViews();
                                    View viewInflate5 = homeFragment.getLayoutInflater().inflate(R.layout.featured_items_headers, (ViewGroup) null, false);
                                    viewInflate5.setBackgroundColor(ThemeColors.getColor("body_background"));
                                    TextView textView10 = (TextView) viewInflate5.findViewById(R.id.list_holder);
                                    LinearLayout linearLayout8 = (LinearLayout) viewInflate5.findViewById(R.id.list_header_layout);
                                    textView10.setText(AppConfig.getInstance().settings.get("USP_HEADING"));
                                    textView10.setTextColor(ThemeColors.getColor("highlight_color"));
                                    textView10.setBackground(homeFragment.createTwoToneBackground(ThemeColors.getColor("highlight_color"), ThemeColors.getColor("body_background")));
                                    linearLayout8.setGravity(GravityCompat.START);
                                    homeFragment.uspLayout.addView(viewInflate5, 0);
                                    // The USP layout is set to GONE here. This method itself makes
                                    // it visible again only through what addUspCards does.
                                    homeFragment.uspLayout.setVisibility(View.GONE);
                                    // The shared USP list in AppConfig is cleared and refilled
                                    // only when usp is present, so without the key it keeps the
                                    // previous response's cards. usp_img, position, title and
                                    // description are required per entry.
                                    if (jSONObject.has("usp")) {
                                        AppConfig.getInstance().uspList.clear();
                                        JSONArray jSONArray10 = jSONObject.getJSONArray("usp");
                                        for (int i11 = 0; i11 < jSONArray10.length(); i11++) {
                                            JSONObject jSONObject10 = jSONArray10.getJSONObject(i11);
                                            ContactInfo2 contactInfo2 = new ContactInfo2();
                                            contactInfo2.phone = jSONObject10.getString("usp_img");
                                            jSONObject10.getString("position");
                                            contactInfo2.email = jSONObject10.getString("title");
                                            contactInfo2.fax = jSONObject10.getString("description");
                                            AppConfig.getInstance().uspList.add(contactInfo2);
                                        }
                                        homeFragment.addUspCards();
                                    }
                                    // usp_for_fsv goes into a separate AppConfig list with the
                                    // same required keys, and this method builds no views from it.
                                    if (jSONObject.has("usp_for_fsv")) {
                                        AppConfig.getInstance().uspFsvList.clear();
                                        JSONArray jSONArray11 = jSONObject.getJSONArray("usp_for_fsv");
                                        for (int i12 = 0; i12 < jSONArray11.length(); i12++) {
                                            JSONObject jSONObject11 = jSONArray11.getJSONObject(i12);
                                            ContactInfo2 contactInfo22 = new ContactInfo2();
                                            contactInfo22.phone = jSONObject11.getString("usp_img");
                                            jSONObject11.getString("position");
                                            contactInfo22.email = jSONObject11.getString("title");
                                            contactInfo22.fax = jSONObject11.getString("description");
                                            AppConfig.getInstance().uspFsvList.add(contactInfo22);
                                        }
                                    }
                                    // The home popup is shown only outside POS mode, as decided by
                                    // JewelPosMode for the fragment's context.
                                    if (jSONObject.has("homescreen_popup")) {
                                        Context context = homeFragment.getContext();
                                        Preconditions.checkNotNullParameter(context, "context");
                                        if (!new JewelPosMode(context).isEnabled()) {
                                            // Only the first popup entry is used. An empty array
                                            // throws here, which skips the popup and the
                                            // push-subscription call after it.
                                            JSONObject jSONObject12 = jSONObject.getJSONArray("homescreen_popup").getJSONObject(0);
                                            SearchFormState searchFormState = new SearchFormState();
                                            searchFormState.setTitle(jSONObject12.getString("id"));
                                            searchFormState.setSubtitle(jSONObject12.getString("popup_type"));
                                            searchFormState.setCategory(jSONObject12.getString("popup_code"));
                                            searchFormState.setSortOrder(jSONObject12.getString("popup_image"));
                                            searchFormState.setPriceRange(jSONObject12.getString("image_ratio"));
                                            searchFormState.setRegion(jSONObject12.getString("popup_text"));
                                            jSONObject12.getString("default_status");
                                            // These keys are optional; missing ones leave the
                                            // matching SearchFormState fields at their defaults,
                                            // while id through default_status are required.
                                            if (jSONObject12.has("popup_video")) {
                                                searchFormState.setStatus(jSONObject12.getString("popup_video"));
                                            }
                                            if (jSONObject12.has("show_again_checkbox")) {
                                                searchFormState.setVersion(jSONObject12.getString("show_again_checkbox"));
                                            }
                                            if (jSONObject12.has("link_my_catalogue")) {
                                                searchFormState.setMinValue(jSONObject12.getString("link_my_catalogue"));
                                            }
                                            if (jSONObject12.has("my_catalogue_id")) {
                                                searchFormState.setMaxValue(jSONObject12.getString("my_catalogue_id"));
                                            }
                                            if (jSONObject12.has("catalogue_name")) {
                                                searchFormState.setSearchText(jSONObject12.getString("catalogue_name"));
                                            }
                                            if (jSONObject12.has("product_count")) {
                                                searchFormState.setPageNumber(jSONObject12.getString("product_count"));
                                            }
                                            if (jSONObject12.has("which_master")) {
                                                searchFormState.setDesignType(jSONObject12.getString("which_master"));
                                            }
                                            HomeScreenPopup homeScreenPopup = new HomeScreenPopup(homeFragment.getActivity(), searchFormState);
                                            // The fragment keeps the popup's handler before the
                                            // popup is shown.
                                            homeFragment.setPopupHandler(homeScreenPopup.getHandler());
                                            // The popup is shown right away from the response
                                            // handler, once its handler is stored in the fragment.
                                            homeScreenPopup.show();
                                        }
                                    }
                                    AppConfig.getInstance().getClass();
                                    ((MainActivity) homeFragment.getActivity()).handlePushSubscription();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            } catch (Exception e6) {
                e6.printStackTrace();
            }
        } catch (Exception e7) {
            e7.printStackTrace();
        }
        // Reached after every handled stage or caught exception, so the loader is dismissed even
        // when parsing stopped part way.
        LoadingDialogManager.getInstance().dismiss(homeFragment.getActivity());
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onError(VolleyError volleyError) {
        // A failed request only dismisses the loader. No section is changed, so the fragment keeps
        // whatever the last successful response built.
        LoadingDialogManager.getInstance().dismiss(fragment.getActivity());
    }
}
