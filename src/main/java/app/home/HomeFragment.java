/*
 * Publishes static hooks in onCreate so that live rates, master switches and refreshes reach the
 * attached instance, and withdraws them in onDestroy only while this instance still owns them.
 * onCreateView binds the views and sets up the master tabs, the live rate bar and swipe refresh.
 * onViewCreated then draws the category grid from categories already fetched and posts Homescreen.
 * The section builders, setSections, setPagerAdapter and restartBannerTimer are the public entry
 * points for drawing that response. Category grids go into the image button area through the
 * activity's fragment manager, with deeper levels kept under a named back stack entry.
 */
package app.home;

import app.account.callbacks.CategoryClickListener;
import app.adapter3.BrandingAdapter;
import app.adapter3.CatalogueAdapter;
import app.callbacks2.ListLoadListener;
import app.callbacks2.Refreshable;
import app.category.ui.CategoryGridFragment;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.theme.LiveRateManager;
import app.theme.ThemeColors;
import app.ui.AccountSession;
import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;
import app.ui.AppConfig;
import app.ui.UserSession;
import dates.DateFormatter;
import server.config.ApiConfig;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CardItem;
import com.evravan.jewelflowpro.common.models.CatalogueMaster;
import com.evravan.jewelflowpro.common.models.ContactInfo2;
import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.common.models.OrderSummary;
import com.evravan.jewelflowpro.common.models.PersonName;
import com.evravan.jewelflowpro.common.models.PriceSettings;
import com.evravan.jewelflowpro.common.models.RateItem;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import app.product.Product;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home tab of MainActivity. It posts Homescreen (user_id, company_code, which_master) and
 * lets HomeResponseListener fill the sections: branding banners, the limited-access notice, the
 * gold rate section, featured lists, testimonials, social links and USP cards. The category (or
 * collection) grid from the FetchCat load shows in the image button area.
 */
public final class HomeFragment extends Fragment implements CatalogueAdapter.CategoryNavigator {

    /** Receives each live rate list MainActivity's rate manager delivers. */
    public interface RateUpdater {
        /**
         * Takes a raw list; showRates casts every entry to RateItem, so each entry must be one.
         */
        void updateList(ArrayList list);
    }

    /** Told when the design / inventory master switch on the home tab changes. */
    public interface MasterChangeListener {
        /**
         * This fragment's implementation redraws the category grid and then posts Homescreen
         * again.
         */
        void onMasterChanged();
    }

    // The attached home fragment's hooks; set while it is created, cleared when it is destroyed.
    public static RateUpdater rateUpdater;
    public static MasterChangeListener masterChangeListener;
    /**
     * Runs refreshData, which reloads both the grid and the sections and also stops the swipe
     * spinner.
     */
    public static Refreshable refreshTask;
    /** The gold rate section header (list view), set when that section is drawn. */
    public static ListLoadListener adapterListener1;
    /** The gold rate collection view (cards), set when that section is drawn. */
    public static RecyclerUpdateCallback adapterListener;

    /** The views HomeResponseListener reaches through {@code binding}. */
    public static final class HomeBinding {
        public final View catalogueSection;
        public final TextView catalogueTitle;
        public final RecyclerView catalogueRecycler;
        public final Button catalogueViewAllButton;
        public final Button viewMoreRatesButton;

        /**
         * Each view is looked up once from the inflated root; binding stays null until
         * onCreateView builds it.
         */
        HomeBinding(View root) {
            catalogueSection = root.findViewById(R.id.home_catalogue_section);
            catalogueTitle = root.findViewById(R.id.home_catalogue_title);
            catalogueRecycler = root.findViewById(R.id.home_catalogue_recycler);
            catalogueViewAllButton = root.findViewById(R.id.home_catalogue_view_all);
            viewMoreRatesButton = root.findViewById(R.id.home_view_more_rates_button);
        }
    }

    public HomeBinding binding;
    private View rootView;
    private SwipeRefreshLayout swipeRefresh;

    // Data the Homescreen response fills.
    public ArrayList<CatalogueMaster> catalogues = new ArrayList<>();
    /**
     * Each item's maxLength is read by restartBannerTimer as that banner's pause in milliseconds.
     */
    public ArrayList<PriceSettings> brandingItems = new ArrayList<>();
    /**
     * Not final because setSections swaps in a whole new list; addSections reads whatever list is
     * current.
     */
    public ArrayList<OrderSummary> sections = new ArrayList<>();
    /**
     * Final, so it is filled and cleared in place; addTestimonials draws from its current
     * contents.
     */
    public final ArrayList<PersonName> testimonials = new ArrayList<>();
    public final ArrayList<CardItem> featuredItems = new ArrayList<>();

    // Branding banner pager.
    public View brandingCard;
    public ViewPager bannerPager;
    public PageDotsIndicator bannerIndicator;
    /**
     * The advance runnable moves to (bannerIndex + 1) mod page count. setPagerAdapter resets it to
     * 0.
     */
    public int bannerIndex = 0;
    private BrandingAdapter pagerAdapter;
    /**
     * Bound to the main looper, so the advance runs on the UI thread where the pager may be
     * touched.
     */
    private final Handler bannerHandler = new Handler(Looper.getMainLooper());
    private final Runnable bannerAdvance = new Runnable() {
        @Override
        public void run() {
            // Needs a pager, an adapter and at least two pages. With 3 pages and bannerIndex 2 it
            // moves to (2 + 1) % 3 = 0, back to the first. It does not repost itself; each advance
            // needs a new postDelayed from restartBannerTimer.
            if (bannerPager != null && pagerAdapter != null && pagerAdapter.getCount() > 1) {
                bannerPager.setCurrentItem((bannerIndex + 1) % pagerAdapter.getCount(), true);
            }
        }
    };

    // Shimmer placeholder for guests.
    public View shimmerLayout;
    public TextView loadingText;

    // Gold rate section (header at index 0, then the column headings and the rate list).
    public LinearLayout uspContainer;
    // Live rate bar.
    public LiveRateManager liveRates;
    public View liveRateRefreshButton;
    public TextView liveRateLabel;
    public TextView liveRateSecondaryText;
    private View liveRateBar;

    // Limited-access notice after the gold rate section.
    public View rightTabLayout;
    private View otherLayout;
    public TextView centerTabText;
    public TextView bottomTabText;
    public Button rightTabButton;
    // Limited-access notice after the branding.
    private LinearLayout firstTabLayout;
    private View headerLayout;
    public TextView leftTabText;
    public TextView rightTabText;
    public Button leftTabButton;

    public TextView headerText;
    private LinearLayout featuredLayout;
    private LinearLayout goldRateLayout;
    public LinearLayout testimonialContainer;
    public LinearLayout featuredContainer;
    public LinearLayout uspLayout;

    // Design / inventory master tabs.
    public Button designTabButton;
    public Button inventoryTabButton;
    /**
     * These six colours are assigned only in setupMasterTabs, and only when two or more master
     * types exist; otherwise they stay 0.
     */
    public int activeTabTextColor;
    public int activeTabColor;
    public int activeTabBorderColor;
    public int inactiveTabTextColor;
    public int inactiveTabColor;
    public int inactiveTabBorderColor;

    /**
     * Kept so onDestroy can tell by identity whether the static hooks still belong to this
     * instance.
     */
    private RateUpdater ownRateUpdater;

    /** The home screen popup's click handler, kept while the popup shows. */
    private CategoryClickListener popupHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forwards to showRates, which drops empty lists and lists that arrive while the fragment
        // is not added.
        ownRateUpdater = new RateUpdater() {
            @Override
            public void updateList(ArrayList list) {
                showRates(list);
            }
        };
        // A later HomeFragment's onCreate overwrites this and the other static hooks, so only the
        // newest instance receives updates.
        rateUpdater = ownRateUpdater;
        masterChangeListener = new MasterChangeListener() {
            @Override
            public void onMasterChanged() {
                // The grid is redrawn first from categories already in memory; then the home
                // sections are requested.
                loadCategoryGroups();
                loadHomeData();
            }
        };
        refreshTask = new Refreshable() {
            @Override
            public void refresh() {
                refreshData();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        rootView.setBackgroundColor(ThemeColors.getColor("body_background"));
        binding = new HomeBinding(rootView);
        swipeRefresh = rootView.findViewById(R.id.home_swipe_refresh);
        brandingCard = rootView.findViewById(R.id.home_branding_card);
        bannerPager = rootView.findViewById(R.id.home_banner_pager);
        bannerIndicator = rootView.findViewById(R.id.home_banner_indicator);
        shimmerLayout = rootView.findViewById(R.id.home_shimmer_layout);
        loadingText = rootView.findViewById(R.id.home_loading_text);
        uspContainer = rootView.findViewById(R.id.home_usp_container);
        liveRateBar = rootView.findViewById(R.id.home_live_rate_bar);
        liveRateLabel = rootView.findViewById(R.id.home_live_rate_label);
        liveRateSecondaryText = rootView.findViewById(R.id.home_live_rate_secondary);
        liveRateRefreshButton = rootView.findViewById(R.id.home_live_rate_refresh);
        rightTabLayout = rootView.findViewById(R.id.home_block_bottom_layout);
        otherLayout = rootView.findViewById(R.id.home_block_bottom_box);
        centerTabText = rootView.findViewById(R.id.home_block_bottom_title);
        bottomTabText = rootView.findViewById(R.id.home_block_bottom_desc);
        rightTabButton = rootView.findViewById(R.id.home_block_bottom_button);
        firstTabLayout = rootView.findViewById(R.id.home_block_top_layout);
        headerLayout = rootView.findViewById(R.id.home_block_top_box);
        leftTabText = rootView.findViewById(R.id.home_block_top_title);
        rightTabText = rootView.findViewById(R.id.home_block_top_desc);
        leftTabButton = rootView.findViewById(R.id.home_block_top_button);
        headerText = rootView.findViewById(R.id.home_header_text);
        featuredLayout = rootView.findViewById(R.id.home_featured_layout);
        goldRateLayout = rootView.findViewById(R.id.home_gold_rate_layout);
        testimonialContainer = rootView.findViewById(R.id.home_testimonial_container);
        featuredContainer = rootView.findViewById(R.id.home_social_container);
        uspLayout = rootView.findViewById(R.id.home_usp_layout);
        designTabButton = rootView.findViewById(R.id.home_design_tab_button);
        inventoryTabButton = rootView.findViewById(R.id.home_inventory_tab_button);
        rootView.findViewById(R.id.home_advance_filter).setOnClickListener(new AdvanceFilterClickListener(this));

        // Both setup calls read fields found just above, so they must run after the lookups;
        // called earlier they would hit null views.
        setupMasterTabs();
        setupLiveRateBar();
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // MainActivity reloads the categories of the current master; its listener then
                // calls refreshData (or hideRefreshing on failure).
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).fetchCategories(UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"),
                            AppConfig.getInstance().whichMaster, 1, true, false, null);
                } else {
                    // Without MainActivity there is no category fetch, so the reload runs directly
                    // and the spinner stops at once.
                    refreshData();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The grid needs no network here; it draws from MainActivity's or AppConfig's list, while
        // Homescreen is posted.
        loadCategoryGroups();
        loadHomeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // MainActivity makes a fresh rate manager on each resume; the bar reads its rates.
        if (getActivity() instanceof MainActivity) {
            // Re-read on every resume because MainActivity replaces its rate manager each time; a
            // stale reference would show old rates.
            liveRates = ((MainActivity) getActivity()).liveRateManager;
        }
        // Products added to or removed from a catalogue (MatrixRepository and the category picker's
        // add set the flag) and a saved catalogue (AddCatalogueActivity) reload the home screen,
        // whose catalogue row shows each catalogue's count.
        if (AppConfig.getInstance().catalogueUpdated) {
            // Cleared before the load so that a second resume without new changes does not reload
            // again.
            AppConfig.getInstance().catalogueUpdated = false;
            loadHomeData();
        }
        // Restarts the rotation that onPause stopped. It does nothing with fewer than two banners.
        restartBannerTimer();
    }

    @Override
    public void onPause() {
        // Removes any pending advance so the pager does not move while the fragment is paused.
        bannerHandler.removeCallbacks(bannerAdvance);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        bannerHandler.removeCallbacks(bannerAdvance);
        // A replacing HomeFragment may already have set its own hooks; only this one's are cleared.
        if (rateUpdater == ownRateUpdater) {
            rateUpdater = null;
            masterChangeListener = null;
            refreshTask = null;
            // The gold rate section listeners are cleared with the hooks so that no rate list is
            // sent to views of a destroyed fragment.
            adapterListener = null;
            adapterListener1 = null;
        }
        super.onDestroy();
    }

    // ─── loads ────────────────────────────────────────────────────────────

    /** Posts Homescreen; HomeResponseListener draws every section from the answer. */
    public final void loadHomeData() {
        // getActivity is null once the fragment is detached. ApiConfig and the request both need
        // it, so a late call is dropped.
        if (getActivity() == null) {
            return;
        }
        ApiConfig apiConfig = new ApiConfig(getActivity());
        // Plain concatenation with no separator added, so apiPath has to end where the endpoint
        // name begins.
        String url = apiConfig.baseUrl + apiConfig.apiPath + "Homescreen";
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("which_master", AppConfig.getInstance().whichMaster);
        // The answer arrives later and goes to a HomeResponseListener that holds this fragment,
        // which then draws the sections.
        ApiClient.request(getActivity(), url, params, false, "HomeFragment", "Homescreen", new HomeResponseListener(this));
    }

    /** Reloads the home sections and the category grid, then stops the pull-to-refresh spinner. */
    public final void refreshData() {
        loadCategoryGroups();
        loadHomeData();
        // Called right after the requests are sent, so the spinner stops before their responses
        // arrive.
        hideRefreshing();
    }

    public final void hideRefreshing() {
        // swipeRefresh exists only after onCreateView; a refresh through refreshTask before then
        // would otherwise throw.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /** Shows the categories of the current master (filled by MainActivity's FetchCat load). */
    public final void loadCategoryGroups() {
        // MainActivity's current list is preferred; AppConfig's categories are the fallback when
        // it is null or empty.
        ArrayList<DesignCategory> categories = MainActivity.currentCategories;
        if (categories == null || categories.isEmpty()) {
            categories = AppConfig.getInstance().categories;
        }
        // Always the plain category grid, and fromTabs is false, so any subcategory levels on the
        // back stack are not popped here.
        buildCategoryViews(categories, false, "CATEGORY");
    }

    /**
     * Puts the category grid for {@code items} in the image button area. kind is "CATEGORY" or
     * "COLLECTION"; fromTabs is true when the segment tabs asked for it, which also drops any
     * subcategory levels opened from the previous grid.
     */
    public final void buildCategoryViews(ArrayList<?> items, boolean fromTabs, String kind) {
        // Loads can finish after detach, and requireActivity below would then throw; a missing
        // root view also means there is no area to draw in.
        if (!isAdded() || rootView == null) {
            return;
        }
        // Only DesignCategory entries are kept, so a list of 3 with one other type yields 2 tiles.
        // A null list yields none.
        ArrayList<DesignCategory> categories = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                if (item instanceof DesignCategory) {
                    categories.add((DesignCategory) item);
                }
            }
        }
        FragmentManager manager = requireActivity().getSupportFragmentManager();
        if (fromTabs) {
            // Pops the levels pushed by openSubcategories, including the named entry itself, so a
            // tab switch starts again from the top grid.
            manager.popBackStack("home_subcategory", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        Fragment current = manager.findFragmentById(R.id.imagebuttons);
        // Must come before gridArguments, whose items.get(0) would throw IndexOutOfBoundsException
        // on an empty list.
        if (categories.isEmpty()) {
            // The grid reads its first entry, so an empty list only clears the area.
            if (current != null) {
                // commitAllowingStateLoss runs even after state is saved; the change may then be
                // lost if the activity is restored.
                manager.beginTransaction().remove(current).commitAllowingStateLoss();
            }
            return;
        }
        Fragment grid = new CategoryGridFragment();
        // The kind serves as the title and, lower-cased, as catMode: "COLLECTION" gives catMode
        // "collection".
        grid.setArguments(gridArguments(categories, kind, kind.toLowerCase()));
        // A tap on the Collections tab's grid goes through CollectionSelectionListener.
        grid.requireArguments().putBoolean("home_collections", kind.equals("COLLECTION"));
        // Replaced without a back stack entry, so the top grid is not a Back step; only
        // openSubcategories levels are.
        manager.beginTransaction().replace(R.id.imagebuttons, grid, null).commitAllowingStateLoss();
    }

    private static Bundle gridArguments(ArrayList<DesignCategory> items, String title, String mode) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("subcat", items);
        args.putString("selectedCatName", title);
        args.putString("catMode", mode);
        args.putString("mode", "home_screen");
        // FetchCat's subcategory_height_ratio (kept in width); tiles are square when it is unset.
        String ratio = items.get(0).width;
        // A ratio such as "1.5" is passed through; a null or empty width becomes "1".
        args.putString("subcategory_height_ratio", ratio != null && ratio.length() > 0 ? ratio : "1");
        return args;
    }

    /**
     * Opens one level of subcategories (or a collection's categories) in the image button area;
     * Back returns to the previous grid.
     */
    public static void openSubcategories(HomeFragment fragment, ArrayList<DesignCategory> items, String title, String mode) {
        // Bad input pushes nothing: a null fragment, a detached fragment, or a null or empty list
        // returns quietly.
        if (fragment == null || !fragment.isAdded() || items == null || items.isEmpty()) {
            return;
        }
        Fragment grid = new CategoryGridFragment();
        grid.setArguments(gridArguments(items, title, mode));
        // Each call pushes one more entry under the same name, so Back undoes one level at a time.
        fragment.requireActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.imagebuttons, grid, null)
                .addToBackStack("home_subcategory")
                .commitAllowingStateLoss();
    }

    // ─── sections HomeResponseListener asks for ───────────────────────────

    /** Draws each featured list: a header with "view all" and a row of product tiles. */
    public final void addSections() {
        // Cleared first so that a repeated Homescreen response replaces the sections instead of
        // adding duplicates.
        featuredLayout.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < sections.size(); i++) {
            // OrderSummary fields are used as follows: customerName is the title, createdAt "No"
            // hides it, paid "Yes" with a non-null productName shows view all, quantity picks the
            // view-all type, and lineItems holds the products.
            OrderSummary section = sections.get(i);
            View header = inflater.inflate(R.layout.featured_items_headers, featuredLayout, false);
            header.setBackgroundColor(ThemeColors.getColor("body_background"));
            TextView title = header.findViewById(R.id.list_holder);
            title.setText(section.customerName);
            title.setTextColor(ThemeColors.getColor("highlight_color"));
            // The highlight colour forms the underline and the body colour forms the fill; see
            // createTwoToneBackground.
            title.setBackground(createTwoToneBackground(ThemeColors.getColor("highlight_color"), ThemeColors.getColor("body_background")));
            title.setVisibility("No".equalsIgnoreCase(section.createdAt) ? View.GONE : View.VISIBLE);
            TextView viewAll = header.findViewById(R.id.list_view_all_button);
            // Only ever made visible here. Each header is freshly inflated, so otherwise the
            // layout's default visibility applies.
            if ("Yes".equalsIgnoreCase(section.paid) && section.productName != null) {
                header.findViewById(R.id.white_background).setVisibility(View.VISIBLE);
                viewAll.setVisibility(View.VISIBLE);
                viewAll.setTextColor(ThemeColors.getColor("highlight_color"));
                // i is the section's index in sections, which the view-all handler receives.
                viewAll.setOnClickListener(viewAllListener(section.quantity, i));
            }
            featuredLayout.addView(header);

            HorizontalScrollView scroller = new HorizontalScrollView(getActivity());
            scroller.setHorizontalScrollBarEnabled(false);
            LinearLayout row = new LinearLayout(getActivity());
            row.setOrientation(LinearLayout.HORIZONTAL);
            // A null lineItems still adds an empty scroller under the header.
            if (section.lineItems != null) {
                for (Product product : section.lineItems) {
                    View tile = inflater.inflate(R.layout.home_featured_product, row, false);
                    ImageView image = tile.findViewById(R.id.home_product_image);
                    TextView name = tile.findViewById(R.id.home_product_name);
                    name.setText(product.styleCode);
                    name.setTextColor(ThemeColors.getColor("body_text_color"));
                    // A design's image from the design-image folder, as the featured designs grid loads it (ProductGridAdapter).
                    Glide.with(this).load(AppConfig.getInstance().thumbImageUrl + product.modelCode).into(image);
                    // A tile opens its product, as the featured designs grid does (ProductGridAdapter).
                    tile.setOnClickListener(v -> FullScreenActivity.openFullScreen(getActivity(), "homescreen", AccountSession.SessionHelper.getProductKey(product, ""), product.name, product.material, true));
                    row.addView(tile);
                }
            }
            scroller.addView(row);
            featuredLayout.addView(scroller);
        }
        // With no sections the whole area is hidden, not just left empty.
        featuredLayout.setVisibility(sections.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** The three featured display types each have their own view-all handler. */
    private View.OnClickListener viewAllListener(String displayType, int position) {
        // "2" and "3" select their own handlers; any other value, including null, falls through to
        // FeaturedTileClickListener.
        if ("2".equals(displayType)) {
            return new FeaturedTileTwoClickListener(this, position);
        }
        if ("3".equals(displayType)) {
            return new FeaturedTileThreeClickListener(this, position);
        }
        return new FeaturedTileClickListener(this, position);
    }

    /** One row per testimonial: client image, name and text. */
    public final void addTestimonials() {
        testimonialContainer.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        for (PersonName testimonial : testimonials) {
            View row = inflater.inflate(R.layout.home_testimonial_row, testimonialContainer, false);
            TextView name = row.findViewById(R.id.home_testimonial_name);
            TextView text = row.findViewById(R.id.home_testimonial_text);
            ImageView image = row.findViewById(R.id.home_testimonial_image);
            // PersonName fields are used as follows: firstName is the client name, middleName the
            // testimonial text, and lastName the image key.
            name.setText(testimonial.firstName);
            text.setText(testimonial.middleName);
            name.setTextColor(ThemeColors.getColor("highlight_color"));
            text.setTextColor(ThemeColors.getColor("body_text_color"));
            // An empty or null image key skips the load, so the row keeps the layout's image.
            if (testimonial.lastName != null && testimonial.lastName.length() > 0) {
                Glide.with(this).load(AccountSession.getImageUrl(getContext(), testimonial.lastName)).into(image);
            }
            testimonialContainer.addView(row);
        }
    }

    /**
     * Adds one expandable card per USP after the header at index 0; tapping a card shows its
     * description (ExpandableSectionClickListener matches cards by their title tag).
     */
    public final void addUspCards() {
        // Keeps child 0, the header, and removes the rest. With 4 children, 3 are removed and 1 is
        // left.
        while (uspLayout.getChildCount() > 1) {
            uspLayout.removeViewAt(1);
        }
        LayoutInflater inflater = getLayoutInflater();
        ArrayList<ContactInfo2> uspList = AppConfig.getInstance().uspList;
        // ContactInfo2 fields are used as follows: email is the title and the tag, fax the
        // description, and phone the image key.
        for (ContactInfo2 usp : uspList) {
            View card = inflater.inflate(R.layout.home_usp_row, uspLayout, false);
            card.setTag(usp.email);
            TextView title = card.findViewById(R.id.menuTV);
            TextView description = card.findViewById(R.id.subMenuTV);
            ImageView image = card.findViewById(R.id.home_usp_image);
            title.setText(usp.email);
            description.setText(usp.fax);
            title.setTextColor(ThemeColors.getColor("body_text_color"));
            description.setTextColor(ThemeColors.getColor("body_text_color"));
            if (usp.phone != null && usp.phone.length() > 0) {
                Glide.with(this).load(AccountSession.getImageUrl(getContext(), usp.phone)).into(image);
            }
            // Each card gets its own listener built from this fragment.
            card.setOnClickListener(new ExpandableSectionClickListener(this));
            uspLayout.addView(card);
        }
        // Hidden when AppConfig has no USPs, header included.
        uspLayout.setVisibility(uspList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    // ─── live rates ───────────────────────────────────────────────────────

    private void setupLiveRateBar() {
        // A missing setting gives null, which never equals "Yes", so the bar is hidden by default.
        boolean showBar = "Yes".equalsIgnoreCase(AppConfig.getInstance().settings.get("show_gold_rate_homescreen_bar"));
        liveRateBar.setVisibility(showBar ? View.VISIBLE : View.GONE);
        if (!showBar) {
            return;
        }
        liveRateBar.setBackgroundColor(ThemeColors.getColor("live_rate_full_bg_color"));
        liveRateLabel.setTextColor(ThemeColors.getColor("live_rate_full_cell_fg_color"));
        liveRateSecondaryText.setTextColor(ThemeColors.getColor("live_rate_full_cell_fg_color"));
        // The refresh button and the bar itself have separate handlers. Both are wired only when
        // the bar is shown.
        liveRateRefreshButton.setOnClickListener(new DefaultRateClickListener(this));
        liveRateBar.setOnClickListener(new LiveRateClickListener(this));
    }

    /** A rate list from the live rate manager: the bar shows the default item, the section its list. */
    private void showRates(ArrayList list) {
        // An early return also skips the section listener below, so nothing is notified for an
        // empty list.
        if (list == null || list.isEmpty() || !isAdded()) {
            return;
        }
        String defaultCode = AppConfig.getInstance().settings.get("live_rate_homescreen_default_shortcode");
        for (Object entry : list) {
            RateItem item = (RateItem) entry;
            // Section rows are skipped and the first match on the short code wins. A null default
            // code matches nothing and leaves the bar unchanged.
            if (!item.isSection() && item.getShortCode() != null && item.getShortCode().equalsIgnoreCase(defaultCode)) {
                // Socket-based rates update on their own, so the manual refresh button is hidden
                // in that mode.
                liveRateRefreshButton.setVisibility("socket".equalsIgnoreCase(AppConfig.getInstance().settings.get("live_rate_based_on")) ? View.GONE : View.VISIBLE);
                // An empty timestamp leaves the previous label and time in place.
                if (item.getTimeStamp() != null && item.getTimeStamp().length() > 0) {
                    // A display name "GOLD" with ask rate 6200 reads "GOLD RATE: 6200".
                    liveRateLabel.setText(item.getDisplayName() + " RATE: " + item.getAskRate());
                    // Reorders month/day/year into day/month/year and upper-cases the text, so a
                    // lower-case "pm" shows as "PM".
                    liveRateSecondaryText.setText(DateFormatter.convert("MM/dd/yyyy hh:mm:ss a", "dd/MM/yyyy hh:mm:ss a", item.getTimeStamp()).toUpperCase());
                }
                break;
            }
        }
        // The section header receives the full list, whether or not a default item matched.
        if (adapterListener1 != null) {
            adapterListener1.onListLoaded(list);
        }
    }

    // ─── master tabs ──────────────────────────────────────────────────────

    private void setupMasterTabs() {
        View tabs = rootView.findViewById(R.id.home_master_tabs);
        ArrayList<String> masterTypes = AppConfig.getInstance().masterTypes;
        // With fewer than two master types there is nothing to switch, so the tabs are hidden and
        // no listeners are set.
        if (masterTypes == null || masterTypes.size() < 2) {
            tabs.setVisibility(View.GONE);
            return;
        }
        tabs.setVisibility(View.VISIBLE);
        activeTabTextColor = ThemeColors.getColor("menu_segment_active_fg");
        activeTabColor = ThemeColors.getColor("menu_segment_active_bg");
        activeTabBorderColor = ThemeColors.getColor("menu_segment_active_bg");
        inactiveTabTextColor = ThemeColors.getColor("menu_segment_inactive_fg");
        inactiveTabColor = ThemeColors.getColor("menu_segment_inactive_bg");
        // Both states use the active background as their border colour.
        inactiveTabBorderColor = ThemeColors.getColor("menu_segment_active_bg");
        // Any other whichMaster, including null, marks the inventory tab as active.
        boolean design = "design_master".equalsIgnoreCase(AppConfig.getInstance().whichMaster);
        Button active = design ? designTabButton : inventoryTabButton;
        Button inactive = design ? inventoryTabButton : designTabButton;
        active.setTextColor(activeTabTextColor);
        active.setBackground(createTabBackground(activeTabColor, activeTabBorderColor));
        inactive.setTextColor(inactiveTabTextColor);
        inactive.setBackground(createTabBackground(inactiveTabColor, inactiveTabBorderColor));
        designTabButton.setOnClickListener(new DesignTabClickListener(this));
        inventoryTabButton.setOnClickListener(new InventoryTabClickListener(this));
    }

    // ─── banner pager ─────────────────────────────────────────────────────

    public final void setPagerAdapter(BrandingAdapter adapter) {
        // Does not post the timer; restartBannerTimer has to follow for rotation to start with the
        // new adapter.
        this.pagerAdapter = adapter;
        this.bannerIndex = 0;
    }

    public final BrandingAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    /** Moves to the next banner after the current one's pause (its maxLength, in ms). */
    public final void restartBannerTimer() {
        // Removed first so that at most one advance is ever pending.
        bannerHandler.removeCallbacks(bannerAdvance);
        // Rotation needs an adapter and at least two banners; otherwise the timer stays off.
        if (pagerAdapter == null || brandingItems == null || brandingItems.size() < 2) {
            return;
        }
        // Clamped to a valid index: bannerIndex 5 with 3 banners reads banner 2, and -1 reads
        // banner 0.
        int index = Math.min(Math.max(bannerIndex, 0), brandingItems.size() - 1);
        int pause = brandingItems.get(index).maxLength;
        // A pause of zero or less falls back to 3000 ms.
        bannerHandler.postDelayed(bannerAdvance, pause > 0 ? pause : 3000);
    }

    public static void restartBannerTimer(HomeFragment fragment) {
        // fragment must be non-null; it is dereferenced without a check.
        fragment.restartBannerTimer();
    }

    public final void setPopupHandler(CategoryClickListener handler) {
        this.popupHandler = handler;
    }

    public final void setSections(ArrayList<OrderSummary> sections) {
        // Stores the given list itself; later changes to it show up the next time addSections
        // runs.
        this.sections = sections;
    }

    // ─── layout access ────────────────────────────────────────────────────

    public final View getRootView() {
        return rootView;
    }

    public final LinearLayout getFirstTabLayout() {
        return firstTabLayout;
    }

    public final View getHeaderLayout() {
        return headerLayout;
    }

    public final View getOtherLayout() {
        return otherLayout;
    }

    public final LinearLayout getFeaturedLayout() {
        return featuredLayout;
    }

    public final LinearLayout getGoldRateLayout() {
        return goldRateLayout;
    }

    public final int getScreenWidth() {
        // The full display width in pixels, not the width of this fragment's view.
        return getResources().getDisplayMetrics().widthPixels;
    }

    public final int toPixels(float dp) {
        // Scales by display density and truncates: 2.5 dp at density 3.0 gives 7.5, stored as 7
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    // ─── backgrounds ──────────────────────────────────────────────────────

    /** A section title background: the body colour over a 2 dp underline in the highlight colour. */
    public final LayerDrawable createTwoToneBackground(int lineColor, int fillColor) {
        GradientDrawable line = new GradientDrawable();
        line.setColor(lineColor);
        GradientDrawable fill = new GradientDrawable();
        fill.setColor(fillColor);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{line, fill});
        // Only the fill layer is inset, by 2 dp at the bottom, which leaves a strip of line colour
        // showing below it (4 px at density 2).
        layers.setLayerInset(1, 0, 0, 0, toPixels(2.0f));
        return layers;
    }

    /** A rounded button outline: fill colour with a 1 dp stroke. */
    public static GradientDrawable createStrokedBackground(int strokeColor, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The radius 8 and stroke 2 are raw pixels, not dp, so they look thinner on dense screens.
        drawable.setCornerRadius(8.0f);
        drawable.setColor(fillColor);
        drawable.setStroke(2, strokeColor);
        return drawable;
    }

    public final GradientDrawable createSolidBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The radius goes through toPixels, so it stays 4 dp on any density.
        drawable.setCornerRadius(toPixels(4.0f));
        drawable.setColor(color);
        return drawable;
    }

    /** The colour at 10% opacity, rounded: the backdrop of the category / collection tabs. */
    public final GradientDrawable createTranslucentBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(toPixels(4.0f));
        // Alpha 26 of 255 is about 10%; red, for example, becomes argb(26, 255, 0, 0).
        drawable.setColor(Color.argb(26, Color.red(color), Color.green(color), Color.blue(color)));
        return drawable;
    }

    public static GradientDrawable createTabBackground(int fillColor, int borderColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Like createStrokedBackground, the radius 6 and stroke 2 are raw pixels, not dp.
        drawable.setCornerRadius(6.0f);
        drawable.setColor(fillColor);
        drawable.setStroke(2, borderColor);
        return drawable;
    }
}
