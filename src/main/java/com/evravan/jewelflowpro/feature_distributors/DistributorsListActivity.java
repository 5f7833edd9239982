/*
 * Shows a searchable list of distributors in a one- or two-column grid. onCreate themes the views
 * and picks the column count. When the device is online it posts the user id and company code to
 * the distributor-list endpoint and passes the response to DistributorsFetchListener; when offline
 * it shows an error dialog instead. Each change to the search text filters allDistributors into
 * filteredDistributors and hands the result to showList. showList switches between the list and
 * the empty view, and either builds the adapter on first use or refills the existing one.
 */
package com.evravan.jewelflowpro.feature_distributors;

import app.network.ApiClient;

import app.base.BaseActivity;

import checks.Preconditions;

import app.lifecycle.CompanyCodeProvider;

import app.valvaro.dispatch.MultiPurposeHandler;

import distributor.list.DistributorAdapter;

import app.distributors.fetch.DistributorsFetchListener;

import server.config.ApiConfig;
import network.NetworkChecker;

import text.StringConcat;

import app.theme.ThemeColors;
import app.theme.ToolbarHelper;

import app.ui.AlertDialogHelper;
import app.ui.DrawableUtils;
import app.ui.UiHelper;
import app.ui.UserSession;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ProductDetails;

import java.util.ArrayList;
import java.util.HashMap;

public class DistributorsListActivity extends BaseActivity {
    public RecyclerView recyclerView;

    public ApiConfig apiConfig;

    public DistributorAdapter adapter;
    /**
     * Full unfiltered list that every query searches. An empty query displays it directly, so
     * searches only match what it holds at the moment of typing.
     */
    public final ArrayList<ProductDetails> allDistributors = new ArrayList<>();
    /**
     * Replaced by a new list on each non-empty query, so a reference kept from an earlier query
     * still holds the old matches.
     */
    public ArrayList<ProductDetails> filteredDistributors = new ArrayList<ProductDetails>();


    public EditText searchField;
    public LinearLayout emptyView;
    public ImageView clearButton;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributors_list);
        new ToolbarHelper().setup(this, null, "Distributors");
        /************************* ToolBar End*********************************************/

        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.ll_parent_layout);
        parentLayout.setBackgroundColor(ThemeColors.getColor("mycatalogue_bg_color"));
        emptyView = findViewById(R.id.empty_view);
        TextView tvEmptyView = findViewById(R.id.empty_text);
        tvEmptyView.setTextColor(ThemeColors.getColor("mycatalogue_cell_button_fg_color"));
        RelativeLayout mainLayout = findViewById(R.id.search_layout);
        mainLayout.setBackgroundColor(ThemeColors.getColor("all_order_cell_bg_color"));
        searchField = findViewById(R.id.search_field);
        // Creates the shared DrawableUtils instance on first use, so the checkNotNull that follows
        // always passes.
        if (DrawableUtils.instance == null) {
            DrawableUtils.instance = new DrawableUtils();
        }
        Preconditions.checkNotNull(DrawableUtils.instance);
        // Gives the search box a hairline-colored stroke filled with the cell background color;
        // the two trailing numbers are passed through to createStrokedBox unchanged.
        searchField.setBackground(DrawableUtils.createStrokedBox(this, ThemeColors.getColor("all_order_cell_hairline_color"), ThemeColors.getColor("all_order_cell_bg_color"), 4, 2));
        searchField.setTextColor(ThemeColors.getColor("all_order_cell_title_fg_color"));
        searchField.setHintTextColor(ThemeColors.getColor("all_order_cell_hairline_color"));
        clearButton = findViewById(R.id.clear_button);
        clearButton.setColorFilter(ThemeColors.getColor("all_order_cell_title_fg_color"));
        /*Set search button tint based on theme*/

        recyclerView = findViewById(R.id.recyclerView);

        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        Preconditions.checkNotNull(UiHelper.cachedInstance);
        // Tablets get two columns and phones one, e.g. a tablet builds GridLayoutManager(this, 2).
        int noOfColumns = UiHelper.isTablet(this) ? 2 : 1;
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, noOfColumns);
        ((GridLayoutManager) layoutManager).setOrientation(GridLayoutManager.VERTICAL);
        // Set the layout manager to the RecyclerView
        recyclerView.setLayoutManager(layoutManager);

        apiConfig = new ApiConfig(this);

        // Check the connection before requesting the list
        NetworkChecker networkChecker = new NetworkChecker(this);

        networkChecker.isConnected();
        boolean isConnected = networkChecker.isConnected();

        if (isConnected) {
            // The URL is built by appending apiPath and the endpoint name onto baseUrl, so
            // apiConfig must be assigned before this line.
            String url = StringConcat.concat(new StringBuilder().append(apiConfig.baseUrl), apiConfig.apiPath, "CompanyDetails/get_distributor_list");
            HashMap<String, String> params = new HashMap<>();
            // The user id comes from the stored session settings and the company code from the
            // shared provider.
            params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
            params.put("company_code", CompanyCodeProvider.getCompanyCode());

            DistributorsFetchListener listener = new DistributorsFetchListener(this);
            // The listener is given this activity, so parsing the response and filling the list
            // happen there rather than in this class.
            ApiClient.request(this, url, params, true, "DistributorListActivity", "get_distributor_list", listener);

        } else {
            runOnUiThread(() -> {
                AlertDialogHelper.getInstance();
                AlertDialogHelper.showErrorDialog(DistributorsListActivity.this, "Internet Connection", "You don't have internet connection");
            });

        }


        searchField.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // For a non-empty query the text is trimmed and lowercased, e.g. " Gold " becomes
                // "gold". An item is kept if its model, year, warranty or brand contains the
                // query, checked in that order. Because the checks are chained with else-if, each
                // item is added at most once even when several fields match. None of the four
                // fields may be null, since each one is lowercased.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    String search = s.toString().trim().toLowerCase();
                    filteredDistributors.clear();

                    clearButton.setVisibility(View.VISIBLE);
                    filteredDistributors = new ArrayList<>();
                    for (ProductDetails item : allDistributors) {
                        if (item.model.toLowerCase().contains(search.toString().toLowerCase())) {
                            filteredDistributors.add(item);
                        } else if (item.year.toLowerCase().contains(search.toString().toLowerCase())) {
                            filteredDistributors.add(item);
                        } else if (item.warranty.toLowerCase().contains(search.toString().toLowerCase())) {
                            filteredDistributors.add(item);
                        } else if (item.brand.toLowerCase().contains(search.toString().toLowerCase())) {
                            filteredDistributors.add(item);
                        }

                    }
                    showList(DistributorsListActivity.this, filteredDistributors);

                } else {
                    // Empty text, including text cleared by the clear button, hides the button and
                    // shows the full list again.
                    filteredDistributors.clear();
                    clearButton.setVisibility(View.GONE);
                    showList(DistributorsListActivity.this, allDistributors);


                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged at once, which restores the full list.
                // The two lines after it then force the list visible and the empty view hidden,
                // whatever showList chose.
                searchField.setText("");
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);

            }
        });

    }

    /**
     * An empty list hides the RecyclerView and shows the empty view without touching the adapter.
     * A non-empty list builds the adapter on the first call and later only replaces its items and
     * notifies it. The parameter is the activity whose views and adapter are updated.
     */
    public static void showList(DistributorsListActivity distributorsListFragment, ArrayList<ProductDetails> filteredSearch) {
        if (filteredSearch.size() == 0) {
            distributorsListFragment.recyclerView.setVisibility(View.GONE);
            distributorsListFragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            distributorsListFragment.recyclerView.setVisibility(View.VISIBLE);
            distributorsListFragment.emptyView.setVisibility(View.GONE);
            if (distributorsListFragment.adapter == null) {
                MultiPurposeHandler handler = new MultiPurposeHandler(distributorsListFragment, 20);
                DistributorAdapter productAdapter = new DistributorAdapter();
                // The adapter gets its own list, so clearing filteredDistributors later cannot
                // empty it. This also keeps the refresh branch working: if adapter.items and
                // filteredSearch were one object, the clear before addAll would leave it empty.
                ArrayList<ProductDetails> items = new ArrayList<>();
                productAdapter.items = items;
                items.clear();
                items.addAll(filteredSearch);
                // The handler is built with the activity and 20 and attached as the adapter's
                // host.
                productAdapter.host = handler;
                distributorsListFragment.recyclerView.setAdapter(productAdapter);
                distributorsListFragment.adapter = productAdapter;
            } else {
                distributorsListFragment.adapter.items.clear();
                distributorsListFragment.adapter.items.addAll(filteredSearch);
                distributorsListFragment.adapter.notifyDataSetChanged();
            }
        }
    }

}
