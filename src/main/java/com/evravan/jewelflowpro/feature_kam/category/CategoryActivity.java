/*
 * Shows the company's categories from a remote list endpoint and lets the user add a category or
 * act on one through a bottom-sheet menu. onCreate binds the views and starts loadCategories. The
 * request callback refills the shared categories list, builds a new CategoryAdapter over it and
 * installs the row-click handler. It then shows either the list or the empty-state layout. The add
 * button starts AddCategoryActivity through addCategoryLauncher, and a RESULT_OK return calls
 * loadCategories again. Every failure path hides the list and shows the empty view.
 */
package com.evravan.jewelflowpro.feature_kam.category;

import server.config.ApiConfig;
import app.base.BaseActivity;
import app.category.ui2.CategoryEntry;
import app.category.ui2.DialogDismissListener;
import app.category.ui2.DismissDialogClickListener;
import app.category.ui2.EditCategoryClickListener;
import app.category.ui2.ViewOrderFieldsClickListener;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.ui.AppConfig;
import app.ui.UiHelper;
import app.style.SwitchCallback;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;
    public RecyclerView recyclerView;

    public CategoryAdapter adapter;
    /**
     * Holds the sheet opened by the most recent row click; each click replaces it with a newly
     * built dialog.
     */
    public BottomSheetDialog bottomSheetDialog;
    public BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * The same list object is kept for the activity's life: each successful load clears and
     * refills it and hands it to a new adapter.
     */
    public final ArrayList<CategoryEntry> categories = new ArrayList<>();

    /**
     * Set in onCreate before the first load, because loadCategories reads its baseUrl and apiPath
     * to build the request url.
     */
    public ApiConfig urlHelper;

    /**
     * Shown instead of the list when a load returns zero entries or fails in any way.
     */
    public LinearLayout emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kam_view_all_categories);

        new ToolbarHelper().setup(this, null, "Category");

        urlHelper = new ApiConfig(this);
        recyclerView = findViewById(R.id.category_list);
        emptyView = findViewById(R.id.empty_state_layout);

        loadCategories();

        Button addButton = findViewById(R.id.btn_open_category);
        addButton.setOnClickListener(v -> {
            Intent intent = new Intent(CategoryActivity.this, AddCategoryActivity.class);
            // Mode "0" goes to AddCategoryActivity as a string extra; the other add screens in
            // this package get the same key and value.
            intent.putExtra("com.evravan.jewelflowpro.feature_kam.category.mode", "0");
            // Launched through the registered launcher rather than startActivity, so the returned
            // result code can trigger a reload.
            addCategoryLauncher.launch(intent);
        });
    }

    /**
     * Requests the category list for the current company and rebuilds the screen from the reply;
     * it can run repeatedly because each success clears the list before refilling it.
     */
    public final void loadCategories() {
        // The url is formed by SwitchCallback.appendPair from the base url plus api path, the
        // append_kam_path_folder setting and the list endpoint.
        String url = SwitchCallback.appendPair(new StringBuilder().append(urlHelper.baseUrl).append(urlHelper.apiPath),
                AppConfig.getInstance().settings.get("append_kam_path_folder"), "/kam2_category_list");

        HashMap<String, String> params = new HashMap<>();
        // company_code is the only request parameter, so the reply covers all of the current
        // company's categories.
        params.put("company_code", CompanyCodeProvider.getCompanyCode());

        ApiClient.request(
                this,
                url,
                params,
                true,
                "CategoryActivity",
                "kam2_category_list",
                new ApiClient.ApiCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            // ack is compared to "1" ignoring case; a reply without ack makes
                            // getString throw, which lands in the catch below and shows the empty
                            // view.
                            if (jsonResponse.getString("ack").equalsIgnoreCase("1")) {
                                // Cleared first so a reload after an add does not append duplicate
                                // rows.
                                categories.clear();
                                JSONArray categoryArray = jsonResponse.getJSONArray("category_data");
                                for (int i = 0; i < categoryArray.length(); i++) {
                                    JSONObject obj = categoryArray.getJSONObject(i);
                                    CategoryEntry category = new CategoryEntry();
                                    // Each element must carry id and name; a missing key throws,
                                    // abandons the rest of the loop and shows the empty view, with
                                    // the entries added so far left in the list.
                                    category.id = obj.getString("id");
                                    category.name = obj.getString("name");
                                    categories.add(category);
                                }

                                // A new adapter is made on every load, so the click listener below
                                // has to be attached again each time.
                                adapter = new CategoryAdapter(categories);
                                recyclerView.setAdapter(adapter);

                                // Row click builds a fresh menu sheet from lead_sort_menu whose
                                // delete, edit and view-order-fields actions all target the
                                // clicked category.
                                adapter.listener = (category, position) -> {
                                    View view = getLayoutInflater().inflate(R.layout.lead_sort_menu, null);
                                    LinearLayout mainLayout = view.findViewById(R.id.sortMainLayout);
                                    TextView deleteButton = (TextView) SwitchCallback.setBackgroundAndFindView("sort_popup_bg_color", mainLayout, view, R.id.btn_delete_category);
                                    TextView editButton = view.findViewById(R.id.btn_edit_category);
                                    TextView viewOptionsButton = view.findViewById(R.id.btn_view_order_fields);

                                    // Only the edit and view buttons are given sort_fg_color here;
                                    // the delete button gets no text color in this method.
                                    editButton.setTextColor(ThemeColors.getColor("sort_fg_color"));
                                    viewOptionsButton.setTextColor(ThemeColors.getColor("sort_fg_color"));

                                    // The delete listener also receives the adapter position of
                                    // the clicked row.
                                    deleteButton.setOnClickListener(new CategoryDeleteClickListener(CategoryActivity.this, category, position));
                                    editButton.setOnClickListener(new EditCategoryClickListener(CategoryActivity.this, category));
                                    viewOptionsButton.setOnClickListener(new ViewOrderFieldsClickListener(CategoryActivity.this, category));

                                    ImageView imgMenuCancel = view.findViewById(R.id.imgMenuCancel);
                                    imgMenuCancel.setColorFilter(ThemeColors.getColor("sort_fg_color"));
                                    imgMenuCancel.setVisibility(View.VISIBLE);
                                    imgMenuCancel.setOnClickListener(new DismissDialogClickListener(CategoryActivity.this));
                                    bottomSheetDialog = new BottomSheetDialog(CategoryActivity.this);
                                    bottomSheetDialog.setContentView(view);

                                    // view.getParent() exists only after setContentView above, so
                                    // this lookup must follow it.
                                    bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
                                    // Makes sure UiHelper.cachedInstance is set before
                                    // UiHelper.isTablet is called.
                                    if (UiHelper.cachedInstance == null) {
                                        UiHelper.cachedInstance = new UiHelper();
                                    }
                                    if (UiHelper.isTablet(CategoryActivity.this)) {
                                        // On tablets the collapsed sheet peeks at 600 pixels;
                                        // other devices keep the default peek height.
                                        bottomSheetBehavior.setPeekHeight(600);
                                    }

                                    ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
                                    // The sheet's parent and its window both get transparent
                                    // backgrounds, so only the menu layout's own color shows.
                                    bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
                                    bottomSheetDialog.show();

                                    // Set after show; the listener still receives any later
                                    // dismissal of this dialog.
                                    bottomSheetDialog.setOnDismissListener(new DialogDismissListener(CategoryActivity.this));
                                };

                                // ✅ Toggle visibility
                                if (categories.size() == 0) {
                                    // Zero entries after a successful reply show the empty layout
                                    // instead of a blank list.
                                    recyclerView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                }

                            } else if (jsonResponse.has("error")) {
                                // The server's error text is shown as a long toast, and the list
                                // is hidden.
                                String note = jsonResponse.getString("error");
                                ThemeColors.showToast(getApplicationContext(), Toast.LENGTH_LONG, note);
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                // Neither ack "1" nor an error key: a generic message is shown.
                                ThemeColors.showToast(getApplicationContext(), Toast.LENGTH_LONG, getString(R.string.something_went_wrong_please_try_again_later));
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // A parse failure shows no toast, only the empty layout.
                            e.printStackTrace();
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A network failure shows no message; the list keeps whatever entries it
                        // had from an earlier load.
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
        );
    }

    /**
     * Registered in a field initializer, that is during construction, which meets the rule that
     * registerForActivityResult runs before the activity is started. Only RESULT_OK reloads; a
     * cancelled add screen leaves the list unchanged.
     */
    public final ActivityResultLauncher<Intent> addCategoryLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    loadCategories();
                }
            }
    );

}
