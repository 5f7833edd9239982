/*
 * Shows a list of design categories for the user to pick from, in a mode set by the "useMode"
 * extra. In "pdf_catalogue" mode the list is requested from the server and handed to
 * CategoryListCallback. Otherwise the categories passed in the "list" extra are shown directly
 * through populateCategories. A pick ends in returnSelection, which either returns the ids to the
 * caller or, in "my_catalogue_selection" mode, opens the product matrix for the chosen category.
 * In that mode the shared AppConfig product selection drives the bottom add bar and the discard
 * warning on back.
 */
package com.evravan.jewelflowpro.feature_category;

import app.ui.AppConfig;
import app.ui.UserSession;
import app.base.BaseActivity;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.AlertBuilder;
import app.theme.ThemeColors;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.common.models.KeyValuePair;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.compat.ContextCompatHelper;
import server.config.ApiConfig;
import categorylist.BackClickListener;
import categorylist.AddProductsClickListener;
import categorylist.CategoryItemClickListener;
import categorylist.CategoryListCallback;
import categorylist.DiscardProductsListener;
import app.category.adapters.CategoryAdapter;

public class CatSelectionActivity extends BaseActivity {
    public static final int DEFAULT_RESULT_CODE = 0;
    public ImageView backButton;
    /**
     * Never null after onCreate, because a missing "list" extra is replaced by an empty list.
     */
    public ArrayList<DesignCategory> categories = new ArrayList<>();
    /**
     * Holds the adapter rows, one KeyValuePair of category name and child count per category, and
     * is rebuilt on each populateCategories call.
     */
    public ArrayList categoryItems;
    public ListView categoryList;
    public FragmentManager fragmentManager;
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;
    /**
     * This is the default when the caller passes no "useMode"; only "pdf_catalogue" and
     * "my_catalogue_selection" change behaviour here.
     */
    public String useMode = "result_activity";
    public String whichMaster = "design_master";
    public RelativeLayout navBarLayout;
    /**
     * Holds the comma-separated codes of previously picked categories, and stays null when that
     * extra is absent.
     */
    public String selectedCatTreeIds;
    public ApiConfig serverConfig;
    public LinearLayout bottomToolbar;
    public Button addProductButton;
    public String catalogueId;

    /**
     * Clears and rebuilds the rows, then picks the row to highlight. The index ends as the last
     * leaf category (one with no children) whose code is in selectedCatTreeIds, or -1 if none
     * matches.
     */
    public final void populateCategories(ArrayList<DesignCategory> arrayList) {
        this.categoryItems.clear();
        int i = -1;
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            this.categoryItems.add(new KeyValuePair(arrayList.get(i2).name, arrayList.get(i2).children.size() + ""));
            // Matching with commas on both sides keeps it exact. With ids "12,34", code 34 matches
            // ",34," but code 3 does not, even though the digit appears in the text.
            if (SwitchCallback.appendPair(new StringBuilder(","), this.selectedCatTreeIds, ",").contains("," + arrayList.get(i2).code + ",") && arrayList.get(i2).children.size() == 0) {
                i = i2;
            }
        }
        CategoryAdapter favoritesAdapter = new CategoryAdapter(this, i, this.categoryItems);
        this.categoryList.setAdapter(favoritesAdapter);
    }

    /**
     * str is the tree ids, str2 the category id and str3 its name; str4 is only passed on to the
     * matrix screen.
     */
    public final void returnSelection(String str, String str2, String str3, String str4) {
        if (this.useMode.equalsIgnoreCase("my_catalogue_selection")) {
            // Catalogue mode does not finish this screen; it opens the matrix on top so products
            // can be added to catalogueId.
            MatrixActivity.IntentLauncher.startWithQuery(this, "all_filter", str2, this.catalogueId, str3, str4, this.whichMaster, "ADD_PRODUCT");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("selectedCatTreeIds", str);
        intent.putExtra("selectedCatId", str2);
        intent.putExtra("selectedCatName", str3);
        // Other modes hand the choice back through the activity result under these three keys,
        // then close.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public final void onBackPressed() {
        // A fragment on the back stack is popped first, before any discard check.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (this.useMode.equalsIgnoreCase("my_catalogue_selection") && !AppConfig.getInstance().myCatalogueSelectedProductIds.isEmpty()) {
            AlertBuilder alertBuilder = AlertBuilder.create(this);
            alertBuilder.setMessage(getString(R.string.leaving_this_page_will_discard_all_the_added_products), true);
            alertBuilder.setSubtitle(getString(R.string.are_you_sure), true);
            alertBuilder.setPositiveButton(getString(R.string.stay_here));
            alertBuilder.setNegativeButton(getString(R.string.notify_ok), true);
            alertBuilder.cancelable = Boolean.FALSE;
            alertBuilder.iconType = 4;
            alertBuilder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
            alertBuilder.buttonListener = new DiscardProductsListener(this);
            alertBuilder.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cat_selection_layout_n);
        Bundle extras = getIntent().getExtras();
        // The activity must be started with extras, because they are read here without a null
        // check.
        this.categories = extras.getParcelableArrayList("list");
        if (this.categories == null) {
            this.categories = new ArrayList<>();
        }
        if (extras.containsKey("selectedCatTreeIds")) {
            this.selectedCatTreeIds = extras.getString("selectedCatTreeIds");
        }
        if (extras.containsKey("useMode")) {
            this.useMode = extras.getString("useMode");
        }
        if (extras.containsKey("whichMaster")) {
            this.whichMaster = extras.getString("whichMaster");
        }
        if (extras.containsKey("catalogue_id")) {
            this.catalogueId = extras.getString("catalogue_id");
        }
        ((LinearLayout) findViewById(R.id.mainLayout)).setBackgroundColor(ThemeColors.getColor("mycatalogue_bg_color"));
        this.backButton = (ImageView) findViewById(R.id.design_bck_btn_layout);
        Drawable b = ContextCompatHelper.getDrawable(this, R.drawable.color_switcher_selector_card);
        b.setColorFilter(getResources().getColor(R.color.favorites_item_text_color), PorterDuff.Mode.SRC_ATOP);
        b.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
        this.backButton.setImageDrawable(b);
        this.navBarLayout = (RelativeLayout) findViewById(R.id.design_nav_bar);
        String string = getString(R.string.categories);
        TextView textView = (TextView) findViewById(R.id.design_header_label);
        // pdf_catalogue mode uses the literal "Category" as the heading instead of the resource
        // string; either one is shown upper-cased.
        if (this.useMode.equalsIgnoreCase("pdf_catalogue")) {
            string = "Category";
        }
        textView.setText(string.toUpperCase());
        this.navBarLayout.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        textView.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        this.backButton.setOnClickListener(new BackClickListener(this));
        this.serverConfig = new ApiConfig(this);
        this.bottomToolbar = (LinearLayout) findViewById(R.id.bottom_toolbar);
        this.bottomToolbar.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));
        this.addProductButton = (Button) findViewById(R.id.c_add_btn);
        this.addProductButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        this.addProductButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        this.categoryItems = new ArrayList();
        this.categoryList = (ListView) findViewById(R.id.cat_list);
        this.categoryList.setDividerHeight(1);
        if (this.useMode.equalsIgnoreCase("pdf_catalogue")) {
            // The URL is built from the server base URL, the API path and the
            // get_catalogue_category action, and the reply goes to CategoryListCallback.
            String str = SwitchCallback.appendPair(new StringBuilder().append(this.serverConfig.baseUrl), this.serverConfig.apiPath, "Pdf_catalogue/get_catalogue_category");
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("company_code", CompanyCodeProvider.getCompanyCode());
            hashMap.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
            ApiClient.request(this, str, hashMap, true, "CatSelectionActivity", "get_catalogue_category", new CategoryListCallback(this));
        } else {
            populateCategories(this.categories);
        }
        this.categoryList.setOnItemClickListener(new CategoryItemClickListener(this));
        // Reopen or highlight the categories that were selected before.
        for (int i = 0; i < this.categories.size(); i++) {
            // A parent category goes through the same click handler a user tap would use, so its
            // children open. A leaf is only scrolled into view with setSelection.
            if (SwitchCallback.appendPair(new StringBuilder(","), this.selectedCatTreeIds, ",").contains("," + this.categories.get(i).code + ",")) {
                if (this.categories.get(i).children.size() > 0) {
                    ListView listView = this.categoryList;
                    // getView with a null parent builds a row only to pass it to the click
                    // handler.
                    listView.performItemClick(listView.getAdapter().getView(i, null, null), i, this.categoryList.getAdapter().getItemId(i));
                } else {
                    this.categoryList.setSelection(i);
                }
            }
        }
        this.addProductButton.setOnClickListener(new AddProductsClickListener(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The toolbar shows only in catalogue-selection mode with at least one product picked; for
        // example, three picked ids label the button "Add 3 product(s)". It is re-checked on every
        // resume, so the count reflects products added while the screen was away.
        if (this.useMode.equalsIgnoreCase("my_catalogue_selection")) {
            if (AppConfig.getInstance().myCatalogueSelectedProductIds == null || AppConfig.getInstance().myCatalogueSelectedProductIds.isEmpty()) {
                this.bottomToolbar.setVisibility(View.GONE);
            } else {
                this.bottomToolbar.setVisibility(View.VISIBLE);
                this.addProductButton.setText("Add " + AppConfig.getInstance().myCatalogueSelectedProductIds.size() + " product(s)");
            }
        } else {
            this.bottomToolbar.setVisibility(View.GONE);
        }
        if (AppConfig.getInstance().closeRequested) {
            // The shared flag is cleared before finishing, so it closes this screen once and any
            // later reader sees it as false.
            AppConfig.getInstance().closeRequested = false;
            finish();
        }
    }
}
