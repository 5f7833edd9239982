/*
 * Drives the home screen: a navigation drawer whose rows, labels and colors follow the string
 * settings and login data held in the AppConfig singleton, plus the toolbar menu, the bottom bar
 * and a fragment back stack. onCreate reads theme colors, sets up the toolbar and bottom bar, adds
 * one of two drawer layouts and wires its views in setupViews, then requests categories and static
 * pages and shows any prompts. onResume refreshes the cart badge, live rates and login-dependent
 * rows, and onPause and onStop tear the rate socket down. Server calls go through ApiClient with
 * listener objects that receive this activity. setupViews must run before onResume or
 * loadCategoryMenu, which use the views it stores.
 */
package com.evravan.jewelflowpro.feature_home;

import app.account.callbacks.CategoryClickListener;

import app.ui.AccountSession;
import app.ui.AppConfig;
import app.ui.DrawableUtils;
import app.ui.PhoneDialer;
import app.ui.UiHelper;
import app.ui.UserSession;

import checks.Preconditions;

import app.theme.AlertBuilder;
import app.theme.LiveRateManager;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;



import androidx.core.app.NotificationManagerCompat;

import app.compat.ContextCompatHelper;

import app.base.BaseActivity;

import app.callbacks.ActionHandler;

import app.home.HomeFragment;

import app.home.click.AllProductsClickListener;
import app.home.click.CategoriesListener;
import app.home.click.CheckoutFavouriteClickListener;
import app.home.click.DesignMasterTabClickListener;
import app.home.click.DialogDismissListener;
import app.home.click.DismissDialogClickListener;
import app.home.click.DismissDialogClickListener2;
import app.home.click.DistributorsListClickListener;
import app.home.click.FeaturedDesignsClickListener;
import app.home.click.FreshchatClickListener;
import app.home.click.GoldRateClickListener;
import app.home.click.InventoryMasterTabClickListener;
import app.home.click.KamOrderClickListener;
import app.home.click.LocationListListener;
import app.home.click.MasterDataListener;
import app.home.click.MyDistributorClickListener;
import app.home.click.NamedWishlistClickListener;
import app.home.click.NewsUpdatesClickListener;
import app.home.click.NoOpResponseListener;
import app.home.click.PastBulkOrderClickListener;
import app.home.click.ReferralCodeClickListener;
import app.home.click.RetailerListClickListener;
import app.home.click.SearchClickListener;
import app.home.click.ShareAppClickListener;
import app.home.click.SideBarClickListener;
import app.home.click.SideBarCollectionsListener;
import homemenu.StaticPagesResponseListener;
import app.home.click.WhatsAppContactListener;

import app.tabbar.BottomBar;
import app.tabbar.CartCountListener;

import app.adapter3.MenuAdapter;
import app.adapter3.MenuAdapter2;

import app.callbacks2.CancelCallback;
import app.callbacks2.EmptyItemListener;
import app.callbacks2.TabListener;

import app.category.ui.CategoryGridFragment;

import app.picker.OnboardingFragment;

import app.model.MenuItem2;

import app.ui.list.LocationListAdapter;

import app.lifecycle.CompanyCodeProvider;

import app.modules.SdkModuleAccess;

import app.network.ApiClient;

import app.util.MapUtils;

import app.totals.CartTotals;

import app.text.StringUtils;

import text.StringConcat;

import app.home.CollectionFlowCallback;

import app.home.CollectionTabListener;

import prefs.AppPreferences;
import app.prefs.PrefsStore;

import server.config.ApiConfig;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.WebSocket;
import org.java_websocket.enums.ReadyState;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.evravan.jewelflowpro.common.models.CardItem;
import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.common.models.KeyValuePair;
import com.evravan.jewelflowpro.common.models.StaticPage;
import com.evravan.jewelflowpro.feature_account.EditProfile;
import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;
import com.evravan.jewelflowpro.feature_account.RegistrationActivity;
import com.evravan.jewelflowpro.feature_cart_qr.QrCodeScanner;
import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;
import com.evravan.jewelflowpro.feature_category.CatSelectionActivity;
import com.evravan.jewelflowpro.feature_category.MultiCatSelectTreeActivity;
import com.evravan.jewelflowpro.feature_feedback.FeedbackActivity;
import com.evravan.jewelflowpro.feature_invite.InviteActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamOrderActivity;
import com.evravan.jewelflowpro.feature_keywordsearch.SearchInKeywords;
import com.evravan.jewelflowpro.feature_lead.AddLead;
import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistActivity;
import com.evravan.jewelflowpro.feature_notification.NotificationList;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_enquiries.AllEnquiries;
import com.evravan.jewelflowpro.feature_other.GiftCard;
import com.evravan.jewelflowpro.feature_other.ScanCodeActivity;
import com.evravan.jewelflowpro.feature_other.WebViewActivity;
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onBackStackChanged copies the fragment back stack depth into AppConfig.backStackCount and resets
 * the title when the depth reaches zero. Most fields are public, and many of the listener objects
 * built here are constructed with this activity.
 */
public class MainActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {

    /**
     * Static, so every instance of this activity shares it. setupViews resets it to a new empty
     * list, and loadCategoryMenu points it at AppConfig's design or inventory category list. After
     * that it refers to the same list object as AppConfig, not a copy, so a change made through
     * either reference shows through the other.
     */
    public static ArrayList<DesignCategory> currentCategories;
    /**
     * Disposed in both onPause and onStop, next to the live-rate teardown.
     */
    public final CompositeDisposable pendingRequests = new CompositeDisposable();
    /**
     * Created in onCreate before setupViews. It supplies baseUrl and apiPath, which
     * StringConcat.appendAndBuild joins with an endpoint name such as FetchCat or CallUs. callUs,
     * fetchCategories, fetchCollection, fetchCollectionCategory and handlePushSubscription
     * dereference it, so they need onCreate to have reached that point.
     */
    public ApiConfig apiUrlHelper;
    /**
     * Preference store opened in onCreate. onCreate reads feedback_open and feedback_type from it,
     * and handlePushSubscription reads getPendingFeedback to decide whether to open an order
     * screen.
     */
    public AppPreferences preferences;

    // UI Components
    public Intent pendingIntent;

    /**
     * Gets its click listener in setupViews. loadCategoryMenu hides it once it has built the
     * configured shortcode rows, because those rows can include their own call-us entry.
     */
    public TextView callUsText;
    /**
     * Its click target depends on which method set the listener last. onResume sets login for
     * logged-out users; loadCategoryMenu sets login or EditProfile depending on is_logged_in.
     */
    public LinearLayout loginRow;
    /**
     * Assigned only when onCreate adds the onboarding guide fragment.
     */
    public Fragment currentFragment;
    /**
     * Assigned in the onCreate guide branch and in openSubcategoryFragment, and null until one of
     * them runs. That is why onBackPressed checks it for null before popping; onBackStackChanged
     * reads it without that check.
     */
    public FragmentManager fragmentManager;
    /**
     * Holds the transaction most recently begun in this class. Each use fills it and commits it in
     * the same method, so it is never left open.
     */
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public LinearLayout sideMenu;
    public RecyclerView categoryRecyclerView;
    public RecyclerView collectionRecyclerView;
    public RecyclerView socialLinksRecyclerView;

    /**
     * Drawer sections looked up in setupViews. Their visibility is switched by settings checks in
     * setupViews, onResume and loadCategoryMenu, so the state seen on screen is whatever the last
     * of those left.
     */
    public LinearLayout loginHeaderLayout;
    public LinearLayout categoryListLayout;
    public LinearLayout featuredLayout;
    public LinearLayout pdfCatalogueLayout;
    public LinearLayout multiCategoryLayout;
    public LinearLayout staticPagesLayout;
    public LinearLayout socialLinksLayout;
    public LinearLayout inviteLayout;
    public LinearLayout leadLayout;
    public LinearLayout youtubeLayout;
    public LinearLayout shortlistLayout;
    public LinearLayout goldRateLayout;
    public LinearLayout retailerLayout;
    public LinearLayout distributorListLayout;
    public LinearLayout distributorRoleLayout;
    public LinearLayout allProductsLayout;
    public LinearLayout submitDesignLayout;
    public LinearLayout masterSwitchLayout;
    public LinearLayout browseByLayout;
    public LinearLayout kamLayout;
    public LinearLayout bulkOrderLayout;
    public LinearLayout goldRateBarLayout;
    public LinearLayout goldRateSectionLayout;
    public LinearLayout preferencesLayout;
    public LinearLayout newsLayout;

    /**
     * Drawer labels. setupViews tints them with headerTextColor or menuTextColor and fills several
     * from settings; welcomeText, userNameText and registerText are rewritten again by onResume
     * and loadCategoryMenu according to login state.
     */
    public TextView welcomeText;
    public TextView userNameText;
    public TextView registerText;
    public TextView accountBadgeText;
    public TextView sideMenuTitleText;
    public TextView featuredTitleText;
    public TextView featuredLabel;
    public TextView browseByText;
    public TextView allProductsText;
    public TextView allProductsLabel;
    public TextView inviteText;
    public TextView retailerHeaderText;
    public TextView myCatalogueHeaderText;
    public TextView staticPagesTitleText;
    public TextView socialLinksTitleText;
    public TextView distributorHeaderText;
    public TextView youtubeText;
    public TextView pdfCatalogueText;
    public TextView myCatalogueTitleText;
    public TextView myOrdersText;
    public TextView categoryTreeText;
    public TextView syodTitleText;
    public TextView kamTitleText;
    public TextView leadText;
    public TextView logoutText;
    public TextView bulkOrderTitleText;
    public TextView privacyPolicyText;
    public TextView newsText;
    public TextView notificationsText;
    public TextView goldRateMenuText;
    public TextView retailerTitleText;
    public TextView distributorTitleText;
    public TextView shortlistLabelText;
    public TextView preferencesTitleText;
    public TextView distributorRoleText;

    /**
     * Row arrow icons. setupViews sets one shared chevron drawable on fourteen of them and tints
     * every one with menuTextColor. loadCategoryMenu shows menuIconBlocked1 and hides
     * menuIconRetailer when user_blocked is Yes.
     */
    public ImageView menuIconWelcome;
    public ImageView menuIconProfile1;
    public ImageView menuIconRetailer;
    public ImageView menuIconBlocked1;
    public ImageView menuIconGoldRate;
    public ImageView menuIconBulkOrder;
    public ImageView menuIconDistributor;
    public ImageView menuIconStaticA;
    public ImageView menuIconAccount;
    public ImageView menuIconAccount1;
    public ImageView menuIconCart;
    public ImageView menuIconCategory;
    public ImageView menuIconHelp;
    public ImageView menuIconFaq;
    public ImageView menuIconMyCatalogue;
    public ImageView menuIconShare;
    public ImageView menuIconShortlist;
    public ImageView menuIconPreferences;
    public ImageView menuIconFeatured;
    public ImageView menuIconInvite1;
    public ImageView menuIconInstagram;
    public ImageView menuIconLead;
    public ProgressBar menuProgressBar;
    public View menuSeparator;

    /**
     * Segment buttons. inventoryButton and designButton form the master switch, shown only with
     * exactly two master types; browseTabButton and syodTabButton are looked up only when
     * collections are enabled for a logged-in user. All four take their colors from the segment
     * fields.
     */
    public Button inventoryButton;
    public Button designButton;
    public Button browseTabButton;
    public Button syodTabButton;

    /**
     * Filled while the share dialog is built in the drawer row handler, just before
     * ShareAppClickListener is attached. referralShareText keeps its empty default unless the user
     * has a referral code and menu_shareapp_show_referral_code is Yes.
     */
    public String shareText;
    public String referralShareText = "";

    // State flags
    public Boolean staticPagesEnabled;

    // Search related
    public MenuItem searchMenuItem;
    /**
     * Both search items are assigned in onCreateOptionsMenu and stay null until the options menu
     * is created. updateSearchMenuVisibility and onCreateOptionsMenu check them for null for that
     * reason.
     */
    public MenuItem qrSearchMenuItem;
    /**
     * A new bottom sheet is built each time the search item is tapped with a search style other
     * than listpresent; this field keeps the latest one.
     */
    public BottomSheetDialog searchBottomSheet;

    // Theme colors
    public int headerTextColor;
    /**
     * Theme colors read once in onCreate, together with headerTextColor, before setupViews applies
     * them. An int field left unread would stay 0, which Android treats as a fully transparent
     * color.
     */
    public int menuTextColor;
    public int badgeBackgroundColor;
    public int badgeForegroundColor;
    public int segmentActiveBg;
    public int segmentActiveFg;
    public int segmentInactiveBg;
    public int segmentInactiveFg;

    // Data holders
    public MenuAdapter categoryAdapter;
    /**
     * Rows of the flat category list. loadCategoryMenu replaces it with a new list on each call,
     * fills it from currentCategories and wraps it in categoryAdapter.
     */
    public ArrayList<KeyValuePair> categoryItems;
    public String currentSection = "";
    public String currentType = "";
    public String currentPath = "";
    public String currentCode = "";

    // Managers and helpers
    public ToolbarHelper toolbarHelper;
    /**
     * Created in onCreate with HOME selected. onResume hands it to CartCountListener for the
     * CartCount request it sends on every resume.
     */
    public BottomBar bottomBarHelper;
    /**
     * Null until an onResume finds one of the gold-rate settings on. Each such onResume replaces
     * it with a new manager, and onPause and onStop clear its listener, close its socket and
     * dispose its disposables.
     */
    public LiveRateManager liveRateManager = null;
    /**
     * CallUsDialog stores here the AlertDialog it creates and shows.
     */
    public AlertDialog callUsDialog;

    public final ArrayList<CardItem> cardItems = new ArrayList<>();

    /**
     * Opens the home screen with the given intent flags and without the open_drawer extra.
     */
    public static void startMainActivity(Context context, int flags) {
        startMainActivityWithFlags(context, flags, Boolean.FALSE);
    }

    /**
     * openDrawer is unboxed by the if, so it must not be null. When true, open_drawer is stored as
     * the string "true", so a reader has to fetch it as a string extra. The caller's context
     * starts the activity, so unless flags include FLAG_ACTIVITY_NEW_TASK the context should be an
     * Activity.
     */
    public static void startMainActivityWithFlags(Context context, int flags, Boolean openDrawer) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(flags);
        if (openDrawer) {
            intent.putExtra("open_drawer", "true");
        }
        context.startActivity(intent);
    }

    /**
     * Builds one StaticPage from a menu JSON object and appends it to list, recursing so each
     * submenu entry becomes a StaticPage inside page.submenu. id, item, position, show_submenu and
     * submenu are required: org.json getString and getJSONArray throw JSONException for a missing
     * key, and that aborts the whole parse. The parent is appended only after its whole subtree
     * has been parsed.
     */
    public static void parseStaticPage(JSONObject object, ArrayList list) throws JSONException {
        String id = object.getString("id");
        String item = object.getString("item");
        String position = object.getString("position");
        String pagesId = object.has("pages_id") ? object.getString("pages_id") : "";
        // static_pages_id wins when present; otherwise pages_id is used, and with neither key the
        // value is "". Example: an object holding only pages_id "7" gives staticPagesId "7".
        // type_of_link and url default to "" in the same way.
        String staticPagesId = object.has("static_pages_id") ? object.getString("static_pages_id") : pagesId;
        String typeOfLink = object.has("type_of_link") ? object.getString("type_of_link") : "";
        String url = object.has("url") ? object.getString("url") : "";
        String showSubmenu = object.getString("show_submenu");
        StaticPage page = new StaticPage(id, item, position, staticPagesId, showSubmenu, typeOfLink, url);
        page.submenu = new ArrayList<>();
        // Example: an item whose submenu holds two objects, the first with a one-entry submenu of
        // its own, yields one page with two submenu pages, and the first of those carries one more
        // page.
        JSONArray submenu = object.getJSONArray("submenu");
        if (submenu.length() > 0) {
            for (int i = 0; i < submenu.length(); i++) {
                parseStaticPage(submenu.getJSONObject(i), page.submenu);
            }
        }
        list.add(page);
    }

    /**
     * Static, so drawer row handlers can call it with the activity. It builds a fresh ApiConfig
     * instead of reusing apiUrlHelper, posts company_code and user_id to the Whatsapp endpoint,
     * and hands the response to WhatsAppContactListener.
     */
    public static void requestWhatsappLink(MainActivity activity) {
        ApiConfig urlHelper = new ApiConfig(activity);
        String link = StringConcat.appendAndBuild(new StringBuilder().append(urlHelper.baseUrl), urlHelper.apiPath, "Whatsapp");
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("user_id", UserSession.prefs.getUserId());
        ApiClient.request(activity, link, params, true, "MainActivity", "Whatsapp", new WhatsAppContactListener(activity));
    }

    /**
     * finishAffinity finishes this activity and every activity below it in the current task that
     * shares its affinity. The exit confirmation in onBackPressed calls it before clearing
     * notifications.
     */
    public static void closeApp(MainActivity activity) {
        activity.finishAffinity();
    }

    /**
     * Converts one FetchCat category object, then its subcategory array recursively, into a
     * DesignCategory appended to list. Keys land in fields with other names, for example position
     * goes to imageUrl, product_count to note and img_type to price, so readers must use the
     * fields as mapped here. id, cat_name, short_code, position, product_count, img_type,
     * default_sort, show_homescreen and subcategory are required; a missing one throws
     * JSONException.
     */
    public static void parseCategory(JSONObject object, ArrayList list) throws JSONException {
        DesignCategory category = new DesignCategory();
        category.code = object.getString("id");
        category.name = object.getString("cat_name");
        category.description = object.getString("short_code");
        category.imageUrl = object.getString("position");
        category.note = object.getString("product_count");
        category.price = object.getString("img_type");
        if (object.has("story_android_img")) {
            category.groupName = object.getString("story_android_img");
        }
        if (object.has("category_desc")) {
            category.subtitle = object.getString("category_desc");
        }
        if (object.has("category_img")) {
            category.title = object.getString("category_img");
        }
        if (object.has("show_atc_matrix")) {
            category.material = object.getString("show_atc_matrix");
        }
        if (object.has("mode")) {
            category.categoryName = object.getString("mode");
        }
        if (object.has("collection_id")) {
            category.stone = object.getString("collection_id");
        }
        if (object.has("category_id")) {
            category.shape = object.getString("category_id");
        }
        if (object.has("show_subcat")) {
            category.visibleFlag = object.getString("show_subcat");
        }
        // Side effect on shared state: each category that carries is_cat_allocated overwrites the
        // same key in AppConfig's loginData. After a full parse the value from the last such
        // category in parse order remains.
        if (object.has("is_cat_allocated")) {
            String value = object.getString("is_cat_allocated");
            HashMap<String, String> loginData = AppConfig.getInstance().loginData;
            loginData.put("is_cat_allocated", value);
        }
        // The mapping is crossed: branding_text_fg_color sets backgroundColor and
        // branding_text_bg_color sets textColor. Values are trimmed before ThemeColors.parseColor;
        // a missing or whitespace-only value falls back to black for backgroundColor and white for
        // textColor.
        if (object.has("branding_text_fg_color") && !object.getString("branding_text_fg_color").trim().isEmpty()) {
            category.backgroundColor = ThemeColors.parseColor(object.getString("branding_text_fg_color").trim());
        } else {
            category.backgroundColor = Color.BLACK;
        }
        if (object.has("branding_text_bg_color") && !object.getString("branding_text_bg_color").trim().isEmpty()) {
            category.textColor = ThemeColors.parseColor(object.getString("branding_text_bg_color").trim());
        } else {
            category.textColor = Color.WHITE;
        }
        if (object.has("subcategory_view_style")) {
            category.size = object.getString("subcategory_view_style");
        }
        if (object.has("display_style_for_imagebutton")) {
            category.length = object.getString("display_style_for_imagebutton");
        }
        if (object.has("subcategory_height_ratio")) {
            category.width = object.getString("subcategory_height_ratio");
        }
        category.unit = object.getString("default_sort");
        category.parentCode = object.getString("show_homescreen");
        JSONArray subcategories = object.getJSONArray("subcategory");
        category.children = new ArrayList<>();
        // Only a category with at least one subcategory gets the synthetic leading entry, so
        // children is empty for a leaf and holds n + 1 entries for n subcategories. Example: two
        // subcategories give children [All, first, second].
        if (subcategories.length() > 0) {
            // Leading "All" entry that mirrors the parent category
            DesignCategory allCategory = new DesignCategory();
            allCategory.code = category.code;
            // category_text_case must be present in settings, because get returns null for a
            // missing key and equalsIgnoreCase would then run on null. upper_case in any letter
            // case gives "ALL", any other value "All".
            if (AppConfig.getInstance().settings.get("category_text_case").equalsIgnoreCase("upper_case")) {
                allCategory.name = "ALL";
            } else {
                allCategory.name = "All";
            }
            allCategory.description = "All";
            // For parsed categories imageUrl holds the server's position, so "-1" keeps this entry
            // apart from server values. The entry reuses the parent's code instead of an id of its
            // own.
            allCategory.imageUrl = "-1";
            allCategory.note = category.note;
            allCategory.title = category.title;
            allCategory.price = category.price;
            allCategory.unit = category.unit;
            allCategory.groupName = category.groupName;
            allCategory.parentCode = "0";
            allCategory.material = category.material;
            allCategory.categoryName = category.categoryName;
            allCategory.stone = category.stone;
            allCategory.shape = category.shape;
            allCategory.children = new ArrayList<>();
            allCategory.backgroundColor = category.backgroundColor;
            allCategory.textColor = category.textColor;
            allCategory.visibleFlag = category.visibleFlag;
            allCategory.size = category.size;
            allCategory.length = category.length;
            allCategory.width = category.width;
            // This second assignment replaces the "0" set above, so the entry ends with the
            // parent's show_homescreen value in parentCode.
            allCategory.parentCode = category.parentCode;
            category.children.add(allCategory);
        }
        // Subcategories go through this same method, so a nested category with children of its own
        // also gets its own All entry.
        for (int i = 0; i < subcategories.length(); i++) {
            parseCategory(subcategories.getJSONObject(i), category.children);
        }
        list.add(category);
    }

    /**
     * NEW_TASK with CLEAR_TASK removes every activity in the task before this one starts, leaving
     * the home screen as the only one; NO_ANIMATION suppresses the transition. NEW_TASK also lets
     * a non-activity context call it.
     */
    public static void startHomeCleared(Context context) {
        startMainActivityWithFlags(context, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK, Boolean.FALSE);
    }

    /**
     * Reads fragmentManager without a null check, so it relies on that field having been set by
     * the onCreate guide branch or by openSubcategoryFragment. When the depth drops to zero, for
     * instance after the last subcategory grid is popped, the title is reset to a fixed string
     * resource.
     */
    @Override
    public final void onBackStackChanged() {
        AppConfig.getInstance().backStackCount = fragmentManager.getBackStackEntryCount();
        if (AppConfig.getInstance().backStackCount == 0) {
            setTitle(2131951755);
        }
    }

    /**
     * Shows a CategoryGridFragment for a category's children, replacing whatever fragment the
     * container holds, and records the change on the back stack as subcat1 so Back returns to the
     * previous fragment. subcategories must hold DesignCategory items, because the first is cast
     * to read width, and they must be Parcelable for putParcelableArrayList.
     */
    public final void openSubcategoryFragment(String catName, String mode, ArrayList subcategories) {
        // The grid's height ratio comes from the first child's width, which parseCategory fills
        // from subcategory_height_ratio; an empty list falls back to "1". With children from
        // parseCategory the first entry is the synthetic All entry, which copies the parent's
        // ratio.
        String subcategoryRatio = subcategories.size() > 0 ? ((DesignCategory) subcategories.get(0)).width : "1";
        fragmentManager = getSupportFragmentManager();
        Fragment fragment = new CategoryGridFragment();
        FragmentManager manager = fragmentManager;
        fragmentTransaction = manager.beginTransaction();

        Bundle args = new Bundle();
        args.putParcelableArrayList("subcat", subcategories);
        args.putString("selectedCatName", catName);
        args.putString("catMode", mode);
        args.putString("subcategory_height_ratio", subcategoryRatio);

        fragment.setArguments(args);
        // The four animations apply in the order enter, exit, popEnter, popExit, so the last two
        // run when Back pops this entry.
        fragmentTransaction.setCustomAnimations(com.evravan.jewelflowpro.R.anim.main_slide_in_right, com.evravan.jewelflowpro.R.anim.main_slide_out_left, com.evravan.jewelflowpro.R.anim.main_slide_in_left, com.evravan.jewelflowpro.R.anim.main_slide_out_right);
        fragmentTransaction.replace(2131363390, fragment, null);
        fragmentTransaction.addToBackStack("subcat1");
        fragmentTransaction.commit();

        // Runs the commit synchronously, so the fragment is attached and the back stack updated by
        // the time this method returns, rather than on a later main-thread pass.
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Asks the CallUs endpoint for contact numbers and acts on how many come back: one entry is
     * dialed at once, several open CallUsDialog, none shows a toast. onStart and onError are
     * empty, so a failed request shows nothing to the user.
     */
    public final void callUs() {
        String apiUrl = StringConcat.appendAndBuild(new StringBuilder().append(apiUrlHelper.baseUrl), apiUrlHelper.apiPath, "CallUs");
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("user_id", UserSession.prefs.getUserId());

        ApiClient.request(
                this,
                apiUrl,
                params,
                false,
                "MainActivity",
                "CallUs",
                new ApiClient.ApiCallback() {

                    @Override
                    public final void onStart() {
                    }

                    @Override
                    public final void onSuccess(String responseBody) {
                        try {
                            ArrayList<Map<String, String>> locationList = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(responseBody);

                            // Each array item must have location and contact_no. A missing key
                            // throws JSONException, which the catch below only prints, so neither
                            // a dial nor a dialog follows. mapurl is stored empty for the list
                            // adapter.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Map<String, String> locationData = new HashMap<>(2);
                                JSONObject item = jsonArray.getJSONObject(i);
                                locationData.put("location", item.getString("location"));
                                locationData.put("contact", item.getString("contact_no"));
                                locationData.put("mapurl", "");
                                locationList.add(locationData);
                            }

                            int locationCount = locationList.size();
                            if (locationCount > 0) {
                                // Example: a response of one item with contact_no 123 passes 123
                                // to PhoneDialer.dial at once; a second item in the array opens
                                // the picker dialog instead.
                                if (locationList.size() == 1) {
                                    String phoneNumber = locationList.get(0).get("contact");
                                    PhoneDialer.dial(MainActivity.this, phoneNumber);
                                } else {
                                    // Constructing CallUsDialog is enough, since its constructor
                                    // builds and shows the dialog; the reference is not kept here.
                                    new CallUsDialog(MainActivity.this, locationList);
                                }
                            } else {
                                ThemeColors.showToast(MainActivity.this, Toast.LENGTH_SHORT, "No data found");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public final void onError(VolleyError error) {
                    }
                }
        );
    }

    /**
     * Loads the category tree for one master type from FetchCat, posting user_id, which_master and
     * company_code. The numeric arguments to ApiClient are passed as they stand, and
     * MasterDataListener receives this activity plus reload, callback, whichMaster, mode and
     * fromMasterSwitch to handle the response.
     */
    public final void fetchCategories(String userId, String whichMaster, int mode, boolean reload, boolean fromMasterSwitch,
                                      CancelCallback callback) {
        String apiUrl = StringConcat.appendAndBuild(new StringBuilder().append(apiUrlHelper.baseUrl), apiUrlHelper.apiPath, "FetchCat");
        HashMap params = MapUtils.mapOf("user_id", userId, "which_master", whichMaster);
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        ApiClient.request(this, apiUrl, params, 200000, 1, false, "MainActivity", "FetchCat",
                new MasterDataListener(this, reload, callback, whichMaster, mode, fromMasterSwitch));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 3662 reloads the current master's categories, with mode
        // 1, no reload, not from the master switch and no callback; any other result is left to
        // the superclass.
        if (requestCode == 3662 && resultCode == RESULT_OK) {
            fetchCategories(UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"), AppConfig.getInstance().whichMaster,
                    1, false, false, null);
        }
    }

    /**
     * In both branches Back first pops a fragment when the back stack has one. Only with an empty
     * stack does the setting matter: android_confirm_on_app_exit set to Yes shows a confirmation
     * before exiting, and any other value hands Back to the default handling.
     */
    @Override
    public final void onBackPressed() {
        if (AppConfig.getInstance().settings.get("android_confirm_on_app_exit").equalsIgnoreCase("Yes")) {
            FragmentManager manager = this.fragmentManager;
            // fragmentManager stays null until a fragment has been shown through it; in that case
            // Back goes straight to the exit handling.
            if (manager != null && manager.getBackStackEntryCount() > 0) {
                this.fragmentManager.popBackStack();
            } else {
                AlertBuilder builder = AlertBuilder.create(this);
                builder.setMessage("Exit App", true);
                builder.setSubtitle("Are you sure, you want to close the application?", true);
                builder.setPositiveButton("Yes");
                builder.setNegativeButton("No", true);
                builder.showCloseButton = Boolean.FALSE;
                builder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"),
                        ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                builder.iconType = 4;
                builder.buttonListener = new AlertBuilder.ButtonListener() {
                    @Override
                    public final void onNegative() {
                    }

                    @Override
                    public final void onPositive() {
                        MainActivity.closeApp(MainActivity.this);
                        SdkModuleAccess.getSdkModules().getNotifications().clearAllNotifications();
                    }
                };
                builder.show();
            }
        } else {
            FragmentManager manager = this.fragmentManager;
            if (manager != null && manager.getBackStackEntryCount() > 0) {
                this.fragmentManager.popBackStack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any of the findViewById calls that follow.
        setContentView(2131558482);

        preferences = new AppPreferences(this, "valvaro");
        // Colors are read before setupViews, which applies them to drawer text, badges and segment
        // buttons.
        headerTextColor = ThemeColors.getColor("menu_header_text_color");
        menuTextColor = ThemeColors.getColor("menu_text_color");
        ThemeColors.getColor("btn_primary_color");
        ThemeColors.getColor("btn_primary_foreground_color");
        ThemeColors.getColor("btn_secondary_foreground_color");
        badgeBackgroundColor = ThemeColors.getColor("count_badge_background");
        badgeForegroundColor = ThemeColors.getColor("count_badge_foreground");
        segmentActiveBg = ThemeColors.getColor("menu_segment_active_bg");
        segmentActiveFg = ThemeColors.getColor("menu_segment_active_fg");
        segmentInactiveBg = ThemeColors.getColor("menu_segment_inactive_bg");
        segmentInactiveFg = ThemeColors.getColor("menu_segment_inactive_fg");

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        drawerLayout = (DrawerLayout) findViewById(2131362324);
        drawerLayout.setBackgroundColor(ThemeColors.getColor("body_background"));

        toolbarHelper = new ToolbarHelper();
        // Creates the shared AccountSession on first use; onCreateOptionsMenu repeats the same
        // check.
        if (AccountSession.instance == null) {
            AccountSession.instance = new AccountSession();
        }
        HashMap<String, String> appSettings = AppConfig.getInstance().settings;
        String appName;
        // Falls back to a built-in title when settings is null or has no navigation_title_string.
        // toUpperCase without a locale uses the device default locale before the title reaches the
        // toolbar.
        if (appSettings == null || (appName = appSettings.get("navigation_title_string")) == null) {
            appName = "ValvaRo";
        }

        toolbarHelper.setup(this, drawerLayout, appName.toUpperCase());
        LinearLayout bottomNavView = (LinearLayout) findViewById(2131363012);
        // The bottom bar starts with HOME selected; onResume later uses it for the cart count
        // request.
        bottomBarHelper = new BottomBar(this, MenuItem2.HOME, bottomNavView, true);

        // Show app guide if enabled
        if (AppConfig.getInstance().settings.containsKey("show_app_guide")
                && AppConfig.getInstance().settings.get("show_app_guide").equalsIgnoreCase("YES")) {
            // The guide check needs show_app_guide present and equal to YES in any case;
            // containsKey guards the get in the condition. The home flag is read from a separate
            // settings store with "0" as its default, so a fresh install reads "0".
            String guideValue = new PrefsStore(this, "valvaroSettings").getString("home", "0");
            View pickerContainer = (FrameLayout) findViewById(2131362511);

            // The guide shows only while the "home" flag in valvaroSettings is still "0". It is
            // put on the back stack so Back dismisses it.
            if (guideValue.equals("0")) {
                // The guide container is shown, and the fragment is added into it with add, which
                // places the guide there without removing any other fragment.
                pickerContainer.setVisibility(View.VISIBLE);
                fragmentManager = getSupportFragmentManager();
                currentFragment = new OnboardingFragment();
                FragmentManager manager = fragmentManager;
                fragmentTransaction = manager.beginTransaction();

                Bundle args = new Bundle();
                args.putString("for_which", "home");
                currentFragment.setArguments(args);

                fragmentTransaction.add(2131362511, currentFragment, null);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            } else {
                pickerContainer.setVisibility(View.GONE);
            }
        }

        // Must be assigned before setupViews, which unboxes it; it also decides below whether the
        // static pages request is sent.
        staticPagesEnabled = AppConfig.getInstance().settings.get("static_pages_enabled").equalsIgnoreCase("Yes");
        apiUrlHelper = new ApiConfig(this);
        navigationView = (NavigationView) findViewById(2131363496);

        // app_menu_breakup set to single selects one drawer layout and any other value the other.
        // setupViews looks up and casts its views in whichever layout was added, so both layouts
        // need the ids it uses.
        View navContentView = AppConfig.getInstance().settings.get("app_menu_breakup").equalsIgnoreCase("single")
                ? getLayoutInflater().inflate(2131558951, null, false)
                : getLayoutInflater().inflate(2131558932, null, false);

        navigationView.addView(navContentView);
        setupViews();

        // Load categories
        ArrayList<String> masterTypes = AppConfig.getInstance().masterTypes;
        UserSession.UserPrefs prefs = UserSession.prefs;
        // Mode 2 is passed when more than one master type is configured and mode 1 otherwise,
        // including when masterTypes is null; the mode goes to MasterDataListener through
        // fetchCategories.
        if (masterTypes != null && AppConfig.getInstance().masterTypes.size() > 1) {
            fetchCategories(UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"), AppConfig.getInstance().whichMaster, 2, false, false, null);
        } else {
            fetchCategories(UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"), AppConfig.getInstance().whichMaster, 1, false, false, null);
        }

        // The FetchStaticpages request is sent only when static pages are enabled, and
        // StaticPagesResponseListener receives this activity to handle its response.
        if (staticPagesEnabled) {
            String apiUrl = StringConcat.appendAndBuild(new StringBuilder().append(apiUrlHelper.baseUrl), apiUrlHelper.apiPath, "FetchStaticpages");
            HashMap<String, String> params = new HashMap<>();
            params.put("company_code", CompanyCodeProvider.getCompanyCode());
            ApiClient.request(this, apiUrl, params, false, "MainActivity", "FetchStaticPages",
                    new StaticPagesResponseListener(this));
        }

        // Set watermark for non-logged-in users
        if (!UserSession.UserPrefs.isLoggedIn()) {
            // Watermark values are copied from settings only for logged-out users; for logged-in
            // users the AppConfig fields keep whatever they held before.
            AppConfig.getInstance().watermark = AppConfig.getInstance().settings.get("show_watermark");
            AppConfig.getInstance().watermarkStyle = AppConfig.getInstance().settings.get("watermark_style");
        }

        // Handle pending feedback
        if (preferences.getBoolean("feedback_open", false)) {
            // A pending feedback flag reopens the feedback screen. kam_order feedback also needs
            // force_kam_feedback; order feedback needs both hasPlacedOrder and
            // force_order_feedback. Example: feedback_open true, feedback_type order and
            // hasPlacedOrder false open nothing.
            if (preferences.getString("feedback_type", "0").equals("kam_order")) {
                if (AppConfig.getInstance().settings.get("force_kam_feedback").equalsIgnoreCase("Yes")) {
                    Intent feedbackIntent = new Intent(this, FeedbackActivity.class);
                    feedbackIntent.putExtra("msg", "");
                    feedbackIntent.putExtra("title", AppConfig.getInstance().settings.get("kam_confirmation_alert_title_with_feedback"));
                    feedbackIntent.putExtra("subtitle", AppConfig.getInstance().settings.get("kam_feedback_force_resume_alert_subtitle_text"));
                    feedbackIntent.putExtra("fromcome", "MainActivity");
                    feedbackIntent.putExtra("feedbackType", "kamOrder");
                    startActivity(feedbackIntent);
                }
            } else if (preferences.getString("feedback_type", "0").equals("order") && AppConfig.getInstance().hasPlacedOrder
                    && AppConfig.getInstance().settings.get("force_order_feedback").equalsIgnoreCase("Yes")) {
                Intent feedbackIntent = new Intent(this, FeedbackActivity.class);
                feedbackIntent.putExtra("msg", "");
                feedbackIntent.putExtra("title", AppConfig.getInstance().settings.get("normal_order_feedback_force_resume_alert_title_text"));
                feedbackIntent.putExtra("subtitle", AppConfig.getInstance().settings.get("normal_order_feedback_force_resume_alert_subtitle_text"));
                feedbackIntent.putExtra("fromcome", "MainActivity");
                feedbackIntent.putExtra("feedbackType", "order");
                startActivity(feedbackIntent);
            }
        }

        // Ask once for push notifications when they are disabled
        if (AppConfig.getInstance().settings.get("notification_prompt_enable").equalsIgnoreCase("Yes")) {
            // The prompt opens only when notifications are off for the app, first_login is not 1,
            // and it has not been shown before in this AppConfig instance.
            boolean firstLogin = UserSession.UserPrefs.getSetting("first_login", "0").equalsIgnoreCase("1");
            boolean notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
            if (!AppConfig.getInstance().pushPromptShown && !notificationsEnabled && !firstLogin) {
                new PrefsStore(this, "valvaro_push_notification").save_action("ENABLE_PUSH");
                Intent pushIntent = new Intent(this, PushAlertActivity.class);
                pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(pushIntent);
            }
            // Set even when the prompt was not shown, so later onCreate calls skip the check while
            // this AppConfig instance lives.
            AppConfig.getInstance().pushPromptShown = true;
        }

        // Maintenance mode
        if (AppConfig.getInstance().settings.get("payment_mode").equalsIgnoreCase("Yes")) {
            // With payment_mode set to Yes a dialog without buttons and with setCancelable false
            // is shown, so Back and outside taps do not close it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Application is in maintenance mode.");
            builder.setCancelable(false);
            builder.create().show();
        }

        // maintance_mode blocks logged-in users the same way, except those whose user type is 14
        // or 15.
        if (AppConfig.getInstance().settings.get("maintance_mode").equalsIgnoreCase("Yes") && UserSession.UserPrefs.isLoggedIn()) {
            String clientType = UserSession.UserPrefs.getUserType();
            if (!clientType.equalsIgnoreCase("14") && !clientType.equalsIgnoreCase("15")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getText(2131951758));
                builder.setCancelable(false);
                builder.create().show();
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the toolbar menu and tints each item icon that exists with
        // nav_bar_foreground_color through an SRC_ATOP filter.
        getMenuInflater().inflate(2131689477, menu);
        int iconColor = ThemeColors.getColor("nav_bar_foreground_color");
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() != null) {
                menu.getItem(i).getIcon().setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() != null) {
                menu.getItem(i).getIcon().setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
            }
        }

        // With the setting at no the search item is hidden here; updateSearchMenuVisibility below
        // derives its visibility again from the same setting and the current master.
        if (AppConfig.getInstance().settings.get("show_search_on_online_app").equalsIgnoreCase("no")) {
            menu.findItem(2131361982).setVisible(false);
        }

        searchMenuItem = menu.findItem(2131361982);
        qrSearchMenuItem = menu.findItem(2131361981);

        new Handler(Looper.getMainLooper()).post(() -> findViewById(2131361982));

        updateSearchMenuVisibility();

        // Two items are hidden unconditionally; one of them is the account item that
        // onOptionsItemSelected handles.
        menu.findItem(2131361979).setVisible(false);
        if (AccountSession.instance == null) {
            AccountSession.instance = new AccountSession();
        }
        menu.findItem(2131361963).setVisible(false);

        MenuItem qrItem = qrSearchMenuItem;
        // The QR search item shows only when show_product_search_via_qrcode is Yes. Returning true
        // lets the menu be displayed.
        if (qrItem != null) {
            qrItem.setVisible(AppConfig.getInstance().settings.get("show_product_search_via_qrcode").equalsIgnoreCase("Yes"));
        }

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handles four item ids; every path, handled or not, ends in the superclass call, whose
        // result is returned.
        int itemId = item.getItemId();

        if (itemId == 2131361982) {
            // listpresent opens the keyword search screen; any other style builds a bottom sheet
            // with an input, a close control and a search button, titled from
            // product_search_label.
            if (AppConfig.getInstance().settings.get("app_search_style").equalsIgnoreCase("listpresent")) {
                startActivity(new Intent(this, SearchInKeywords.class));
            } else {
                View bottomSheetView = getLayoutInflater().inflate(2131558945, null);
                TextView headerText = (TextView) bottomSheetView.findViewById(2131363785);
                MaterialEditText searchInput = (MaterialEditText) bottomSheetView.findViewById(2131362412);
                headerText.setText(AppConfig.getInstance().settings.get("product_search_label"));

                searchBottomSheet = new BottomSheetDialog(this);
                searchBottomSheet.setContentView(bottomSheetView);
                searchInput.setHint(getString(2131951996) + " " + AppConfig.getInstance().settings.get("product_search_label"));
                searchBottomSheet.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                // The behavior is looked up from the content view's parent, which exists only
                // after setContentView above, so this line has to follow it. On tablets the peek
                // height is set to 600 pixels.
                BottomSheetBehavior behavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }

                if (UiHelper.isTablet(this)) {
                    behavior.setPeekHeight(600);
                }

                bottomSheetView.findViewById(2131362062).setOnClickListener(new DismissDialogClickListener2(this));
                Button searchBtn = (Button) bottomSheetView.findViewById(2131362083);
                searchBtn.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));

                // Button text is black when statusBarColorMode is light and white otherwise, on a
                // background of nav_bar_bg_color.
                if (CompanyCodeProvider.statusBarColorMode.equalsIgnoreCase("light")) {
                    searchBtn.setTextColor(Color.BLACK);
                } else {
                    searchBtn.setTextColor(Color.WHITE);
                }

                // SearchClickListener receives the input field along with this activity.
                bottomSheetView.findViewById(2131362083).setOnClickListener(new SearchClickListener(this, searchInput));
                ((View) bottomSheetView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
                searchBottomSheet.show();
                // The dismiss listener is attached right after show; DialogDismissListener
                // receives this activity.
                searchBottomSheet.setOnDismissListener(new DialogDismissListener(this));
            }

        } else if (itemId == 2131363516) {
            startActivity(new Intent(this, NotificationList.class));

        } else if (itemId == 2131361963) {
            Intent intent = new Intent(this, MyAccountActivityNew.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("from", "home");
            startActivity(intent);

        } else if (itemId == 2131361981) {
            // With the QR setting Yes the product scanner opens in product_search_via_qrcode mode;
            // otherwise the general scan screen opens.
            if (AppConfig.getInstance().settings.get("show_product_search_via_qrcode").equalsIgnoreCase("Yes")) {
                Intent intent = new Intent(this, QrCodeScanner.class);
                intent.putExtra("mode", "product_search_via_qrcode");
                startActivity(intent);
            } else {
                startActivity(new Intent(this, ScanCodeActivity.class));
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        // The listener is cleared first so no rate callbacks reach this activity while it is in
        // the background. The socket is closed unless already closed, then dropped. onStop repeats
        // this, so the teardown must tolerate running twice.
        pendingRequests.dispose();
        LiveRateManager rateManager = this.liveRateManager;
        if (rateManager != null) {
            rateManager.listener = null;
            WebSocketClient socket = rateManager.socket;
            if (socket != null) {
                WebSocket connection = socket.getConnection();
                if (connection.getReadyState() != ReadyState.CLOSED) {
                    socket.close();
                }
                rateManager.socket = null;
            }
            // The manager's disposables are disposed after the socket step, whether or not a
            // socket existed.
            rateManager.disposables.dispose();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // rateAppPending together with show_rate_app_on_order starts a Play in-app review request,
        // using the application context when there is one. rateAppPending is not cleared in this
        // method, so each resume repeats the request while it stays set.
        if (AppConfig.getInstance().rateAppPending
                && AppConfig.getInstance().settings.get("show_rate_app_on_order").equalsIgnoreCase("Yes")) {
            Context applicationContext = getApplicationContext();
            Context context = applicationContext == null ? this : applicationContext;
            // Play in-app review: ActionHandler launches the flow once the request succeeds.
            ReviewManager reviewFlowManager = ReviewManagerFactory.create(context);
            Task task = reviewFlowManager.requestReviewFlow();
            task.addOnCompleteListener(new ActionHandler(5, this, reviewFlowManager));
        }

        // Refresh the cart badge in the bottom bar
        BottomBar bottomBar = bottomBarHelper;
        UserSession.UserPrefs prefs = UserSession.prefs;
        String userId = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id");
        ApiConfig cartConfig = new ApiConfig((Context) this);
        // The cart count is fetched again on every resume with table temp_cart, user_id,
        // company_code and AppConfig's sessionId, so the badge reflects carts changed on other
        // screens.
        String cartUrl = StringConcat.appendAndBuild(new StringBuilder().append(cartConfig.baseUrl), cartConfig.apiPath, "Cart/CartCount");
        HashMap cartParams = MapUtils.mapOf("table", "temp_cart", "user_id", userId);
        cartParams.put("company_code", CompanyCodeProvider.getCompanyCode());
        cartParams.put("session_id", AppConfig.getInstance().sessionId);
        ApiClient.request(this, cartUrl, cartParams, "Bottom bar", "CartCount", new CartCountListener(bottomBar));

        View catalogueView = loginHeaderLayout;
        if (catalogueView != null) {
            catalogueView.setVisibility(View.VISIBLE);
        }

        // pdfCatalogueLayout was looked up in setupViews; its visibility follows
        // show_pdf_catalogue again on each resume.
        if (AppConfig.getInstance().settings.get("show_pdf_catalogue").equalsIgnoreCase("Yes")) {
            pdfCatalogueLayout.setVisibility(View.VISIBLE);
        } else {
            pdfCatalogueLayout.setVisibility(View.GONE);
        }

        // Both gold rate layouts are hidden at the start of every resume, before any rate manager
        // is started.
        goldRateBarLayout.setVisibility(View.GONE);
        goldRateSectionLayout.setVisibility(View.GONE);

        // Setup gold rate updates
        if (AppConfig.getInstance().settings.get("show_gold_rate_in_app").equalsIgnoreCase("yes")
                || AppConfig.getInstance().settings.get("show_gold_rate_homescreen_bar").equalsIgnoreCase("yes")
                || AppConfig.getInstance().settings.get("show_gold_rate_homescreen_section").equalsIgnoreCase("yes")
                || AppConfig.getInstance().settings.get("show_gold_rate_homescreen_collectionview").equalsIgnoreCase("yes")) {

            // Any of the four gold-rate settings set to yes starts a new LiveRateManager for the
            // home screen. The previous manager's socket was closed in onPause, and this one
            // replaces it in liveRateManager.
            LiveRateManager rateManager = new LiveRateManager(this, "home", "");
            liveRateManager = rateManager;
            rateManager.listener = new LiveRateManager.RateListener() {
                @Override
                public final void onRateUpdate(String rateType, ArrayList rateDataList) {
                    // Updates are posted to the UI thread with runOnUiThread. With socket rates
                    // they are forwarded only while HomeFragment.rateUpdater is set and the list
                    // is non-empty. Example with socket rates and the homescreen bar on: a
                    // rateType equal to live_rate_homescreen_default_shortcode goes to
                    // ListUpdateRunnable, any other rateType is dropped; with the bar off, any
                    // rateType goes to ListRefreshRunnable.
                    boolean socketBased = AppConfig.getInstance().settings.get("live_rate_based_on").equalsIgnoreCase("socket");
                    if (socketBased) {
                        if (AppConfig.getInstance().settings.get("show_gold_rate_homescreen_bar").equalsIgnoreCase("Yes")) {
                            if (rateType.equalsIgnoreCase(AppConfig.getInstance().settings.get("live_rate_homescreen_default_shortcode"))
                                    && HomeFragment.rateUpdater != null && rateDataList != null && rateDataList.size() > 0) {
                                MainActivity.this.runOnUiThread(new ListUpdateRunnable(rateDataList));
                            }
                        } else if (HomeFragment.rateUpdater != null && rateDataList != null && rateDataList.size() > 0) {
                            MainActivity.this.runOnUiThread(new ListRefreshRunnable(rateDataList));
                        }
                    } else {
                        // Non-socket updates skip the rateUpdater and size checks and pass the
                        // list as received to NullSafeListUpdateRunnable.
                        MainActivity.this.runOnUiThread(new NullSafeListUpdateRunnable(rateDataList));
                    }
                }
            };
            rateManager.start();
        }

        // Login state is read again on every resume, so drawer rows follow a login or logout made
        // on another screen.
        if (!UserSession.UserPrefs.isLoggedIn()) {
            welcomeText.setText(getString(2131952537));
            userNameText.setText(getString(2131952409));
            registerText.setText(getString(2131952747));
            accountBadgeText.setVisibility(View.GONE);

            // Logged-out users get login on the row and registration on the register text; invite,
            // lead and shortlist rows are hidden.
            loginRow.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, LoginActivity.class)));
            registerText.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, RegistrationActivity.class)));

            inviteLayout.setVisibility(View.GONE);
            leadLayout.setVisibility(View.GONE);
            shortlistLayout.setVisibility(View.GONE);
        } else {
            welcomeText.setText(getString(2131953059));
            userNameText.setText(UserSession.UserPrefs.resolveSetting(UserSession.prefs, "full_name"));
            accountBadgeText.setVisibility(View.VISIBLE);
            registerText.setVisibility(View.GONE);

            if (AppConfig.getInstance().settings.get("show_news_and_updates").equalsIgnoreCase("yes")) {
                newsLayout.setVisibility(View.VISIBLE);
            } else {
                newsLayout.setVisibility(View.GONE);
            }

            // Handle preferences
            if (AppConfig.getInstance().settings.get("has_user_preferences").equalsIgnoreCase("1")) {
                preferencesLayout.setVisibility(View.VISIBLE);
                preferencesTitleText.setText(CartTotals.capitalize(AppConfig.getInstance().settings.get("user_preferences_title")));
            } else {
                preferencesLayout.setVisibility(View.GONE);
            }

            if (AppConfig.getInstance().preferencesChanged) {
                AppConfig.getInstance().preferencesChanged = Boolean.FALSE;
            }

            // Invite section
            if (UserSession.UserPrefs.getSetting("user_invite_retailer", "No").equalsIgnoreCase("Yes")) {
                // Invite and lead rows depend on per-user settings from UserSession rather than
                // app settings; the defaults No and 0 hide them when the keys are absent.
                inviteLayout.setVisibility(View.VISIBLE);
                inviteLayout.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, InviteActivity.class)));
            } else {
                inviteLayout.setVisibility(View.GONE);
            }

            // Lead section
            if (UserSession.UserPrefs.getSetting("show_lead", "0").equals("1")) {
                leadLayout.setVisibility(View.VISIBLE);
                leadLayout.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, AddLead.class)));
            } else {
                leadLayout.setVisibility(View.GONE);
            }

            // Shortlist section
            if (StringUtils.equals(AppConfig.getInstance().settings.get("enable_shortlist"), "Yes", true)
                    && StringUtils.equals(AppConfig.getInstance().settings.get("show_named_wishlist_app"), "Yes", true)
                    && UserSession.UserPrefs.isLoggedIn()) {
                // Shortlist visibility repeats the check from setupViews so the row follows login
                // changes on return.
                shortlistLayout.setVisibility(View.VISIBLE);
                shortlistLabelText.setText(AppConfig.getInstance().settings.get("shortlist_label"));
                shortlistLayout.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, NamedWishlistActivity.class)));
            } else {
                shortlistLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onStop() {
        // Same teardown as onPause. After onPause has run, the manager's socket field is already
        // null, so only the listener and disposables steps act again.
        pendingRequests.dispose();
        LiveRateManager rateManager = this.liveRateManager;
        if (rateManager != null) {
            rateManager.listener = null;
            WebSocketClient socket = rateManager.socket;
            if (socket != null) {
                WebSocket connection = socket.getConnection();
                if (connection.getReadyState() != ReadyState.CLOSED) {
                    socket.close();
                }
                rateManager.socket = null;
            }
            rateManager.disposables.dispose();
        }
        super.onStop();
    }

    /**
     * Requests FetchCat scoped to one collection_id for the current master and user. A loader is
     * shown only for the homeScreen open type; CategoriesListener gets the open type, selected
     * category, collection name and callback to handle the response.
     */
    public final void fetchCollectionCategory(DesignCategory selectedCategory, String collectionId,
                                              String collectionName, String openType,
                                              CollectionFlowCallback callback) {
        String apiUrl = StringConcat.appendAndBuild(new StringBuilder().append(apiUrlHelper.baseUrl), apiUrlHelper.apiPath, "FetchCat");
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        params.put("which_master", AppConfig.getInstance().whichMaster);
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("collection_id", collectionId);

        if (openType.equalsIgnoreCase("homeScreen")) {
            LoadingDialogManager.getInstance().showLoader(this);
        }

        ApiClient.request(this, apiUrl, params, false, "MainActivity",
                "fetch collection category", new CategoriesListener(this, openType, selectedCategory, collectionName, callback));
    }

    public final void fetchCollection(String masterType, String listType,
                                      CollectionTabListener listener) {
        // AppConfig.collections acts as a cache: collection_data is requested only when it is null
        // or empty. With a cached list, a sideBar call renders it at once, any other call signals
        // the listener, and the side menu view is hidden on this path. Example: a second sideBar
        // call after collections were loaded sends no request.
        if (AppConfig.getInstance().collections == null || AppConfig.getInstance().collections.size() <= 0) {
            // An empty list handed to SideBarCollectionsListener together with the list type and
            // the listener.
            ArrayList menuItems = new ArrayList<>();
            String apiUrl = StringConcat.appendAndBuild(new StringBuilder().append(apiUrlHelper.baseUrl), apiUrlHelper.apiPath, "FetchCat/collection_data");
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
            params.put("which_master", masterType);
            params.put("company_code", CompanyCodeProvider.getCompanyCode());

            if (listType.equalsIgnoreCase("homeScreen")) {
                LoadingDialogManager.getInstance().showLoader(this);
            }

            ApiClient.request(this, apiUrl, params, false, "MainActivity",
                    "fetch collection", new SideBarCollectionsListener(this, listType, menuItems, listener));
        } else {
            if (listType.equalsIgnoreCase("sideBar")) {
                showSideBarCollections();
            } else if (listener != null) {
                listener.onCollectionReady();
            }
            sideMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the drawer views, applies theme colors and decides visibility and click handling
     * from settings and login data. It relies on onCreate having set the color fields and
     * staticPagesEnabled and having added the drawer layout to navigationView first.
     */
    public final void setupViews() {
        ((RelativeLayout) findViewById(2131363393)).getTag().toString();
        // Resets the shared static category list to empty before any categories are loaded.
        currentCategories = new ArrayList<>();
        welcomeText = (TextView) findViewById(2131364222);
        userNameText = (TextView) findViewById(2131364511);
        loginRow = (LinearLayout) findViewById(2131363298);
        accountBadgeText = (TextView) findViewById(2131362337);
        registerText = (TextView) findViewById(2131364459);
        callUsText = (TextView) findViewById(2131364250);
        callUsText.setOnClickListener(new FreshchatClickListener(this));

        welcomeText.setTextColor(headerTextColor);
        userNameText.setTextColor(menuTextColor);
        registerText.setTextColor(menuTextColor);
        accountBadgeText.setTextColor(badgeForegroundColor);
        // The badge background resource must inflate to a GradientDrawable, because the next line
        // casts it in order to recolor it with badgeBackgroundColor.
        accountBadgeText.setBackgroundResource(2131231700);
        ((GradientDrawable) accountBadgeText.getBackground()).setColor(badgeBackgroundColor);

        sideMenu = (LinearLayout) findViewById(2131363332);
        sideMenuTitleText = (TextView) findViewById(2131364457);
        menuProgressBar = (ProgressBar) findViewById(2131363575);
        sideMenu.setBackgroundColor(ThemeColors.getColor("menu_bg_color"));
        sideMenuTitleText.setTextColor(headerTextColor);
        menuProgressBar.getIndeterminateDrawable().setColorFilter(headerTextColor, PorterDuff.Mode.SRC_IN);

        categoryListLayout = (LinearLayout) findViewById(2131363181);
        featuredLayout = (LinearLayout) findViewById(2131363180);
        featuredTitleText = (TextView) findViewById(2131362690);
        featuredLabel = (TextView) findViewById(2131364307);

        // Featured designs need homescreen_style and show_featured_in_menu both equal to 1;
        // categoryListLayout is the view made visible, while featuredLayout gets the click
        // listener.
        if (AppConfig.getInstance().settings.get("homescreen_style").equalsIgnoreCase("1")
                && AppConfig.getInstance().settings.get("show_featured_in_menu").equalsIgnoreCase("1")) {
            categoryListLayout.setVisibility(View.VISIBLE);
            featuredTitleText.setTextColor(headerTextColor);
            featuredLabel.setTextColor(menuTextColor);
            featuredLayout.setOnClickListener(new FeaturedDesignsClickListener(this));
        }

        browseByText = (TextView) findViewById(2131364245);
        allProductsLayout = (LinearLayout) findViewById(2131363110);
        allProductsText = (TextView) findViewById(2131364230);
        boolean showAllProducts = AppConfig.getInstance().settings.get("show_all_product_button_homescreen_menu").equalsIgnoreCase("show");
        UserSession.UserPrefs prefs = UserSession.prefs;

        // All products needs three things: the setting equal to show, is_logged_in equal to 1 in
        // loginData, and is_cat_allocated equal to 1 in the user settings. Its count text gets a
        // stroked box in the badge color; loadCategoryMenu fills in the number.
        if (showAllProducts && Preconditions.isEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")
                && UserSession.UserPrefs.resolveSetting(UserSession.prefs, "is_cat_allocated").equals("1")) {
            allProductsText.setTextColor(badgeForegroundColor);
            View allProductsView = allProductsText;
            if (DrawableUtils.instance == null) {
                DrawableUtils.instance = new DrawableUtils();
            }
            int badgeColor = badgeBackgroundColor;
            allProductsView.setBackground(DrawableUtils.createStrokedBox(this, badgeColor, badgeColor, 4, 2));
            allProductsLayout.setVisibility(View.VISIBLE);
            allProductsLayout.setOnClickListener(new AllProductsClickListener(this));
        }

        // Setup category RecyclerView
        categoryRecyclerView = (RecyclerView) findViewById(2131363714);
        // A vertical, non-reversed list; setHasFixedSize tells RecyclerView that item changes do
        // not resize the view itself.
        categoryRecyclerView.setHasFixedSize(true);
        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(this, 1, false);
        categoryRecyclerView.setLayoutManager(categoryLayoutManager);
        boolean showCollection = AppConfig.getInstance().settings.get("show_collection_on_app").equalsIgnoreCase("Yes");

        // collectionRecyclerView is looked up only when collections are enabled and stays null
        // otherwise, which is why loadCategoryMenu checks it and showSideBarCollections depends on
        // this setting.
        if (showCollection) {
            collectionRecyclerView = (RecyclerView) findViewById(2131363717);
            collectionRecyclerView.setHasFixedSize(true);
            LinearLayoutManager collectionLayoutManager = new LinearLayoutManager(this, 1, false);
            collectionRecyclerView.setLayoutManager(collectionLayoutManager);
        }

        masterSwitchLayout = (LinearLayout) findViewById(2131363145);
        inventoryButton = (Button) findViewById(2131363495);
        designButton = (Button) findViewById(2131363494);
        submitDesignLayout = (LinearLayout) findViewById(2131362085);
        kamLayout = (LinearLayout) findViewById(2131363052);
        bulkOrderLayout = (LinearLayout) findViewById(2131363013);
        distributorRoleLayout = (LinearLayout) findViewById(2131362079);
        goldRateBarLayout = (LinearLayout) findViewById(2131363319);
        goldRateSectionLayout = (LinearLayout) findViewById(2131363305);
        preferencesLayout = (LinearLayout) findViewById(2131363143);
        newsLayout = (LinearLayout) findViewById(2131363137);
        loginHeaderLayout = (LinearLayout) findViewById(2131363241);
        pdfCatalogueLayout = (LinearLayout) findViewById(2131363242);
        multiCategoryLayout = (LinearLayout) findViewById(2131363128);
        staticPagesLayout = (LinearLayout) findViewById(2131363338);
        socialLinksLayout = (LinearLayout) findViewById(2131363334);
        inviteLayout = (LinearLayout) findViewById(2131363211);
        leadLayout = (LinearLayout) findViewById(2131363223);
        youtubeLayout = (LinearLayout) findViewById(2131363199);
        // These three rows open their screens directly, without a login check.
        findViewById(2131363247).setOnClickListener(v -> startActivity(new Intent(MainActivity.this, MyCatalogueActivity.class)));
        findViewById(2131363278).setOnClickListener(v -> startActivity(new Intent(MainActivity.this, NotificationList.class)));
        findViewById(R.id.main_my_orders_row).setOnClickListener(v -> startActivity(new Intent(MainActivity.this, AllEnquiries.class)));
        goldRateLayout = (LinearLayout) findViewById(2131363189);
        retailerLayout = (LinearLayout) findViewById(2131363310);
        distributorListLayout = (LinearLayout) findViewById(2131363177);
        shortlistLayout = (LinearLayout) findViewById(2131363243);
        socialLinksRecyclerView = (RecyclerView) findViewById(2131363746);
        allProductsLayout = (LinearLayout) findViewById(2131363110);

        inviteText = (TextView) findViewById(2131364330);
        retailerHeaderText = (TextView) findViewById(2131364365);
        myCatalogueHeaderText = (TextView) findViewById(2131364378);
        staticPagesTitleText = (TextView) findViewById(2131364468);
        socialLinksTitleText = (TextView) findViewById(2131364460);
        distributorHeaderText = (TextView) findViewById(2131364294);
        youtubeText = (TextView) findViewById(2131364437);
        pdfCatalogueText = (TextView) findViewById(2131364423);
        myCatalogueTitleText = (TextView) findViewById(2131364377);
        myOrdersText = (TextView) findViewById(2131364379);
        categoryTreeText = (TextView) findViewById(2131364246);
        syodTitleText = (TextView) findViewById(2131364189);
        kamTitleText = (TextView) findViewById(2131364094);
        leadText = (TextView) findViewById(2131364338);
        logoutText = (TextView) findViewById(2131364358);
        bulkOrderTitleText = (TextView) findViewById(2131364032);
        privacyPolicyText = (TextView) findViewById(2131364425);
        newsText = (TextView) findViewById(2131364387);
        notificationsText = (TextView) findViewById(2131364393);
        goldRateMenuText = (TextView) findViewById(2131364319);
        retailerTitleText = (TextView) findViewById(2131364431);
        distributorTitleText = (TextView) findViewById(2131364295);
        shortlistLabelText = (TextView) findViewById(2131364384);
        preferencesTitleText = (TextView) findViewById(2131364276);
        distributorRoleText = (TextView) findViewById(2131364257);
        allProductsLabel = (TextView) findViewById(2131364229);

        menuSeparator = findViewById(2131364561);

        menuIconWelcome = (ImageView) findViewById(2131362909);
        menuIconProfile1 = (ImageView) findViewById(2131362903);
        menuIconRetailer = (ImageView) findViewById(2131362881);
        menuIconBlocked1 = (ImageView) findViewById(2131362879);
        menuIconGoldRate = (ImageView) findViewById(2131362880);
        menuIconBulkOrder = (ImageView) findViewById(2131362814);
        menuIconDistributor = (ImageView) findViewById(2131362845);
        menuIconStaticA = (ImageView) findViewById(2131362927);
        menuIconAccount = (ImageView) findViewById(2131362803);
        menuIconAccount1 = (ImageView) findViewById(2131362802);
        menuIconCart = (ImageView) findViewById(2131362840);
        menuIconCategory = (ImageView) findViewById(2131362905);
        menuIconHelp = (ImageView) findViewById(2131362887);
        menuIconFaq = (ImageView) findViewById(2131362892);
        menuIconMyCatalogue = (ImageView) findViewById(2131362842);
        menuIconShare = (ImageView) findViewById(2131362866);
        menuIconShortlist = (ImageView) findViewById(2131362869);
        menuIconPreferences = (ImageView) findViewById(2131362907);
        menuIconFeatured = (ImageView) findViewById(2131362828);
        menuIconInvite1 = (ImageView) findViewById(2131362825);
        menuIconInstagram = (ImageView) findViewById(2131362822);
        menuIconLead = (ImageView) findViewById(2131362882);

        myCatalogueHeaderText.setTextColor(headerTextColor);
        staticPagesTitleText.setTextColor(headerTextColor);
        socialLinksTitleText.setTextColor(headerTextColor);
        distributorHeaderText.setTextColor(headerTextColor);
        retailerHeaderText.setTextColor(headerTextColor);
        youtubeText.setTextColor(menuTextColor);
        pdfCatalogueText.setTextColor(menuTextColor);
        myCatalogueTitleText.setTextColor(menuTextColor);
        myOrdersText.setTextColor(menuTextColor);
        categoryTreeText.setTextColor(menuTextColor);
        inviteText.setTextColor(menuTextColor);
        newsText.setTextColor(menuTextColor);
        notificationsText.setTextColor(menuTextColor);
        goldRateMenuText.setTextColor(menuTextColor);
        syodTitleText.setTextColor(menuTextColor);
        kamTitleText.setTextColor(menuTextColor);
        leadText.setTextColor(menuTextColor);
        logoutText.setTextColor(menuTextColor);
        bulkOrderTitleText.setTextColor(menuTextColor);
        privacyPolicyText.setTextColor(menuTextColor);
        retailerTitleText.setTextColor(menuTextColor);
        distributorTitleText.setTextColor(menuTextColor);
        shortlistLabelText.setTextColor(menuTextColor);
        allProductsLabel.setTextColor(menuTextColor);
        preferencesTitleText.setTextColor(menuTextColor);
        distributorRoleText.setTextColor(menuTextColor);

        menuSeparator.setBackgroundColor(ThemeColors.getColor("menu_separator_color"));

        // One Drawable instance is set on fourteen ImageViews, so its color filter is shared by
        // all of them; each ImageView is tinted again below with its own color filter.
        Drawable chevronDrawable = ContextCompatHelper.getDrawable(this, 2131231649);
        chevronDrawable.setColorFilter(menuTextColor, PorterDuff.Mode.SRC_ATOP);
        menuIconWelcome.setImageDrawable(chevronDrawable);
        menuIconProfile1.setImageDrawable(chevronDrawable);
        menuIconRetailer.setImageDrawable(chevronDrawable);
        menuIconGoldRate.setImageDrawable(chevronDrawable);
        menuIconBulkOrder.setImageDrawable(chevronDrawable);
        menuIconDistributor.setImageDrawable(chevronDrawable);
        menuIconStaticA.setImageDrawable(chevronDrawable);
        menuIconAccount.setImageDrawable(chevronDrawable);
        menuIconAccount1.setImageDrawable(chevronDrawable);
        menuIconCart.setImageDrawable(chevronDrawable);
        menuIconCategory.setImageDrawable(chevronDrawable);
        menuIconInvite1.setImageDrawable(chevronDrawable);
        menuIconInstagram.setImageDrawable(chevronDrawable);
        menuIconLead.setImageDrawable(chevronDrawable);

        menuIconWelcome.setColorFilter(menuTextColor);
        menuIconProfile1.setColorFilter(menuTextColor);
        menuIconRetailer.setColorFilter(menuTextColor);
        menuIconBlocked1.setColorFilter(menuTextColor);
        menuIconGoldRate.setColorFilter(menuTextColor);
        menuIconBulkOrder.setColorFilter(menuTextColor);
        menuIconDistributor.setColorFilter(menuTextColor);
        menuIconStaticA.setColorFilter(menuTextColor);
        menuIconAccount.setColorFilter(menuTextColor);
        menuIconAccount1.setColorFilter(menuTextColor);
        menuIconCart.setColorFilter(menuTextColor);
        menuIconCategory.setColorFilter(menuTextColor);
        menuIconHelp.setColorFilter(menuTextColor);
        menuIconFaq.setColorFilter(menuTextColor);
        menuIconMyCatalogue.setColorFilter(menuTextColor);
        menuIconShare.setColorFilter(menuTextColor);
        menuIconShortlist.setColorFilter(menuTextColor);
        menuIconPreferences.setColorFilter(menuTextColor);
        menuIconFeatured.setColorFilter(menuTextColor);
        menuIconInvite1.setColorFilter(menuTextColor);
        menuIconInstagram.setColorFilter(menuTextColor);
        menuIconLead.setColorFilter(menuTextColor);

        // A non-empty my_catalogue_label renames both catalogue labels; containsKey guards against
        // a missing key before isEmpty runs.
        if (AppConfig.getInstance().settings.containsKey("my_catalogue_label")
                && !AppConfig.getInstance().settings.get("my_catalogue_label").isEmpty()) {
            myCatalogueHeaderText.setText(AppConfig.getInstance().settings.get("my_catalogue_label"));
            myCatalogueTitleText.setText(AppConfig.getInstance().settings.get("my_catalogue_label"));
        }

        // Show retailer layout if applicable
        if (AppConfig.getInstance().settings.get("show_associated_retailer_module_in_menu").equalsIgnoreCase("Yes")
                && Preconditions.isEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
            // client_type defaults: null becomes "" and "" becomes "1", so only an explicit 3
            // shows the retailer section.
            String clientType = AppConfig.getInstance().loginData.get("client_type");
            if (clientType == null) clientType = "";
            if (clientType.length() == 0) clientType = "1";

            if (clientType.equalsIgnoreCase("3")) {
                retailerHeaderText.setVisibility(View.VISIBLE);
                retailerLayout.setVisibility(View.VISIBLE);
                retailerTitleText.setText(AppConfig.getInstance().settings.get("retailer_title_in_menu"));
                retailerLayout.setOnClickListener(new RetailerListClickListener(this));
            }
        }

        // Show distributor layout if applicable; otherwise fall back to the distributor list
        distributorMenu:
        {
            // The labeled block lets a client_type of 2 with the associated distributor setting on
            // break out before the generic distributor list check, so the row gets
            // MyDistributorClickListener. Otherwise show_distributor_list_in_menu can still show
            // the same row with DistributorsListClickListener.
            if (AppConfig.getInstance().settings.get("show_associated_distributor_module_in_menu").equalsIgnoreCase("Yes")
                    && Preconditions.isEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
                String clientType = AppConfig.getInstance().loginData.get("client_type");
                if (clientType == null) clientType = "";
                if (clientType.length() == 0) clientType = "1";

                if (clientType.equalsIgnoreCase("2")) {
                    distributorListLayout.setVisibility(View.VISIBLE);
                    distributorTitleText.setText(AppConfig.getInstance().settings.get("distributor_title_in_menu"));
                    distributorListLayout.setOnClickListener(new MyDistributorClickListener(this));
                    break distributorMenu;
                }
            }
            if (AppConfig.getInstance().settings.get("show_distributor_list_in_menu").equalsIgnoreCase("Yes")
                    && Preconditions.isEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
                distributorListLayout.setVisibility(View.VISIBLE);
                distributorListLayout.setOnClickListener(new DistributorsListClickListener(this));
            }
        }

        // Show news and updates
        if (AppConfig.getInstance().settings.get("show_news_and_updates").equalsIgnoreCase("yes")) {
            newsLayout.setVisibility(View.VISIBLE);
            newsLayout.setOnClickListener(new NewsUpdatesClickListener(this));
        }

        // Show preferences
        if (AppConfig.getInstance().settings.get("has_user_preferences").equalsIgnoreCase("1")) {
            preferencesLayout.setVisibility(View.VISIBLE);
            preferencesTitleText.setText(CartTotals.capitalize(AppConfig.getInstance().settings.get("user_preferences_title")));
            preferencesLayout.setOnClickListener(new CheckoutFavouriteClickListener(this));
        }

        syodTitleText.setText(AppConfig.getInstance().settings.get("syod_title"));

        // Show gold rate
        boolean showGoldRate = AppConfig.getInstance().settings.get("show_gold_rate_in_app").equalsIgnoreCase("yes");
        // With show_live_rate_based_on_user on, the app-wide flag is replaced by the per-user
        // show_live_rate: logged out gives false, and an empty value counts as No. Example: app
        // setting yes and an empty user value give false.
        if (AppConfig.getInstance().settings.get("show_live_rate_based_on_user").equalsIgnoreCase("yes")) {
            if (Preconditions.isEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
                String showLiveRate = AppConfig.getInstance().loginData.get("show_live_rate");
                if (showLiveRate == null) {
                    showLiveRate = "";
                }
                showGoldRate = (showLiveRate.length() == 0 ? "No" : showLiveRate).equalsIgnoreCase("Yes");
            } else {
                showGoldRate = false;
            }
        }

        if (showGoldRate) {
            if (UiHelper.cachedInstance == null) {
                UiHelper.cachedInstance = new UiHelper();
            }
            // The 48 dp row parameters are applied to kamLayout, not goldRateLayout, whenever the
            // gold rate row is shown.
            int rowHeight = UiHelper.dpToPx(this, 48);
            ViewGroup.MarginLayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
            rowParams.setMargins(0, 0, 0, 0);
            kamLayout.setLayoutParams(rowParams);
            goldRateMenuText.setText(AppConfig.getInstance().settings.get("gold_rate_menu_title"));
            goldRateLayout.setVisibility(View.VISIBLE);
            goldRateLayout.setOnClickListener(new GoldRateClickListener(this));
        }

        boolean showKamModule = AppConfig.getInstance().settings.get("online_show_kam_module").equalsIgnoreCase("yes")
                && Preconditions.isEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1");

        if (showKamModule) {
            // Userwise KAM replaces the app flag with show_kam_based_on_user from loginData, an
            // empty value meaning No. A logged-out user never reaches this check because
            // showKamModule is already false.
            if (AppConfig.getInstance().settings.get("show_kam_module_userwise").equalsIgnoreCase("yes")) {
                String showKamBasedOnUser = AppConfig.getInstance().loginData.get("show_kam_based_on_user");
                if (showKamBasedOnUser == null) showKamBasedOnUser = "";
                if (showKamBasedOnUser.length() == 0) showKamBasedOnUser = "No";
                showKamModule = showKamBasedOnUser.equalsIgnoreCase("Yes");
            }
        }

        if (showKamModule) {
            kamTitleText.setText(AppConfig.getInstance().settings.get("kam_module_title"));
            kamLayout.setVisibility(View.VISIBLE);
            kamLayout.setOnClickListener(new KamOrderClickListener(this));
        }

        // Show bulk order module
        if (Preconditions.isEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")
                && AppConfig.getInstance().settings.get("online_show_bulk_order_module").equalsIgnoreCase("Yes")) {
            bulkOrderTitleText.setText(AppConfig.getInstance().settings.get("bulk_order_module_title"));
            bulkOrderLayout.setVisibility(View.VISIBLE);
            bulkOrderLayout.setOnClickListener(new PastBulkOrderClickListener(this));
        }

        // Master type switching (inventory/design)
        if (AppConfig.getInstance().showMasterSwitch) {
            Preconditions.isEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1");

            // The segment switch needs exactly two master types. masterTitles is indexed in step
            // with masterTypes, so title 0 is shown for type 0.
            if (AppConfig.getInstance().masterTypes.size() == 2) {
                // Swap buttons if needed
                if (AppConfig.getInstance().masterTypes.get(0).equalsIgnoreCase("inventory_master_online")) {
                    // When the first type is inventory_master_online, the switch's two child views
                    // are reversed before styling.
                    View firstButton = masterSwitchLayout.getChildAt(0);
                    View secondButton = masterSwitchLayout.getChildAt(1);
                    masterSwitchLayout.removeAllViews();
                    masterSwitchLayout.addView(secondButton);
                    masterSwitchLayout.addView(firstButton);
                }

                masterSwitchLayout.setVisibility(View.VISIBLE);
                View switchView = masterSwitchLayout;
                int switchColor = segmentInactiveBg;
                GradientDrawable switchBackground = new GradientDrawable();
                switchBackground.setStroke(0, switchColor);
                switchBackground.setCornerRadius(15.0f);
                switchBackground.setColor(switchColor);
                switchView.setBackground(switchBackground);

                // The first master type starts highlighted, with active colors and a rounded
                // background on its button and a transparent background on the other. A first type
                // that matches neither name leaves both buttons unstyled, while the listeners
                // below are still attached.
                if (AppConfig.getInstance().masterTypes.get(0).equalsIgnoreCase("design_master_online")) {
                    designButton.setText(AppConfig.getInstance().masterTitles.get(0));
                    designButton.setTextColor(segmentActiveFg);
                    designButton.setBackground(createRoundedBackground(segmentActiveBg));

                    inventoryButton.setText(AppConfig.getInstance().masterTitles.get(1));
                    inventoryButton.setTextColor(segmentInactiveFg);
                    inventoryButton.setBackgroundColor(Color.TRANSPARENT);
                } else if (AppConfig.getInstance().masterTypes.get(0).equalsIgnoreCase("inventory_master_online")) {
                    inventoryButton.setText(AppConfig.getInstance().masterTitles.get(0));
                    inventoryButton.setTextColor(segmentActiveFg);
                    inventoryButton.setBackground(createRoundedBackground(segmentActiveBg));

                    designButton.setText(AppConfig.getInstance().masterTitles.get(1));
                    designButton.setTextColor(segmentInactiveFg);
                    designButton.setBackgroundColor(Color.TRANSPARENT);
                }

                inventoryButton.setOnClickListener(new InventoryMasterTabClickListener(this));
                designButton.setOnClickListener(new DesignMasterTabClickListener(this));
            }
        }

        // Show collection section
        if (showCollection) {
            // Collections for a logged-in user replace the master switch with the browse-by
            // switch. The browse tab starts active, with categories visible and collections
            // hidden.
            if (UserSession.UserPrefs.isLoggedIn()) {
                if (AppConfig.getInstance().settings.get("show_collection_on_app").equalsIgnoreCase("Yes")) {
                    browseByText.setText("BROWSE BY");
                }

                browseByLayout = (LinearLayout) findViewById(2131363125);
                int browseColor = segmentInactiveBg;
                GradientDrawable browseBackground = new GradientDrawable();
                browseBackground.setStroke(0, browseColor);
                browseBackground.setCornerRadius(15.0f);
                browseBackground.setColor(browseColor);
                browseByLayout.setBackground(browseBackground);
                browseByLayout.setVisibility(View.VISIBLE);
                masterSwitchLayout.setVisibility(View.GONE);

                browseTabButton = (Button) findViewById(2131363924);
                syodTabButton = (Button) findViewById(2131363925);

                browseTabButton.setTextColor(segmentActiveFg);
                browseTabButton.setBackground(createRoundedBackground(segmentActiveBg));

                syodTabButton.setTextColor(segmentInactiveFg);
                syodTabButton.setBackgroundColor(Color.TRANSPARENT);

                categoryRecyclerView.setVisibility(View.VISIBLE);
                collectionRecyclerView.setVisibility(View.GONE);

                browseTabButton.setOnClickListener(new TabClickListener(this));
                syodTabButton.setOnClickListener(new SideBarClickListener(this));
            }
        } else if (AppConfig.getInstance().settings.get("parent_category_from").equalsIgnoreCase("static")) {
            // With collections off and parent categories set to static, the browse-by heading
            // takes its text from parent_category_text.
            browseByText.setText(AppConfig.getInstance().settings.get("parent_category_text"));
        }

        // Show static pages
        if (staticPagesEnabled) {
            staticPagesLayout.setVisibility(View.VISIBLE);
            String staticPagesTitle = AppConfig.getInstance().settings.get("static_pages_group_title");

            // An empty group title hides only the heading, not the section.
            // static_pages_group_title must be present, since isEmpty is called on the value.
            if (staticPagesTitle.isEmpty()) {
                staticPagesTitleText.setVisibility(View.GONE);
            } else {
                staticPagesTitleText.setVisibility(View.VISIBLE);
                staticPagesTitleText.setText(staticPagesTitle);
            }
        }

        // Distributor section
        if (UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_role_name").equalsIgnoreCase("Distributor")) {
            // Distributor users get the role row; the header text shows too unless
            // app_menu_breakup is single. Tapping the row runs ReferralCodeClickListener.
            if (!AppConfig.getInstance().settings.containsKey("app_menu_breakup")
                    || !AppConfig.getInstance().settings.get("app_menu_breakup").equalsIgnoreCase("single")) {
                distributorHeaderText.setVisibility(View.VISIBLE);
            }
            distributorRoleLayout.setVisibility(View.VISIBLE);
            distributorRoleLayout.setOnClickListener(new ReferralCodeClickListener(this));
        }

        // Social links
        if (AppConfig.getInstance().settings.get("show_social_link_in_menu").equalsIgnoreCase("Yes")) {
            socialLinksLayout.setVisibility(View.VISIBLE);
            socialLinksTitleText.setText(AppConfig.getInstance().settings.get("social_links_title_text"));
            // Only the list is prepared here; setupSocialLinks attaches an adapter to it.
            socialLinksRecyclerView.setHasFixedSize(true);
            LinearLayoutManager socialLayoutManager = new LinearLayoutManager(this, 1, false);
            socialLinksRecyclerView.setLayoutManager(socialLayoutManager);
        }

        // Shortlist/Named wishlist
        boolean showShortlist = StringUtils.equals(
                AppConfig.getInstance().settings.get("enable_shortlist"), "Yes", true) &&
                StringUtils.equals(
                        AppConfig.getInstance().settings.get("show_named_wishlist_app"), "Yes", true);

        // The shortlist needs both settings equal to Yes, compared case-insensitively by
        // StringUtils.equals with true, and a logged-in user; otherwise the row is hidden.
        if (showShortlist && UserSession.UserPrefs.isLoggedIn()) {
            shortlistLayout.setVisibility(View.VISIBLE);
            shortlistLabelText.setText(AppConfig.getInstance().settings.get("shortlist_label"));
            shortlistLayout.setOnClickListener(new NamedWishlistClickListener(this));
        } else {
            shortlistLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the collection list from AppConfig.collections, one row per collection with its name
     * and note. A tapped position indexes straight back into AppConfig.collections, so that list
     * must keep its order between building and tapping. Only entries whose categoryName is
     * collection load their categories, via fetchCollectionCategory in sideBar mode without a
     * callback. Nothing happens when collections is null, and collectionRecyclerView has to exist,
     * which needs show_collection_on_app set to Yes.
     */
    public final void showSideBarCollections() {
        ArrayList menuItems = new ArrayList<>();
        if (AppConfig.getInstance().collections != null) {
            for (int i = 0; i < AppConfig.getInstance().collections.size(); i++) {
                DesignCategory category = AppConfig.getInstance().collections.get(i);
                menuItems.add(new KeyValuePair(category.name, category.note));
            }

            MenuAdapter adapter = new MenuAdapter(menuItems, "sideBar", new TabListener() {
                @Override
                public final void onTabSelected(int item) {
                    DesignCategory selectedCategory = AppConfig.getInstance().collections.get(item);
                    if (selectedCategory.categoryName.equalsIgnoreCase("collection")) {
                        String collectionId = selectedCategory.code;
                        String collectionName = selectedCategory.name;
                        MainActivity.this.fetchCollectionCategory(selectedCategory, collectionId, collectionName, "sideBar", null);
                    }
                }
            });
            collectionRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * A new drawable per call, so two buttons never share one mutable background. The 15 pixel
     * corner radius matches the switch backgrounds built in setupViews.
     */
    public final GradientDrawable createRoundedBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(15.0f);
        return drawable;
    }

    /**
     * Does two independent jobs. First, the push subscription id is sent to the Push endpoint once
     * per AppConfig instance, and only while the user is not logged in and the id is neither null
     * nor the text false. Second, a non-empty pending feedback entry routes the user: to login
     * when logged out, otherwise to the multi-item or single KAM order screen depending on
     * oms_add_multiple_item_app.
     */
    public final void handlePushSubscription() {
        if (!AppConfig.getInstance().pushTokenSent) {
            int companyId = CompanyCodeProvider.defaultBackgroundColor;
            if (!Preconditions.isEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")
                    && SdkModuleAccess.getUser2().getPushSubscription().getId() != null
                    && !SdkModuleAccess.getUser2().getPushSubscription().getId().equalsIgnoreCase("false")) {

                // ANDROID_ID and Build.MODEL are sent with the push token, and login_from is sent
                // as android_mobile.
                String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                String model = Build.MODEL;
                String token = SdkModuleAccess.getUser2().getPushSubscription().getId();

                String apiUrl = StringConcat.appendAndBuild(new StringBuilder().append(apiUrlHelper.baseUrl), apiUrlHelper.apiPath, "Push");
                HashMap params = MapUtils.mapOf(
                        "device_id", deviceId,
                        "device_model", model
                );
                params.put("device_token", token);
                params.put("login_from", "android_mobile");

                ApiClient.request(this, apiUrl, params, false, "MainActivity", "Push",
                        new NoOpResponseListener());

                // Set as soon as the request is queued, without waiting for its response.
                AppConfig.getInstance().pushTokenSent = true;
            }
        }

        if (!preferences.getPendingFeedback().isEmpty()) {
            if (!Preconditions.isEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
                startActivity(new Intent(this, LoginActivity.class));
            } else if (AppConfig.getInstance().settings.get("oms_add_multiple_item_app").equalsIgnoreCase("Yes")) {
                startActivity(new Intent(this, CreateKamMultiOrderActivity.class));
            } else {
                Intent kamIntent = new Intent(this, CreateKamOrderActivity.class);
                kamIntent.putExtra("mode", "NEW_ORDER");
                startActivity(kamIntent);
            }
        }
    }

    /**
     * Search stays hidden unless show_search_on_online_app is Yes. With it on, the item shows for
     * design_master, and for any other master only when show_serach_button_inventory_case is Yes.
     * Nothing happens before the options menu exists.
     */
    public final void updateSearchMenuVisibility() {
        if (searchMenuItem != null) {
            if (AppConfig.getInstance().settings.get("show_search_on_online_app").equalsIgnoreCase("Yes")) {
                if (AppConfig.getInstance().whichMaster.equalsIgnoreCase("design_master")) {
                    searchMenuItem.setVisible(true);
                } else {
                    searchMenuItem.setVisible(AppConfig.getInstance().settings.get("show_serach_button_inventory_case").equalsIgnoreCase("Yes"));
                }
            } else {
                searchMenuItem.setVisible(false);
            }
        }
    }

    /**
     * Binds the social link items to a MenuAdapter2 configured through its public fields with the
     * menu text and separator colors, a row layout and a listener that overrides nothing.
     * socialLinksRecyclerView must already have been looked up by setupViews.
     */
    public final void setupSocialLinks(ArrayList<com.evravan.jewelflowpro.common.models.MenuItem2> links) {
        RecyclerView recyclerView = this.socialLinksRecyclerView;
        EmptyItemListener itemListener = new EmptyItemListener() {};
        MenuAdapter2 adapter = new MenuAdapter2();
        adapter.textColor = ThemeColors.getColor("menu_text_color");
        adapter.separatorColor = ThemeColors.getColor("menu_separator_color");
        adapter.items = links;
        adapter.layoutRes = 2131558952;
        adapter.listener = itemListener;
        recyclerView.setAdapter(adapter);
    }

    /**
     * Any value other than design_master highlights the inventory button. The inactive button's
     * background is cleared before it is made transparent, so the rounded drawable from the
     * earlier state does not remain.
     */
    public final void highlightSegment(String masterType) {
        if (masterType.equalsIgnoreCase("design_master")) {
            designButton.setTextColor(segmentActiveFg);
            designButton.setBackground(createRoundedBackground(segmentActiveBg));

            inventoryButton.setBackground(null);
            inventoryButton.setTextColor(segmentInactiveFg);
            inventoryButton.setBackgroundColor(Color.TRANSPARENT);
        } else {
            inventoryButton.setTextColor(segmentActiveFg);
            inventoryButton.setBackground(createRoundedBackground(segmentActiveBg));

            designButton.setBackground(null);
            designButton.setTextColor(segmentInactiveFg);
            designButton.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Rebuilds the drawer's category section for a master type, then the login header, the blocked
     * marker, several row listeners and the rows driven by menu_shortcodes. It can run more than
     * once: lists are rebuilt and the shortcode container is emptied first, so rows are not
     * duplicated.
     */
    public final void loadCategoryMenu(String masterType) {
        this.categoryItems = new ArrayList<>();
        navigationView.setBackgroundColor(ThemeColors.getColor("menu_bg_color"));
        browseByText.setTextColor(headerTextColor);

        if (masterType.equalsIgnoreCase("design_master")) {
            // currentCategories now refers to the AppConfig list itself; design_master selects the
            // design categories and any other value the inventory ones.
            currentCategories = AppConfig.getInstance().designCategories;
        } else {
            currentCategories = AppConfig.getInstance().inventoryCategories;
        }

        // category_style 1 hides the flat list and shows the tree selector entry; the flat list is
        // built only for other values.
        boolean treeStyle = AppConfig.getInstance().settings.get("category_style").equals("1");
        UserSession.UserPrefs prefs = UserSession.prefs;
        if (treeStyle) {
            multiCategoryLayout.setVisibility(View.VISIBLE);
            categoryRecyclerView.setVisibility(View.GONE);
            if (collectionRecyclerView != null) {
                collectionRecyclerView.setVisibility(View.GONE);
            }
        } else {
            multiCategoryLayout.setVisibility(View.GONE);
            ArrayList<DesignCategory> categories = currentCategories;
            this.categoryItems.clear();

            if (categories != null) {
                for (int i = 0; i < categories.size(); i++) {
                    DesignCategory category = categories.get(i);

                    // show_short_code_in_category picks the label: no gives the name alone, any
                    // other value appends description, which holds short_code from parseCategory,
                    // in upper case. Example: name Rings with short_code br gives "Rings (BR)".
                    // With the key absent no rows are added, and the empty list then hides the
                    // section.
                    if (AppConfig.getInstance().settings.get("show_short_code_in_category") != null) {
                        if (AppConfig.getInstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no")) {
                            categoryItems.add(new KeyValuePair(category.name, category.note));
                        } else {
                            categoryItems.add(new KeyValuePair(
                                    category.name + " (" + category.description.toUpperCase() + ")",
                                    category.note));
                        }
                    }
                }

                ArrayList<KeyValuePair> menuItems = this.categoryItems;
                // Row clicks go to CategoryClickListener, built with this activity and the value
                // 28.
                CategoryClickListener listener = new CategoryClickListener(this, 28);
                categoryAdapter = new MenuAdapter(menuItems, "sideBar", listener);

                if (this.categoryItems.size() == 0) {
                    browseByText.setVisibility(View.GONE);
                    allProductsLayout.setVisibility(View.GONE);
                    categoryRecyclerView.setVisibility(View.GONE);
                } else {
                    browseByText.setVisibility(View.VISIBLE);
                    categoryRecyclerView.setVisibility(View.VISIBLE);
                    categoryRecyclerView.setAdapter(categoryAdapter);
                    categoryAdapter.notifyDataSetChanged();

                    if (AppConfig.getInstance().settings.get("show_all_product_button_homescreen_menu").equalsIgnoreCase("show")
                            && Preconditions.isEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")
                            && UserSession.UserPrefs.resolveSetting(UserSession.prefs, "is_cat_allocated").equals("1")) {
                        allProductsLayout.setVisibility(View.VISIBLE);
                        allProductsText.setVisibility(View.VISIBLE);
                        // The count shown is AccountSession.getTotalCount over the selected
                        // categories, converted to text by concatenation.
                        allProductsText.setText("" + AccountSession.getTotalCount(currentCategories));
                    }
                }
            }
        }

        // Runs after the category logic, so hide_category_from_menu overrides every branch above.
        if (AppConfig.getInstance().settings.get("hide_category_from_menu").equalsIgnoreCase("Yes")) {
            browseByText.setVisibility(View.GONE);
            multiCategoryLayout.setVisibility(View.GONE);
            allProductsLayout.setVisibility(View.GONE);
            categoryRecyclerView.setVisibility(View.GONE);
        }

        // The login header is made visible in both branches; its text, the register control and
        // the login row's destination depend on is_logged_in in loginData.
        if (!Preconditions.isEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
            loginHeaderLayout.setVisibility(View.VISIBLE);
            welcomeText.setText(getString(2131952537));
            userNameText.setText(getString(2131952409));
            registerText.setText(getString(2131952747));
            accountBadgeText.setVisibility(View.GONE);

            loginRow.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, LoginActivity.class)));
            registerText.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, RegistrationActivity.class)));
        } else {
            loginHeaderLayout.setVisibility(View.VISIBLE);
            welcomeText.setText(getString(2131953059));
            userNameText.setText(UserSession.UserPrefs.resolveSetting(UserSession.prefs, "full_name"));
            registerText.setVisibility(View.GONE);
            accountBadgeText.setVisibility(View.VISIBLE);
            loginRow.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, EditProfile.class)));
        }

        String blockedStatus = AppConfig.getInstance().loginData.get("user_blocked");
        if (blockedStatus == null) {
            blockedStatus = "";
        }
        // user_blocked, with an empty value treated as No, swaps the retailer icon for the blocked
        // icon; this method does not swap them back when the value is No.
        if ((blockedStatus.length() == 0 ? "No" : blockedStatus).equalsIgnoreCase("Yes")) {
            menuIconBlocked1.setVisibility(View.VISIBLE);
            menuIconRetailer.setVisibility(View.GONE);
        }

        // The header click reads user_blocked again at click time: a blocked user gets an alert
        // with the block title and description, and others go to login or to the catalogue screen.
        loginHeaderLayout.setOnClickListener(v -> {
            String blocked = AppConfig.getInstance().loginData.get("user_blocked");
            if (blocked == null) {
                blocked = "";
            }
            if ((blocked.length() == 0 ? "No" : blocked).equalsIgnoreCase("Yes")) {
                AlertBuilder builder = AlertBuilder.create(MainActivity.this);
                builder.setMessage(AppConfig.getInstance().settings.get("app_block_dueto_screenshort_title"), true);
                builder.setSubtitle(AppConfig.getInstance().settings.get("app_block_dueto_screenshort_desc"), true);
                builder.setPositiveButton(getString(2131952581));
                builder.showCloseButton = Boolean.FALSE;
                builder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"),
                        ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                builder.iconType = 4;
                builder.show();
            } else {
                startActivity(!Preconditions.isEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")
                        ? new Intent(MainActivity.this, LoginActivity.class)
                        : new Intent(MainActivity.this, MyCatalogueActivity.class));
            }
        });

        // The PDF catalogue needs login. pdf_catalogue_based_on Category opens the category picker
        // with an empty list in pdf_catalogue mode; any other value opens the catalogue screen in
        // pdf mode.
        pdfCatalogueLayout.setOnClickListener(v -> {
            Intent intent;
            if (!Preconditions.isEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
                intent = new Intent(MainActivity.this, LoginActivity.class);
            } else if (AppConfig.getInstance().settings.get("pdf_catalogue_based_on").equalsIgnoreCase("Category")) {
                intent = new Intent(MainActivity.this, CatSelectionActivity.class);
                Bundle extras = new Bundle();
                extras.putParcelableArrayList("list", new ArrayList<>());
                extras.putString("useMode", "pdf_catalogue");
                intent.putExtras(extras);
            } else {
                intent = new Intent(MainActivity.this, MyCatalogueActivity.class);
                intent.putExtra("mode", "pdf");
            }
            startActivity(intent);
        });

        multiCategoryLayout.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, MultiCatSelectTreeActivity.class)));

        // Tries the app intent first and falls back to the web address when no installed activity
        // can handle it.
        youtubeLayout.setOnClickListener(v -> {
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:TLdFAVwS_IM"));
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.youtube.com/watch?v=TLdFAVwS_IM"));

            try {
                startActivity(appIntent);
            } catch (ActivityNotFoundException e) {
                startActivity(webIntent);
            }
        });

        // Build the static page rows from the configured shortcode list, e.g. ["menu_aboutus_position",...]
        String menuShortcodes = AppConfig.getInstance().settings.get("menu_shortcodes");
        if (menuShortcodes != null && !menuShortcodes.isEmpty() && !menuShortcodes.equalsIgnoreCase("[]")) {
            ArrayList<String> shortcodesList = new ArrayList<>();
            // Strips the outer brackets, splits on commas, drops the first and last character of
            // each piece and removes _position. Example:
            // ["menu_faq_position","menu_help_position"] yields menu_faq and menu_help.
            for (String shortcode : menuShortcodes.substring(1, menuShortcodes.length() - 1).split(",")) {
                shortcodesList.add(shortcode.substring(1, shortcode.length() - 1).replace("_position", ""));
            }

            LinearLayout staticPagesContainer = (LinearLayout) findViewById(2131363068);
            staticPagesContainer.setVisibility(View.VISIBLE);
            // Emptied first, so a repeated call rebuilds the rows instead of appending duplicates.
            staticPagesContainer.removeAllViews();

            for (int i = 0; i < shortcodesList.size(); i++) {
                LinearLayout itemLayout = new LinearLayout(this);
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                int rowHeight = UiHelper.dpToPx(this, 48);
                itemLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
                itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                // The tag carries the shortcode, so the single click handler below can tell the
                // rows apart.
                itemLayout.setTag(shortcodesList.get(i));

                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                int startPadding = UiHelper.dpToPx(this, 16);
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                itemLayout.setPadding(startPadding, 0, UiHelper.dpToPx(this, 16), 0);

                TypedValue outValue = new TypedValue();
                // Resolves the theme's selectable item background so each generated row shows
                // standard touch feedback.
                getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                itemLayout.setBackgroundResource(outValue.resourceId);
                itemLayout.setGravity(Gravity.CENTER_VERTICAL);

                TextView textView = new TextView(this);
                ViewGroup.MarginLayoutParams textParams = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f
                );
                textParams.setMargins(0, 0, 0, 0);
                textView.setLayoutParams(textParams);

                String shortcode = shortcodesList.get(i);
                if (shortcode.equalsIgnoreCase("menu_whybuyfromus")) {
                    textView.setText(getString(2131953065));
                } else if (shortcode.equalsIgnoreCase("menu_aboutus")) {
                    textView.setText(getString(2131951705));
                } else if (shortcode.equalsIgnoreCase("menu_contactus")) {
                    textView.setText(getString(2131951898));
                } else if (shortcode.equalsIgnoreCase("menu_giftcard")) {
                    textView.setText(getString(2131952271));
                } else if (shortcode.equalsIgnoreCase("menu_callus")) {
                    textView.setText(AppConfig.getInstance().settings.get("callus_menu_title"));
                } else if (shortcode.equalsIgnoreCase("menu_submityourowndesign")) {
                    // The submit-your-own-design shortcode gets no generated row: continue skips
                    // the rest of the loop body, and for logged-in users the dedicated layout is
                    // shown instead.
                    if (Preconditions.isEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
                        String clientType = AppConfig.getInstance().loginData.get("client_type");
                        if (clientType == null) clientType = "";
                        if (clientType.length() == 0) clientType = "1";
                        clientType.equalsIgnoreCase("1");
                        submitDesignLayout.setVisibility(View.VISIBLE);
                    }
                    continue;
                } else if (shortcode.equalsIgnoreCase("menu_faq")) {
                    textView.setText(getString(2131952093));
                } else if (shortcode.equalsIgnoreCase("menu_help")) {
                    textView.setText(getString(2131952333));
                } else if (shortcode.equalsIgnoreCase("menu_shareapp")) {
                    textView.setText(AppConfig.getInstance().settings.get("menu_shareapp_title"));
                } else if (shortcode.equalsIgnoreCase("menu_visitwebsite")) {
                    textView.setText(getString(2131953041));
                } else if (shortcode.equalsIgnoreCase("menu_whatsappus")) {
                    textView.setText(getString(2131953063));
                } else if (shortcode.equalsIgnoreCase("menu_locateus")) {
                    textView.setText(AppConfig.getInstance().settings.get("locateus_menu_title"));
                }

                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size is 16 sp, on one line with an
                // end ellipsis.
                textView.setTextSize(2, 16.0f);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextColor(menuTextColor);

                ImageView icon = new ImageView(this);
                icon.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                Drawable arrowDrawable = ContextCompatHelper.getDrawable(this, 2131231649);
                arrowDrawable.setColorFilter(menuTextColor, PorterDuff.Mode.SRC_ATOP);
                icon.setImageDrawable(arrowDrawable);

                itemLayout.addView(textView);
                itemLayout.addView(icon);
                // The action is chosen from the tag at click time. Web page shortcodes open
                // WebViewActivity with a title and a URL taken from settings, the gift card needs
                // login, call us runs callUs, and the remaining shortcodes are handled in the else
                // branch.
                itemLayout.setOnClickListener(v -> {
                    String itemTag = v.getTag().toString();
                    MainActivity activity = MainActivity.this;
                    if (itemTag.equalsIgnoreCase("menu_whybuyfromus")) {
                        // pendingIntent keeps the intent of the last web page opened from a row.
                        pendingIntent = new Intent(activity, WebViewActivity.class);
                        pendingIntent.putExtra("title", "Why Buy From Us");
                        pendingIntent.putExtra("url", AppConfig.getInstance().settings.get("whybuyfromus_link"));
                        startActivity(pendingIntent);
                    } else if (itemTag.equalsIgnoreCase("menu_aboutus")) {
                        pendingIntent = new Intent(activity, WebViewActivity.class);
                        pendingIntent.putExtra("title", "About Us");
                        pendingIntent.putExtra("url", AppConfig.getInstance().settings.get("about_us"));
                        startActivity(pendingIntent);
                    } else if (itemTag.equalsIgnoreCase("menu_faq")) {
                        pendingIntent = new Intent(activity, WebViewActivity.class);
                        pendingIntent.putExtra("title", "FAQ");
                        pendingIntent.putExtra("url", AppConfig.getInstance().settings.get("faq"));
                        startActivity(pendingIntent);
                    } else if (itemTag.equalsIgnoreCase("menu_help")) {
                        pendingIntent = new Intent(activity, WebViewActivity.class);
                        pendingIntent.putExtra("title", "Help");
                        pendingIntent.putExtra("url", AppConfig.getInstance().settings.get("help"));
                        startActivity(pendingIntent);
                    } else if (itemTag.equalsIgnoreCase("menu_contactus")) {
                        pendingIntent = new Intent(activity, WebViewActivity.class);
                        pendingIntent.putExtra("title", "Contact Us");
                        pendingIntent.putExtra("url", AppConfig.getInstance().settings.get("contact_us"));
                        startActivity(pendingIntent);
                    } else if (itemTag.equalsIgnoreCase("menu_giftcard")) {
                        // Logged-out users are sent to login instead of the gift card screen.
                        startActivity(Preconditions.isEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")
                                ? new Intent(activity, GiftCard.class) : new Intent(activity, LoginActivity.class));
                    } else if (itemTag.equalsIgnoreCase("menu_callus")) {
                        callUs();
                    } else {
                        boolean isShareApp = itemTag.equalsIgnoreCase("menu_shareapp");
                        UserSession.UserPrefs userPrefs = UserSession.prefs;
                        if (isShareApp) {
                            // Builds the share dialog: titles and texts come from settings and are
                            // upper-cased with Locale.ROOT, padding widens on tablets, and the
                            // referral section shows only when a code exists and is hidden again
                            // when the setting is No.
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                            View dialogView = activity.getLayoutInflater().inflate(2131558943, null);
                            dialogBuilder.setView(dialogView);
                            AlertDialog dialog = dialogBuilder.create();
                            TextView titleText = (TextView) dialogView.findViewById(2131364196);
                            TextView contentText = (TextView) dialogView.findViewById(2131364374);
                            TextView subtitleText = (TextView) dialogView.findViewById(2131364376);
                            TextView referralCodeText = (TextView) dialogView.findViewById(2131364052);
                            View closeButton = (ImageView) dialogView.findViewById(2131362779);
                            View referralSection = (LinearLayout) dialogView.findViewById(2131362215);
                            String shareTitle = AppConfig.getInstance().settings.get("menu_shareapp_title");
                            Locale locale = Locale.ROOT;
                            titleText.setText(shareTitle.toUpperCase(locale));
                            contentText.setText(AppConfig.getInstance().settings.get("menu_shareapp_title_content").toUpperCase(locale));
                            contentText.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                            subtitleText.setText(AppConfig.getInstance().settings.get("menu_shareapp_subtitle_content"));
                            subtitleText.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
                            contentText.setTextSize(2, 24.0f);
                            subtitleText.setTextSize(2, 18.0f);
                            UiHelper.Companion.getInstance();
                            int contentStart = UiHelper.dpToPx(activity, 20);
                            UiHelper.Companion.getInstance();
                            contentText.setPadding(contentStart, 0, UiHelper.dpToPx(activity, 20), 0);
                            UiHelper.Companion.getInstance();
                            int subtitleStart = UiHelper.dpToPx(activity, 20);
                            UiHelper.Companion.getInstance();
                            subtitleText.setPadding(subtitleStart, 0, UiHelper.dpToPx(activity, 20), 0);
                            UiHelper.Companion.getInstance();
                            // On tablets the subtitle padding grows from 20 dp to 60 dp per side;
                            // the content padding stays at 20 dp.
                            if (UiHelper.isTablet(activity)) {
                                UiHelper.Companion.getInstance();
                                int tabletContentStart = UiHelper.dpToPx(activity, 20);
                                UiHelper.Companion.getInstance();
                                contentText.setPadding(tabletContentStart, 0, UiHelper.dpToPx(activity, 20), 0);
                                UiHelper.Companion.getInstance();
                                int tabletSubtitleStart = UiHelper.dpToPx(activity, 60);
                                UiHelper.Companion.getInstance();
                                subtitleText.setPadding(tabletSubtitleStart, 0, UiHelper.dpToPx(activity, 60), 0);
                            }
                            if (UserSession.UserPrefs.resolveSetting(UserSession.prefs, "referral_code").isEmpty()) {
                                referralSection.setVisibility(View.GONE);
                            } else {
                                referralSection.setVisibility(View.VISIBLE);
                            }
                            referralCodeText.setText(UserSession.UserPrefs.resolveSetting(UserSession.prefs, "referral_code"));
                            referralCodeText.setTextSize(2, 28.0f);
                            if (AppConfig.getInstance().settings.get("menu_shareapp_show_referral_code").equalsIgnoreCase("No")) {
                                referralSection.setVisibility(View.GONE);
                                referralCodeText.setVisibility(View.GONE);
                            }
                            // A non-empty user_invite_share_text replaces share_app_text as the
                            // text to share.
                            if (AppConfig.getInstance().settings.get("user_invite_share_text").isEmpty()) {
                                activity.shareText = AppConfig.getInstance().settings.get("share_app_text");
                            } else {
                                activity.shareText = AppConfig.getInstance().settings.get("user_invite_share_text");
                            }
                            if (!UserSession.UserPrefs.resolveSetting(UserSession.prefs, "referral_code").isEmpty()
                                    && AppConfig.getInstance().settings.get("menu_shareapp_show_referral_code").equalsIgnoreCase("Yes")) {
                                // Example: referral code AB12 with the setting Yes gives "Use
                                // Referral Code: AB12".
                                activity.referralShareText = "Use Referral Code: ".concat(UserSession.UserPrefs.resolveSetting(UserSession.prefs, "referral_code"));
                            }
                            Button shareButton = (Button) dialogView.findViewById(2131362081);
                            shareButton.setText(AppConfig.getInstance().settings.get("menu_shareapp_button_title"));
                            shareButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
                            shareButton.setBackgroundResource(2131230883);
                            shareButton.getBackground()
                                    .setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
                            // Listeners are attached before show; ShareAppClickListener gets the
                            // dialog along with this activity.
                            shareButton.setOnClickListener(new ShareAppClickListener(activity, dialog));
                            closeButton.setOnClickListener(new DismissDialogClickListener(dialog));
                            dialog.show();
                        } else if (itemTag.equalsIgnoreCase("menu_visitwebsite")) {
                            pendingIntent = new Intent(activity, WebViewActivity.class);
                            pendingIntent.putExtra("title", "Visit Website");
                            pendingIntent.putExtra("url", AppConfig.getInstance().settings.get("menu_visitwebsite_link"));
                            startActivity(pendingIntent);
                        } else if (itemTag.equalsIgnoreCase("menu_whatsappus")) {
                            // Fetches the contact link from the server through the static helper.
                            MainActivity.requestWhatsappLink(activity);
                        } else if (itemTag.equalsIgnoreCase("menu_locateus")) {
                            ApiConfig locateConfig = new ApiConfig(activity);
                            String locateUrl = StringConcat.appendAndBuild(new StringBuilder().append(locateConfig.baseUrl), locateConfig.apiPath, "Locateus");
                            HashMap<String, String> params = new HashMap<>();
                            params.put("company_code", CompanyCodeProvider.getCompanyCode());
                            params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
                            // Locate Us posts company_code and user_id to Locateus using a fresh
                            // ApiConfig, and LocationListListener handles the reply.
                            ApiClient.request(activity, locateUrl, params, true, "MainActivity", "LocateUS", new LocationListListener(activity));
                        }
                    }
                });
                staticPagesContainer.addView(itemLayout);
            }
            // Once shortcode rows exist, the separate call-us text is hidden.
            this.callUsText.setVisibility(View.GONE);
        }
    }

    /**
     * Dialog for displaying and selecting from list of phone numbers
     */
    public final class CallUsDialog extends Dialog implements View.OnClickListener {
        /**
         * Attached to the search field in the constructor and removed again in onStop.
         */
        public final NoOpTextWatcher phoneWatcher = new NoOpTextWatcher();
        public final MainActivity mainActivity = MainActivity.this;
        public final EditText searchEditText;

        /**
         * Builds an AlertDialog around the call-us layout, shows it and stores it in callUsDialog;
         * this Dialog instance itself only receives a title. Each map in dataList becomes one
         * location row, and ContactSelectListener receives this dialog and the same list.
         */
        public CallUsDialog(Context context, ArrayList<Map<String, String>> dataList) {
            super(context);

            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            View dialogView = getLayoutInflater().inflate(2131558569, null);
            builder.setView(dialogView);

            // setTitle applies to this Dialog, not to the AlertDialog that gets shown.
            setTitle(MainActivity.this.getString(2131952819));

            searchEditText = (EditText) dialogView.findViewById(2131362333);
            TextView titleTextView = (TextView) dialogView.findViewById(2131363007);

            dialogView.findViewById(2131362303).setBackgroundColor(ThemeColors.getColor("fsv_hairline_color"));

            titleTextView.setTextColor(ThemeColors.getColor("call_whatsapp_title_fg_color"));
            titleTextView.setBackgroundColor(ThemeColors.getColor("call_whatsapp_bg_color"));
            titleTextView.setText(AppConfig.getInstance().settings.get("callus_section_title_text"));

            searchEditText.addTextChangedListener(phoneWatcher);
            // The search field is hidden but still carries the watcher.
            searchEditText.setVisibility(View.GONE);

            RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(2131361838);
            recyclerView.setBackgroundColor(ThemeColors.getColor("call_whatsapp_bg_color"));

            recyclerView.setHasFixedSize(true);
            // A vertical list with one row per location map from the CallUs response.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 1, false));

            recyclerView.setAdapter(new LocationListAdapter(
                    MainActivity.this,
                    dataList,
                    new ContactSelectListener(this, dataList)
            ));

            (MainActivity.this.callUsDialog = builder.create()).show();
        }

        @Override
        public final void onClick(View view) {
        }

        /**
         * Removes the watcher added in the constructor when this Dialog stops.
         */
        @Override
        public final void onStop() {
            searchEditText.removeTextChangedListener(phoneWatcher);
        }
    }
}
