package app.account.callbacks;

import android.text.TextUtils;
import android.util.Log;

import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.feature_cart_qr.QrCodeScanner;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import java.util.HashMap;

import app.callbacks2.Refreshable;
import app.callbacks2.TabListener;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.ui.AppConfig;
import app.ui.UserSession;
import qr.QrResponseListener;

/**
 * A click and callback dispatcher shared by several screens: it keeps the screen (or helper) it
 * was made for in {@link #activity} and a code saying what that screen does with the event.
 * Screens that only need the holder (the order group adapter reads {@code activity}) pass a code
 * that no event uses.
 * <p>
 * Codes in use: 2 home screen popup, 4 QR scanner "Done", 16 order detail (v3) group list,
 * 21 Epson estimate print, 28 side bar category menu of MainActivity.
 */
public final class CategoryClickListener implements TabListener, Refreshable {

    private static final String TAG = "CategoryClickListener";

    /** The screen or helper the events are for (cast by the callers to its real type). */
    public final Object activity;
    public final int code;

    public CategoryClickListener(Object activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    /** A row of a menu list was tapped. */
    @Override
    public void onTabSelected(int index) {
        switch (code) {
            case 28:
                openSideBarCategory((MainActivity) activity, index);
                break;
            default:
                unhandled("onTabSelected(" + index + ")");
                break;
        }
    }

    /** A confirm dialog asked the screen to go on / reload. */
    @Override
    public void refresh() {
        switch (code) {
            case 4:
                addScannedToCart((QrCodeScanner) activity);
                break;
            default:
                unhandled("refresh");
                break;
        }
    }

    /** The slip printer reported a finished print. */
    public void onPrintSuccess() {
        unhandled("onPrintSuccess");
    }

    /** The Epson printer reported its status after a print. */
    public void onStatusReceived() {
        unhandled("onStatusReceived");
    }

    /**
     * Code 28: a category row of the side bar menu (its rows are built in the order of
     * MainActivity.currentCategories). As on the category grid: a category with children opens
     * their grid (shown when flagged "YES", or always when the side bar does not list
     * sub-categories), any other opens its products.
     */
    private static void openSideBarCategory(MainActivity main, int index) {
        DesignCategory category = MainActivity.currentCategories.get(index);
        String label = main.categoryItems.get(index).key;
        boolean openChildren = category.visibleFlag.equalsIgnoreCase("YES")
                || AppConfig.getInstance().settings.get("use_show_subCat_in_menu").equalsIgnoreCase("No");
        if (category.children != null && !category.children.isEmpty() && openChildren) {
            main.openSubcategoryFragment(label, "category", category.children);
            return;
        }
        // Only an "all" entry in the first row opens the unfiltered filter screen.
        String filterType = index == 0 && category.name.equalsIgnoreCase("all") ? "all_filter" : "filter";
        MatrixActivity.startCollection(main, filterType, category.code, "", category.name, category.note,
                category.groupName, category.unit, category.price, "No", AppConfig.getInstance().matrixOption);
    }

    /**
     * Code 4: "Done" of the QR scanner in cart mode sends the scanned codes to the cart the way
     * the POS scanner adds a scan (Cart/AddToCartScan); QrResponseListener shows the answer
     * and closes the scanner.
     */
    private static void addScannedToCart(QrCodeScanner scanner) {
        String url = scanner.apiConfig.baseUrl + scanner.apiConfig.apiPath + "Cart/AddToCartScan";
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("design_inventory", AppConfig.getInstance().settings.get("offline_scan_table"));
        params.put("table", "temp_cart");
        params.put("mode", "only_main_product");
        params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        params.put("type_of_user", "normal_user");
        params.put(AppConfig.getInstance().settings.get("offline_scan_table_columnname"), TextUtils.join(",", scanner.scannedItems));
        params.put("order_from", scanner.selectedTable);
        ApiClient.request(scanner, url, params, true, "QrCodeScanner", "AddToCartScan", new QrResponseListener(scanner));
    }

    private void unhandled(String event) {
        Log.w(TAG, "No action for " + event + " with code " + code + " on " + (activity == null ? "null" : activity.getClass().getSimpleName()));
    }
}
