/*
 * Full-screen picker that lists label/value choices and returns the chosen ones to the caller. The
 * intent's short_code selects the source: "filter_client_master_id", "vendor_id" and "category_id"
 * each call their own KAM endpoint, and any other code requests master data for a table and a
 * column. loadItems turns whichever list matches that source into SelectedItem rows for a
 * LabelSelectAdapter. All adapters share the selectedItems list, which returnResult sends back
 * with RESULT_OK before closing the screen.
 */
package com.evravan.jewelflowpro.feature_kam;

import app.account.callbacks.ClickAction;

import app.ui.UserSession;
import app.ui.AppConfig;

import app.products.ItemCallbackHandler;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ContactInfo;
import com.evravan.jewelflowpro.common.models.SelectedItem;
import com.evravan.jewelflowpro.common.models.LabelValue;

import java.util.ArrayList;
import java.util.HashMap;

import app.lifecycle.CompanyCodeProvider;

import app.kam.handlers.ItemSelectCloseClickListener;
import app.kam.handlers.ClearSearchClickListener;
import app.kam.handlers.ItemSelectRefreshClickListener;
import app.kam.handlers.BehalfClientCallback;
import app.kam.handlers.KarigarDetailsCallback;
import app.kam.handlers.CategoryDetailsCallback;
import app.kam.handlers.ItemNameIdCallback;

import app.base.BaseActivity;
import app.theme.ThemeColors;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.ui.extensions.TextWatcherAdapter;
import app.catalogue3.LabelSelectAdapter;
import com.evravan.jewelflowpro.common.models.Category;
import server.config.ApiConfig;
import app.totals.CartTotals;
import app.compat.ContextCompatHelper;

public class ItemSelectActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public LinearLayout bottomBarKAM;

    public LinearLayout emptyStateLayout;

    public ApiConfig serverConfig;
    public String shortCode;
    public EditText searchEditText;
    public Button submitButton;
    public ImageView clearSearchButton;

    /**
     * Starts true and is set false only for the three special short codes. It decides both which
     * request onCreate sends and which list loadItems shows.
     */
    public boolean useMasterData = true;
    /**
     * Read from the "isMultiSelect" extra, default true. It is passed to every adapter, and false
     * hides the bottom bar.
     */
    public boolean multiSelect = true;

    /**
     * tableName and columnName fall back to "" when the extras are missing. They are used only in
     * the master-data request, as "table" and "col_name".
     */
    public String tableName, columnName;
    public String title, controlType;
    public static final int REQUEST_CODE = 0;

    public final ArrayList<LabelValue> clientSelection = new ArrayList<LabelValue>();
    /**
     * clientList, vendorList and categoryList are the source lists read by showClients,
     * showVendors and showCategories. Being final, they are filled in place rather than
     * reassigned.
     */
    public final ArrayList<LabelValue> clientList = new ArrayList<LabelValue>();

    public final ArrayList<ContactInfo> vendorItems = new ArrayList<ContactInfo>();
    public final ArrayList<ContactInfo> vendorList = new ArrayList<ContactInfo>();

    public final ArrayList<Category> categoryItems = new ArrayList<Category>();
    public final ArrayList<Category> categoryList = new ArrayList<Category>();

    public final ArrayList<SelectedItem> selectedClients = new ArrayList<SelectedItem>();
    /**
     * Rows for the master-data case. showPrebuiltItems hands the adapter a copy, so the adapter's
     * list is a separate object from this field.
     */
    public final ArrayList<SelectedItem> prebuiltItems = new ArrayList<SelectedItem>();

    /**
     * Not final: onCreate replaces it with the caller's "selectedItem" list. The same object goes
     * to every adapter and back out in returnResult, so the result reflects whatever that list
     * holds at return time.
     */
    public ArrayList<SelectedItem> selectedItems = new ArrayList<SelectedItem>();

    public final void showPrebuiltItems() {
        // With no rows the empty-state view is shown instead of an empty list.
        if (prebuiltItems.size() > 0) {
            LabelSelectAdapter labelSelectAdapter = new LabelSelectAdapter(new ArrayList<SelectedItem>(prebuiltItems), selectedItems, multiSelect, new ClickAction(this, 10));
            showList(labelSelectAdapter);
        } else {
            showEmptyState();
        }
    }

    public final void showClients() {
        ArrayList<SelectedItem> flatClients = new ArrayList<SelectedItem>();
        if (clientList.size() > 0) {
            for (LabelValue lb : clientList) {
                // Each LabelValue maps straight to a row: label "Client A" with value "12" becomes
                // SelectedItem("Client A", "12").
                flatClients.add(new SelectedItem(lb.label, lb.value));
            }
            LabelSelectAdapter labelSelectAdapter = new LabelSelectAdapter(flatClients, selectedItems, multiSelect, new ClickAction(this, 10));
            showList(labelSelectAdapter);
        } else {
            showEmptyState();
        }
    }

    public final void showVendors() {
        ArrayList<SelectedItem> flatVendors = new ArrayList<SelectedItem>();
        if (vendorList.size() > 0) {
            for (ContactInfo ci : vendorList) {
                String name = ci.fax;
                // The vendor's display label defaults to ci.fax. It becomes ci.email when the
                // setting is "vendor_company_name" and ci.mobile when it is "vendor_code". The row
                // value is always ci.phone.
                if (AppConfig.getInstance().settings.get("jewelkam_assign_karigar_by").equalsIgnoreCase("vendor_company_name")) {
                    name = ci.email;
                } else if (AppConfig.getInstance().settings.get("jewelkam_assign_karigar_by").equalsIgnoreCase("vendor_code")) {
                    name = ci.mobile;
                }
                flatVendors.add(new SelectedItem(name, ci.phone));
            }
            LabelSelectAdapter labelSelectAdapter = new LabelSelectAdapter(flatVendors, selectedItems, multiSelect, new ClickAction(this, 10));
            showList(labelSelectAdapter);
        } else {
            showEmptyState();
        }
    }

    public final void showCategories() {
        ArrayList<SelectedItem> flatCategories = new ArrayList<SelectedItem>();
        if (categoryList.size() > 0) {
            for (Category category : categoryList) {
                // The category name is the row label and the category id is its value.
                flatCategories.add(new SelectedItem(category.name, category.id));
            }
            LabelSelectAdapter labelSelectAdapter = new LabelSelectAdapter(flatCategories, selectedItems, multiSelect, new ClickAction(this, 10));
            showList(labelSelectAdapter);
        } else {
            showEmptyState();
        }
    }

    /**
     * onCreate sets useMasterData false only for the three codes tested here, so when it is false
     * one of the branches always matches.
     */
    public final void loadItems() {
        if (useMasterData) {
            showPrebuiltItems();
        } else {
            if (shortCode.equalsIgnoreCase("filter_client_master_id")) {
                showClients();
            } else if (shortCode.equalsIgnoreCase("vendor_id")) {
                showVendors();
            } else if (shortCode.equalsIgnoreCase("category_id")) {
                showCategories();
            }
        }
    }

    /**
     * showList and showEmptyState each toggle both views, so exactly one of the list and the empty
     * view is visible.
     */
    public final void showList(LabelSelectAdapter labelSelectAdapter) {
        recyclerView.setAdapter(labelSelectAdapter);
        recyclerView.setVisibility(View.VISIBLE);
        emptyStateLayout.setVisibility(View.GONE);
    }

    public final void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        emptyStateLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_select_label_picker_jf);

        Intent passedIntent = getIntent();
        if (passedIntent != null) {
            title = passedIntent.getStringExtra("title");
            controlType = passedIntent.getStringExtra("control_type");
            shortCode = passedIntent.getStringExtra("short_code");
            // The caller's current selection replaces the empty default list, so items already
            // chosen start out selected in the adapter.
            selectedItems = passedIntent.getParcelableArrayListExtra("selectedItem");

            // Matching ignores case, so "VENDOR_ID" also switches to the vendor source.
            if (shortCode.equalsIgnoreCase("filter_client_master_id") ||
                    shortCode.equalsIgnoreCase("vendor_id") ||
                    shortCode.equalsIgnoreCase("category_id")) {
                useMasterData = false;
            }

            if (passedIntent.hasExtra("table")) {
                tableName = passedIntent.getStringExtra("table");
            } else {
                tableName = "";
            }

            if (passedIntent.hasExtra("columName")) {
                columnName = passedIntent.getStringExtra("columName");
            } else {
                columnName = "";
            }

            // A missing extra keeps multi-select on.
            multiSelect = passedIntent.getBooleanExtra("isMultiSelect", true);

        }

        serverConfig = new ApiConfig(this);
        recyclerView = findViewById(R.id.recycler_view);
        emptyStateLayout = findViewById(R.id.listEmptyView);
        bottomBarKAM = findViewById(R.id.bottombar);
        submitButton = findViewById(R.id.submitButton);
        searchEditText = findViewById(R.id.search_edittext);
        clearSearchButton = findViewById(R.id.clearSearch);

        // In single-select mode there is no submit bar, because a pick returns immediately through
        // refreshSelection.
        if (!multiSelect)
            bottomBarKAM.setVisibility(View.GONE);
        //setup toolbar
        Toolbar tBar = findViewById(R.id.my_toolbar);
        setSupportActionBar(tBar);
        tBar.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));

        // The close icon is tinted with the same foreground colour as the other toolbar elements.
        Drawable navigationIcon = ContextCompatHelper.getDrawable(this, R.drawable.ic_close_blue_grey_800_24dp_jf);
        int color = ThemeColors.getColor("nav_bar_foreground_color");
        navigationIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        tBar.setNavigationIcon(navigationIcon);

        tBar.setNavigationOnClickListener(new ItemSelectCloseClickListener(this));

        //Bg Color for list
        recyclerView.setBackgroundColor(ThemeColors.getColor("kam_form_bg_color"));

        //Bottom Bar
        bottomBarKAM.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));
        submitButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        submitButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);

        //Search box
        searchEditText.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        clearSearchButton.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"));
        searchEditText.setHintTextColor(getResources().getColor(R.color.jf_btn_secondary_border_color));

        // The hint follows the same short codes. The vendor hint uses the configured karigar
        // label, and any other code uses "Search " plus the capitalised title.
        if (shortCode.equalsIgnoreCase("filter_client_master_id")) {
            searchEditText.setHint("Search Client");
        } else if (shortCode.equalsIgnoreCase("vendor_id")) {
            searchEditText.setHint("Search " + AppConfig.getInstance().settings.get("kam2_karigar_label"));
        } else if (shortCode.equalsIgnoreCase("category_id")) {
            searchEditText.setHint("Search Category");
        } else {
            searchEditText.setHint("Search ".concat(CartTotals.capitalize(title)));
        }

        searchEditText.requestFocus();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        clearSearchButton.setOnClickListener(new ClearSearchClickListener(this));
        TextView searchView = searchEditText;
        ItemCallbackHandler handler = new ItemCallbackHandler(this, 7);
        // Every text change is forwarded through a TextWatcherAdapter to an ItemCallbackHandler
        // bound to this activity.
        searchView.addTextChangedListener(new TextWatcherAdapter(handler, 0));
        submitButton.setOnClickListener(new ItemSelectRefreshClickListener(this));

        UserSession.Companion session = UserSession.Companion;
        if (useMasterData) {
            String table = tableName;

            String field = columnName;
            // The master-data URL passes basePath as a separate part to appendPair. The three KAM
            // requests below append basePath to the builder first and pass the configured KAM
            // folder instead.
            final String url = SwitchCallback.appendPair(new StringBuilder().append(serverConfig.baseUrl), serverConfig.basePath, "Finalize/get_master_data");
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", UserSession.getValue("user_id"));
            map.put("company_code", CompanyCodeProvider.getCompanyCode());
            map.put("client_type", UserSession.UserPrefs.getClientType());
            map.put("table", table);
            map.put("col_name", field);
            // Every request sends user_id and company_code, and master data adds client_type,
            // table and col_name. The fourth argument is false only for the client request.
            ApiClient.request(ItemSelectActivity.this, url, map, true, ItemSelectActivity.class.getSimpleName(), "Finalize/get_master_data", new ItemNameIdCallback(this));
        } else {
            if (shortCode.equalsIgnoreCase("filter_client_master_id")) {
                final String url = SwitchCallback.appendPair(new StringBuilder().append(serverConfig.baseUrl).append(serverConfig.basePath), AppConfig.getInstance().settings.get("append_kam_path_folder"), "/get_behalf_client_details");
                HashMap<String, String> map = new HashMap<>();
                map.put("user_id", UserSession.getValue("user_id"));
                map.put("company_code", CompanyCodeProvider.getCompanyCode());
                ApiClient.request(ItemSelectActivity.this, url, map, false, ItemSelectActivity.class.getSimpleName(), "get_behalf_client_details", new BehalfClientCallback(this));
            } else if (shortCode.equalsIgnoreCase("vendor_id")) {
                final String url = SwitchCallback.appendPair(new StringBuilder().append(serverConfig.baseUrl).append(serverConfig.basePath), AppConfig.getInstance().settings.get("append_kam_path_folder"), "/get_karigar_details");
                HashMap<String, String> map = new HashMap<>();
                map.put("user_id", UserSession.getValue("user_id"));
                map.put("company_code", CompanyCodeProvider.getCompanyCode());
                ApiClient.request(ItemSelectActivity.this, url, map, true, ItemSelectActivity.class.getSimpleName(), "get_karigar_details", new KarigarDetailsCallback(this));
            } else if (shortCode.equalsIgnoreCase("category_id")) {
                final String url = SwitchCallback.appendPair(new StringBuilder().append(serverConfig.baseUrl).append(serverConfig.basePath), AppConfig.getInstance().settings.get("append_kam_path_folder"), "/get_cat_details");
                HashMap<String, String> map = new HashMap<>();
                map.put("user_id", UserSession.getValue("user_id"));
                map.put("company_code", CompanyCodeProvider.getCompanyCode());
                ApiClient.request(ItemSelectActivity.this, url, map, true, ItemSelectActivity.class.getSimpleName(), "Kam/get_cat_details", new CategoryDetailsCallback(this));
            }
        }
    } // end onCreate()

    /**
     * A label was picked in single-select mode (the adapter has already made it the only selected
     * item): the pick is sent back at once.
     */
    public final void refreshSelection() {
        returnResult();
    }

    /**
     * The result uses the same keys as the incoming extras ("short_code", "control_type",
     * "selectedItem"), and finish() closes the picker right after setting it.
     */
    public final void returnResult() {
        Intent intent = new Intent();

        intent.putExtra("short_code", shortCode);
        intent.putExtra("control_type", controlType);
        intent.putParcelableArrayListExtra("selectedItem", selectedItems);

        setResult(RESULT_OK, intent);
        finish();
    }

}// end ItemSelectActivity
