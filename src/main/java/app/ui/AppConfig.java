/*
 * Holds the app's shared state as one lazily created object whose public fields any code can read
 * and overwrite, from server settings and login data to cart counts, selections, refresh flags and
 * dropdown lists. getInstance creates the object on its first call and returns that same object
 * afterwards. Every default comes from the field initializers, since the constructor does nothing.
 * Other code such as LongList.accept reads fields like baseUrl straight from getInstance(), so a
 * value is visible everywhere as soon as it is assigned. Final fields fix which collection object
 * is held, but their contents can still change; the others can be replaced outright.
 */
package app.ui;

import com.evravan.jewelflowpro.common.models.LabelPair;
import com.evravan.jewelflowpro.common.models.TextPair;
import com.evravan.jewelflowpro.common.models.ValuePair;
import com.evravan.jewelflowpro.common.models.OrderItem;
import com.evravan.jewelflowpro.common.models.TextTriple;
import com.evravan.jewelflowpro.common.models.CategoryLists;
import com.evravan.jewelflowpro.common.models.Order;
import com.evravan.jewelflowpro.common.models.Retailer;
import com.evravan.jewelflowpro.common.models.StatusRecord;
import com.evravan.jewelflowpro.common.models.DrawerItem;
import com.evravan.jewelflowpro.common.models.ContactInfo2;
import com.evravan.jewelflowpro.common.models.DashboardItem;
import com.evravan.jewelflowpro.common.models.CurrencyRate;
import com.evravan.jewelflowpro.common.models.Credentials;
import com.evravan.jewelflowpro.common.models.LabelValue;
import com.evravan.jewelflowpro.common.models.NameDetail;
import com.evravan.jewelflowpro.common.models.FilterItem;

import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.common.models.CustomField;
import com.hbb20.CountryCodePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public final class AppConfig {

    /**
     * Public, so it can also be assigned directly; setting it to null makes the next getInstance
     * call build a fresh object with all defaults restored and a new uuid.
     */
    public static AppConfig instance;

    public String productName;
    public String productCode;
    public String productTitle;
    public boolean isPremium;

    /**
     * Has no initializer, so it is null until assigned; LongList.accept appends it to each upload
     * folder path, and StringBuilder would then write the text null there, e.g.
     * null/uploads/design_uploads/small_image.
     */
    public String baseUrl;
    public String authToken;

    /**
     * currentUser and selectedOrder are the only Order fields, and both start null.
     */
    public Order currentUser;
    public int cursor=0;
    public int count;

    public final String placeholder = "";

    /**
     * Relative folder paths written without a leading slash and with a trailing one, ready to have
     * a file name appended.
     */
    public final String categoryImagePath = "uploads/branding_image/category/";
    public final String collectionImagePath = "uploads/collection/";

    /**
     * Unlike selectedFilters, this map is not final, so a screen can swap in a whole new map, and
     * any code still holding the old reference would no longer see changes.
     */
    public HashMap<String, ArrayList<String>> categoryFilters = new HashMap<>();
    public final ArrayList<String> selectedFilters = new ArrayList<>();

    /**
     * Starts at -1, below any valid list index, as selectedOptionIndex does; the other index
     * fields start at 0.
     */
    public int selectedRow = -1;

    public int requestCode = 101;

    public boolean isEnabled = false;


    public boolean isEditing = false;

    public String selectedId = "0";

    /**
     * designOptions and designChoices are separate final lists of the same element type.
     */
    public final ArrayList<CategoryLists> designOptions = new ArrayList<>();
    public final ArrayList<CategoryLists> designChoices = new ArrayList<>();


    public boolean isCustomized = false;


    /**
     * Generated once when the object is built and kept for its lifetime, as upper-case hex groups
     * of 8-4-4-4-12 digits joined by hyphens; only a new instance gets a new value.
     */
    public String uuid = UUID.randomUUID().toString().toUpperCase();

    /**
     * cartItems holds CurrencyRate items, the same element type as currencies.
     */
    public ArrayList<CurrencyRate> cartItems = new ArrayList<>();



    public ArrayList<OrderItem> orderItems = new ArrayList<>();

    /**
     * Same text as the initial moduleType, masterType, masterName, whichMaster, defaultWhichMaster
     * and defaultMaster; each is a separate field, so changing one leaves the others as they were.
     */
    public String defaultProjectType = "design_master";



    /**
     * Both maps are final and start empty; entries are added and removed in place.
     */
    public final HashMap<String, String> cacheByKey = new HashMap<>();
    public final HashMap<String, String> lookupByKey = new HashMap<>();

    /**
     * No initializer: imageSets, primaryItems, secondaryItems, tertiaryItems and the option lists
     * from rings to materialNames stay null until assigned, unlike the lists built here.
     */
    public ArrayList<StatusRecord> imageSets;

    public String customerName = "";
    public String customerEmail = "";
    public String customerPhone = "";
    public String shippingAddress = "";
    public String billingAddress = "";
    public String notes = "";
    public String couponCode = "";
    public String remarks = "";
    public String sku = "";
    public String barcode = "";

    public String orderStatus = "";
    public String paymentStatus = "";

    public String selectedProducts = "";
    /**
     * Price bounds are kept as strings starting at "0", not as numbers.
     */
    public String minPrice= "0";
    public String maxPrice="0";

    public boolean isActive = true;
    /**
     * pendingUploads, recentItems and savedContacts are final, so their contents change in place.
     */
    public final ArrayList<DrawerItem> pendingUploads = new ArrayList<>();

    public final ArrayList<ContactInfo2> recentItems = new ArrayList<>();
    public final ArrayList<ContactInfo2> savedContacts = new ArrayList<>();

    public boolean isVerified = false;

    public boolean isSubscribed = false;

    /**
     * Boxed Boolean, like isDeleted, isReady, preferencesChanged and refreshNeeded: using it in a
     * plain if unboxes it, which throws NullPointerException if null was ever assigned.
     */
    public Boolean isCompleted = false;

    public boolean isRefreshing = false;

    public final ArrayList<LabelPair> wishlist = new ArrayList<>();

    public boolean isDirty = false;

    /**
     * Starts true, as isActive does; the other flags from isVerified to isLoading start false.
     */
    public boolean isVisible = true;
    public boolean isLoading = false;
    /**
     * Boxed Long times starting at 0L; as with the boxed Booleans, a null assignment would make
     * unboxing throw.
     */
    public Long startTime = 0L;
    public Long endTime = 0L;
    public String lastSyncToken = "";

    public boolean isSaved = false;
    public Boolean isDeleted = false;

    public ArrayList<Retailer> addressList = new ArrayList<>();
    public ArrayList<Credentials> invoiceList = new ArrayList<>();
    public ArrayList<LabelValue> shipmentList = new ArrayList<>();
    public ArrayList<NameDetail> reviewList = new ArrayList<>();

    public boolean isTaxExempt = false;
    public boolean isGift = false;
    public boolean isExpressShipping = false;
    public boolean isPriority = false;
    public boolean isOnSale = false;
    public boolean isBackordered = false;
    public boolean isLocked = false;

    public final ArrayList<String> tagList = new ArrayList<>();
    public final ArrayList<String> pendingTags = new ArrayList<>();

    public final ArrayList<FilterItem> detailRows = new ArrayList<>();

    public int retryCount = 0;

    public ArrayList<DashboardItem> primaryItems;
    public ArrayList<DashboardItem> secondaryItems;
    public ArrayList<DashboardItem> tertiaryItems;

    /**
     * historyList is final while userHistory can be replaced; they are distinct lists.
     */
    public final ArrayList<String> historyList = new ArrayList<>();

    public ArrayList<TextTriple> rings;
    public ArrayList<TextTriple> fabricOptions;
    public ArrayList<ValuePair> shapes;
    public ArrayList<ValuePair> shapeOptions;
    public ArrayList<TextPair> fabrics;
    public ArrayList<String> tagNames;
    public ArrayList<String> colorNames;
    public  ArrayList<String> sizeNames;
    public ArrayList<String> materialNames;

    public boolean isExpanded = false;
    public boolean isSyncing = false;
    public boolean isFiltered = false;
    public boolean isSorted = false;

    public Boolean isReady = false;

    public boolean isAuthorized = false;
    public boolean isNotified = false;

    public String layoutName = "";
    public String fontName = "";
    public final ArrayList<String> colorChoices = new ArrayList<>();

    public String materialName = "";
    public String stoneName = "";

    public boolean isMetric = false;
    public boolean isDiscounted = false;
    public boolean isGiftWrapped = false;




    /**
     * The server's settings ("Setting" call at start, merged key by key by SplashSettingsCallback),
     * plus the few values the app overrides locally. Values are the server's strings, e.g. "Yes".
     */
    public final HashMap<String, String> settings = new HashMap<>();
    /** The signed-in user's data from the login response; "is_logged_in" is "1" after login. */
    public final HashMap<String, String> loginData = new HashMap<>();

    /** The selected cart session ("0" when none), its name, type and code. */
    public String sessionId = "0";
    /**
     * Like sessionId, sessionType, sessionMode, cartSessionMode and currentSessionId start at "0",
     * while the name, code and key fields start empty.
     */
    public String sessionName = "";
    public String sessionType = "0";
    public String sessionCode = "";
    public String sessionKey = "";
    public String sessionMode = "0";
    public String cartSessionMode = "0";
    public String currentSessionId = "0";
    public String companyId = "";
    public String branchId = "";
    public String companyCode = "";
    public String storeId = "";
    public String cartKey = "";
    /**
     * retailerId and lastDistributorId also use "0" as their starting id.
     */
    public String retailerId = "0";
    public String lastDistributorId = "0";
    public String accountType = "";
    public String appMode = "";
    public String appType = "";
    public String moduleType = "design_master";
    public String masterType = "design_master";
    public String masterName = "design_master";
    public String whichMaster = "design_master";
    public String defaultWhichMaster = "design_master";
    public String defaultMaster = "design_master";
    /**
     * defaultSort has no initializer and is null, while defaultSortPosition and sortOrder start
     * empty.
     */
    public String defaultSort;
    public String defaultSortPosition = "";
    public String sortOrder = "";
    public String categoryMenuKey = "";
    public String collectionId = "";
    public String catalogueId = "";
    public String matrixContext = "";
    public String matrixOption = "";
    public String domain = "";
    public String emailKey = "";
    public String mobileKey = "";
    public String mpin = "";
    public String otp = "";
    public String pendingValue = "";
    public String lastResponse = "";
    public String savedFilterJson = "";
    public String salespersonName = "";
    public String showBranding = "0";
    /**
     * brandingType, watermark and watermarkStyle start null, while showBranding holds the string
     * "0".
     */
    public String brandingType;
    public String watermark;
    public String watermarkStyle;
    public String cartMinQuantity = "0";

    /**
     * The uploads' bucket ("screenshot_bucket_name"; the splash copies it to baseUrl and
     * uploadBaseUrl) and the image and video locations derived from the "cdn" setting, each
     * ending with "/" (imageBaseUrl, the necklace builder's part images, is the design large-image
     * folder). pathPrefix, pathPrefixAlt and stockUrl are read but set by nothing; bucket is
     * neither read nor set.
     */
    public String screenshotBucket;
    public String bucket = "";
    public String brandingImageUrl = "";
    public String brandingVideoUrl = "";
    public String popupImageUrl = "";
    public String featuredImageUrl = "";
    public String smallImageUrl = "";
    public String thumbImageUrl = "";
    public String largeImageUrl = "";
    public String zoomImageUrl = "";
    public String imageBaseUrl = "";
    public String pathPrefix = "";
    public String pathPrefixAlt = "";
    public String stockUrl = "";
    public String uploadBaseUrl = "";

    /** Cart and wish-list badge values, as the cart count calls return them. */
    public long cartCount = 0L;
    public long shortlistCount = 0L;
    public long wishlistCount = 0L;
    public String cartTotal = "0";
    public String cartTotalWeight = "0.00";
    public String totalWeight = "0.00";
    public String badgeTotal = "0";
    public String badgeTotalWeight = "0.00";
    public Long featureFlag = 0L;

    /** Times (ms) of the last syncs; 0 forces the next sync. */
    public long lastSyncTime = 0L;
    public long lastCartSync = 0L;
    public long lastShortlistSync = 0L;
    public long lastCheckTime = 0L;
    public long lastFetchTime = 0L;

    public int backStackCount = 0;
    public int currentScreen = 0;
    public int selectedFilterIndex = 0;
    public int selectedOptionIndex = -1;
    public int selectedCountryIndex = 0;
    public int defaultCountryIndex = 0;
    public int countryIndex = 0;
    public int selectedCurrencyIndex = 0;
    public int currencyIndex = 0;
    public int selectedPrinter = 0;

    public boolean isBluetoothConnected = false;
    public boolean hasOnlineMaster = false;
    public boolean hasPlacedOrder = false;
    public boolean showMasterSwitch = false;
    /**
     * Unlike the other flags in this group, showMatrixHint and showPrice start true.
     */
    public boolean showMatrixHint = true;
    public boolean showPrice = true;
    public boolean pushPromptShown = false;
    public boolean pushTokenSent = false;
    public boolean rateAppPending = false;
    public boolean citySpinner = false;
    public boolean zoomOpen = false;
    public boolean selectionMode = false;
    public boolean multiSelectEnabled = false;
    public boolean extraValueOne = false;
    public boolean extraValueTwo = false;
    public boolean closeRequested = false;
    public boolean navigateHome = false;
    public boolean resultPending = false;
    public boolean retailerAdded = false;
    public boolean categoriesLoaded = false;
    public boolean filtersChanged = false;
    /** Flags set by one screen so another reloads its data when it is shown again. */
    public boolean cartDirty = false;
    public boolean catalogueRefresh = false;
    public boolean catalogueRefreshNeeded = false;
    public boolean catalogueUpdated = false;
    public boolean listUpdated = false;
    public boolean matrixUpdated = false;
    public boolean productRefresh = false;
    public boolean productUpdated = false;
    public boolean ordersChanged = false;
    public boolean refreshOrders = false;
    public boolean refreshBulkOrders = false;
    public boolean refreshRequired = false;
    public boolean reloadRequired = false;
    public boolean needsRefresh = false;
    public boolean needsListRefresh = false;
    public boolean needsOrderRefresh = false;
    public boolean needsBehalfRefresh = false;
    public boolean needsRetailerRefresh = false;
    public boolean wishlistRefreshNeeded = false;
    public boolean pendingCartRefresh = false;
    public boolean pendingFeaturedLogin = false;
    public boolean pendingKamStatus = false;
    public boolean pendingMyCatalogue = false;
    public Boolean preferencesChanged = false;
    public Boolean refreshNeeded = false;

    /** Lists loaded from the server for dropdowns and screens. */
    public ArrayList<TextPair> states = new ArrayList<>();
    /**
     * Each state list is paired with a city list of ValuePair items, separately for the plain,
     * list and billing forms; updating a state list does not clear its cities.
     */
    public ArrayList<ValuePair> cities = new ArrayList<>();
    public ArrayList<TextPair> stateList = new ArrayList<>();
    public ArrayList<ValuePair> cityList = new ArrayList<>();
    public ArrayList<TextPair> billingStates = new ArrayList<>();
    public ArrayList<ValuePair> billingCities = new ArrayList<>();
    public ArrayList<CurrencyRate> currencies = new ArrayList<>();
    public ArrayList<LabelPair> labelItems = new ArrayList<>();
    public ArrayList<TextTriple> textTriples = new ArrayList<>();
    public ArrayList<TextTriple> pendingImages = new ArrayList<>();
    public ArrayList<CustomField> customFields = new ArrayList<>();
    /**
     * labels and labelsCopy, like shortCodes and shortCodesCopy, are independent lists; filling
     * one does not fill its copy.
     */
    public ArrayList<String> labels = new ArrayList<>();
    public ArrayList<String> labelsCopy = new ArrayList<>();
    public ArrayList<String> shortCodes = new ArrayList<>();
    public ArrayList<String> shortCodesCopy = new ArrayList<>();
    public ArrayList<String> masterTypes = new ArrayList<>();
    public ArrayList<String> onlineMasterTypes = new ArrayList<>();
    public ArrayList<String> masterTitles = new ArrayList<>();
    public ArrayList<StatusRecord> sortOptions = new ArrayList<>();
    public ArrayList<StatusRecord> sortParams = new ArrayList<>();
    /**
     * sortSettingList has no initializer and is null, while sortOptions and sortParams start
     * empty.
     */
    public ArrayList<StatusRecord> sortSettingList;
    public ArrayList<FilterItem> filterItems = new ArrayList<>();
    public ArrayList<CategoryLists> topItems = new ArrayList<>();
    public ArrayList<CategoryLists> bottomItems = new ArrayList<>();
    public ArrayList<DesignCategory> categories = new ArrayList<>();
    public ArrayList<DesignCategory> collections = new ArrayList<>();
    public ArrayList<DesignCategory> cachedCategories = new ArrayList<>();
    public ArrayList<DesignCategory> sideBarCategories = new ArrayList<>();
    public ArrayList<DesignCategory> designCategories = new ArrayList<>();
    public ArrayList<DesignCategory> inventoryCategories = new ArrayList<>();
    public ArrayList<DesignCategory> designMasterCategories = new ArrayList<>();
    public ArrayList<DesignCategory> inventoryMasterCategories = new ArrayList<>();
    public ArrayList<DesignCategory> categoryList = new ArrayList<>();
    public ArrayList<String> selectedItems = new ArrayList<>();
    public ArrayList<ContactInfo2> uspList = new ArrayList<>();
    public ArrayList<ContactInfo2> uspFsvList = new ArrayList<>();

    /** Key-account ("kam") lists: companies, their people, distributors and retailers. */
    public ArrayList<LabelValue> ClientCompany = new ArrayList<>();
    public ArrayList<NameDetail> CompanyPersonName = new ArrayList<>();
    /**
     * Distributor and distributors, and Retailer and retailers, are separate lists with the same
     * element types, so filling one leaves the other unchanged.
     */
    public ArrayList<Credentials> Distributor = new ArrayList<>();
    public ArrayList<Retailer> Retailer = new ArrayList<>();
    public ArrayList<Credentials> distributors = new ArrayList<>();
    public ArrayList<Retailer> retailers = new ArrayList<>();
    public ArrayList<LabelValue> clientOptions = new ArrayList<>();

    public ArrayList<String> vendorIds = new ArrayList<>();
    /**
     * Final, unlike vendorIds, so the same list object stays in place and must be cleared rather
     * than replaced.
     */
    public final ArrayList<String> selectedVendorIds = new ArrayList<>();
    public final ArrayList<String> selectedDesignIds = new ArrayList<>();
    public final ArrayList<String> myCatalogueSelectedProductIds = new ArrayList<>();
    public final ArrayList<String> wishlistItems = new ArrayList<>();
    public ArrayList<String> userHistory = new ArrayList<>();
    public final ArrayList<String> countryCodePicker = new ArrayList<>();
    public Order selectedOrder;

    /**
     * Does nothing; every starting value comes from the field initializers above.
     */
    public AppConfig() {
    }

    /**
     * The first call builds the object and stores it in instance; later calls return that same
     * object until instance is reassigned.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }
}
