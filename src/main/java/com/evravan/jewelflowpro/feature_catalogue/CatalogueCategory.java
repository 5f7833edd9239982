package com.evravan.jewelflowpro.feature_catalogue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ModelCatalogCat;
import com.evravan.jewelflowpro.feature_category.CatSelectionActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.base.BaseActivity;
import app.catalogue.CatalogCategoryResponseListener;
import app.catalogue.CategoryMatrixClickListener;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.UserSession;
import catalogue.CategoryAdapter;
import server.config.ApiConfig;

/**
 * The categories of one of the user's catalogues. Opened from the catalogue list (top level,
 * fetched from the server) or from a category with subcategories ("obj" extra, shown from the
 * model). A leaf category, or "View all", opens the catalogue's products in the matrix.
 */
public class CatalogueCategory extends BaseActivity implements CategoryAdapter.CategoryClickListener {

    /** Request code kept for the category calls; the value itself is not read by the server. */
    public static int placeholderCode = 0;

    public Activity self;
    public ApiConfig apiConfig;
    public String catalogueId;
    public String catalogueName;
    public String whichMaster;
    public String productCount;
    /** The parent category on a sub level, null on the top level. */
    public ModelCatalogCat category;

    public RecyclerView recyclerView;
    public TextView emptyText;
    public TextView viewAll;
    public CategoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalogue_category);
        self = this;
        apiConfig = new ApiConfig(this);
        catalogueId = getIntent().getStringExtra("catalogueId");
        catalogueName = getIntent().getStringExtra("catalogue_name");
        whichMaster = getIntent().getStringExtra("which_master");
        productCount = getIntent().getStringExtra("product_count");
        category = getIntent().getParcelableExtra("obj");

        RelativeLayout toolbar = findViewById(R.id.toolbar_layout);
        toolbar.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        TextView title = findViewById(R.id.toolbar_title);
        title.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        title.setText(category != null ? category.cat_name : catalogueName);
        ImageView back = findViewById(R.id.toolbar_back_button);
        back.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_IN);
        back.setOnClickListener(v -> finish());

        viewAll = findViewById(R.id.view_all_products);
        viewAll.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        viewAll.setBackgroundColor(ThemeColors.getColor("btn_primary_color"));
        viewAll.setText(getString(R.string.view_all_products) + " (" + (category != null
                ? category.product_count : productCount != null ? productCount : "0") + ")");
        viewAll.setOnClickListener(new CategoryMatrixClickListener(this));
        // Products are added from the category picker's product lists (its catalogue-selection
        // mode) and removed from the catalogue's own list in its remove mode.
        findViewById(R.id.add_catalogue_products).setOnClickListener(v -> startActivity(new Intent(this, CatSelectionActivity.class)
                .putParcelableArrayListExtra("list", AppConfig.getInstance().categories).putExtra("useMode", "my_catalogue_selection")
                .putExtra("catalogue_id", catalogueId).putExtra("whichMaster", whichMaster)));
        findViewById(R.id.remove_catalogue_products).setOnClickListener(v -> MatrixActivity.IntentLauncher.startWithQuery(this,
                "my_catalogue", "-1", catalogueId, catalogueName, productCount == null ? "0" : productCount,
                whichMaster == null ? "" : whichMaster, "REMOVE_PRODUCT"));

        findViewById(R.id.layout).setBackgroundColor(ThemeColors.getColor("mycatalogue_bg_color"));
        emptyText = findViewById(R.id.empty_text);
        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CategoryAdapter();
        adapter.categories = new ArrayList<>();
        adapter.listener = this;
        adapter.dividerColor = ThemeColors.getColor("menu_separator_color");
        adapter.badgeColor = ThemeColors.getColor("highlight_color");
        adapter.textColor = ThemeColors.getColor("btn_primary_foreground_color");
        recyclerView.setAdapter(adapter);

        if (category != null) {
            showCategories(category.subcategory);
        } else {
            loadCategories();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Products added to or removed from the catalogue (MatrixRepository and the category
        // picker's add set the flag) reload the top level's categories and its count.
        if (category == null && AppConfig.getInstance().catalogueRefreshNeeded) {
            AppConfig.getInstance().catalogueRefreshNeeded = false;
            showCategories(null);
            loadCategories();
        }
    }

    /** Asks the server for the catalogue's category tree. */
    public void loadCategories() {
        String url = SwitchCallback.appendPair(new StringBuilder().append(apiConfig.baseUrl),
                apiConfig.apiPath, "My_Catalogue/get_catalogue_category");
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("user_id", UserSession.prefs.getUserId());
        params.put("catalogue_id", catalogueId);
        params.put("which_master", whichMaster == null ? "" : whichMaster);
        ApiClient.request(this, url, params, true, "CatalogueCategory", "get_catalogue_category",
                new CatalogCategoryResponseListener(this));
    }

    /** Shows the given categories, or the empty text when there are none. */
    public void showCategories(List<ModelCatalogCat> categories) {
        adapter.categories.clear();
        if (categories != null) {
            adapter.categories.addAll(categories);
        }
        emptyText.setVisibility(adapter.categories.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
        adapter.notifyDataSetChanged();
        if (category == null) {
            // The top level's count is the sum of its categories' counts.
            int count = 0;
            for (ModelCatalogCat c : adapter.categories) {
                count += Integer.parseInt(c.product_count);
            }
            productCount = String.valueOf(count);
            viewAll.setText(getString(R.string.view_all_products) + " (" + productCount + ")");
        }
    }
}
