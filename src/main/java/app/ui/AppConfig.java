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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Process-wide mutable state shared through getInstance. Fields are public and written directly,
 * so every reader sees whatever the last writer left.
 */
public final class AppConfig {

    public static AppConfig instance;

    public String productName;
    public String productCode;
    public String productTitle;
    public boolean isPremium;

    public String baseUrl;
    public String authToken;

    public Order currentUser;
    public int cursor=0;
    public int count;

    public final String placeholder = "";

    /**
     * These are relative paths ending in a slash, so a file name can be appended directly.
     */
    public final String categoryImagePath = "uploads/branding_image/category/";
    public final String collectionImagePath = "uploads/collection/";

    public HashMap<String, ArrayList<String>> categoryFilters = new HashMap<>();
    /**
     * The final lists keep the same reference for the life of the object. To reset one, clear it
     * rather than assigning a new list.
     */
    public final ArrayList<String> selectedFilters = new ArrayList<>();

    /**
     * Starts at -1, which is outside every valid list index.
     */
    public int selectedRow = -1;

    public int requestCode = 101;

    public boolean isEnabled = false;


    public boolean isEditing = false;

    public String selectedId = "0";

    public final ArrayList<CategoryLists> designOptions = new ArrayList<>();
    public final ArrayList<CategoryLists> designChoices = new ArrayList<>();


    public boolean isCustomized = false;


    /**
     * Generated once for each AppConfig, so it stays fixed for the life of the shared instance
     * unless it is reassigned. It is stored in upper case.
     */
    public String uuid = UUID.randomUUID().toString().toUpperCase();

    public ArrayList<CurrencyRate> cartItems = new ArrayList<>();



    public ArrayList<OrderItem> orderItems = new ArrayList<>();

    public String defaultProjectType = "design_master";



    public final HashMap<String, String> cacheByKey = new HashMap<>();
    public final HashMap<String, String> lookupByKey = new HashMap<>();

    /**
     * Not initialised, so it stays null until assigned. Readers must check for null before
     * iterating. The same applies to the DashboardItem lists and to rings through materialNames.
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
     * Prices are held as strings and both start at "0". They must be parsed before any numeric
     * comparison.
     */
    public String minPrice= "0";
    public String maxPrice="0";

    public boolean isActive = true;
    public final ArrayList<DrawerItem> pendingUploads = new ArrayList<>();

    public final ArrayList<ContactInfo2> recentItems = new ArrayList<>();
    public final ArrayList<ContactInfo2> savedContacts = new ArrayList<>();

    public boolean isVerified = false;

    public boolean isSubscribed = false;

    /**
     * This flag is a boxed Boolean, as are isDeleted and isReady. Any of them can be set to null,
     * and unboxing a null in a condition throws NullPointerException.
     */
    public Boolean isCompleted = false;

    public boolean isRefreshing = false;

    public final ArrayList<LabelPair> wishlist = new ArrayList<>();

    public boolean isDirty = false;

    public boolean isVisible = true;
    public boolean isLoading = false;
    /**
     * These are boxed Long values and follow the same null unboxing rule as isCompleted.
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



    public AppConfig() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards. Assigning
     * the public instance field replaces it for every later caller.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }
}
