/*
 * Lists the dropdown options of one field and lets the user add, edit or delete them. onCreate
 * reads the field and category ids from the launching intent and calls loadOptions. That request
 * sends the company code, the optionTable name and the field id, then turns the reply into
 * CategoryEntry rows shown by a CategoryAdapter. Tapping a row opens a bottom-sheet menu whose
 * actions are wired by bindOptionActions. openAddOption, optionTable and bindOptionActions are
 * public hooks used by the flow, and a RESULT_OK return from the add screen reloads with the
 * stored field id.
 */
package com.evravan.jewelflowpro.feature_kam.category;

import server.config.ApiConfig;
import app.base.BaseActivity;
import app.category.ui2.CategoryEntry;
import app.category.ui2.DropdownAddClickListener;
import app.category.ui2.DropdownDismissListener;
import app.category.ui2.DropdownDismissClickListener;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.ui.AppConfig;
import app.ui.UiHelper;
import app.style.SwitchCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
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

public class DropdownOptionListActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;
    public RecyclerView recyclerView;

    public CategoryAdapter adapter;
    public BottomSheetDialog bottomSheetDialog;
    public BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * The same list object is kept for the activity's life; each successful load clears and
     * refills it.
     */
    public final ArrayList<CategoryEntry> options = new ArrayList<>();

    public ApiConfig urlHelper;

    public LinearLayout emptyView;
    /**
     * Read from the intent in onCreate, then used for every load, including the reload after an
     * add, and forwarded to the add screen; it stays null when there is no intent.
     */
    public String fieldId;
    /**
     * Not sent with the list request; it is only forwarded to the add screen.
     */
    public String categoryId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kam_view_dropdown_options);

        new ToolbarHelper().setup(this, null, "Dropdown Options");

        urlHelper = new ApiConfig(this);
        recyclerView = findViewById(R.id.dropdown_option_list);
        emptyView = findViewById(R.id.empty_state_layout);

        // The ids are read under the field.id and category.id keys; the first load happens only
        // when an intent is present.
        if (getIntent() != null) {
            fieldId = getIntent().getStringExtra("com.evravan.jewelflowpro.feature_kam.field.id");
            categoryId = getIntent().getStringExtra("com.evravan.jewelflowpro.feature_kam.category.id");

            loadOptions(fieldId);
        }

        Button addButton = findViewById(R.id.btn_open_dropdown);
        // Goes through openAddOption so an override of that hook decides which add screen opens.
        addButton.setOnClickListener(v -> openAddOption());
    }

    /**
     * Opens the add screen for a new option; the general twin opens its own add screen.
     */
    public void openAddOption() {
        Intent intent = new Intent(DropdownOptionListActivity.this, AddDropdownItemActivity.class);
        // Both ids are forwarded under the add screen's own keys, which carry an extra "category"
        // segment compared with the keys read in onCreate.
        intent.putExtra("com.evravan.jewelflowpro.feature_kam.category.mode", "0");
        intent.putExtra("com.evravan.jewelflowpro.feature_kam.category.field.id", fieldId);
        intent.putExtra("com.evravan.jewelflowpro.feature_kam.category.category.id", categoryId);
        addOptionLauncher.launch(intent);
    }

    /**
     * Table whose options are listed.
     */
    public String optionTable() {
        // Sent as the table request parameter by loadOptions.
        return "kam_category_fields";
    }

    /**
     * Sets up the delete and edit buttons of one option's menu.
     */
    public void bindOptionActions(TextView deleteButton, TextView editButton, CategoryEntry field, int position) {
        // The shared menu layout's delete button is relabeled for options. The clicked entry and
        // its adapter position go to the delete listener, and the entry alone goes to the edit
        // listener.
        deleteButton.setText("Delete Option");
        deleteButton.setOnClickListener(new DropdownOptionDeleteClickListener(DropdownOptionListActivity.this, field, position));
        editButton.setOnClickListener(new DropdownAddClickListener(DropdownOptionListActivity.this, field));
    }

    /**
     * Takes the field id as a parameter; both callers pass the fieldId field.
     */
    public final void loadOptions(String fieldId) {
        String url = SwitchCallback.appendPair(new StringBuilder().append(urlHelper.baseUrl).append(urlHelper.apiPath),
                AppConfig.getInstance().settings.get("append_kam_path_folder"), "/kam2_fields_dropdown_list");

        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        // Besides company_code, the request names the table from optionTable and the field whose
        // options are wanted.
        params.put("table", optionTable());
        params.put("field_id", fieldId);

        ApiClient.request(
                this,
                url,
                params,
                true,
                "DropdownOptionsListActivity",
                "kam2_fields_dropdown_list",
                new ApiClient.ApiCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            // ack is compared to "1" ignoring case; a missing ack throws and ends
                            // in the catch below.
                            if (jsonResponse.getString("ack").equalsIgnoreCase("1")) {
                                // Cleared first so a reload does not append duplicate rows.
                                options.clear();
                                // Options arrive under general_fields_data; each element must
                                // carry id and option_name, or the load stops with the empty view
                                // shown.
                                JSONArray relatedArray = jsonResponse.getJSONArray("general_fields_data");
                                for (int i = 0; i < relatedArray.length(); i++) {
                                    JSONObject obj = relatedArray.getJSONObject(i);
                                    CategoryEntry option = new CategoryEntry();
                                    option.id = obj.getString("id");
                                    // option_name is stored in name so CategoryAdapter can display
                                    // options the same way it displays categories.
                                    option.name = obj.getString("option_name");
                                    options.add(option);
                                }

                                // A new adapter is built on every load, so the click listener has
                                // to be attached again each time.
                                adapter = new CategoryAdapter(options);
                                recyclerView.setAdapter(adapter);

                                adapter.listener = (field, position) -> {
                                    View view = getLayoutInflater().inflate(R.layout.lead_sort_menu, null);
                                    LinearLayout mainLayout = view.findViewById(R.id.sortMainLayout);
                                    TextView deleteButton = (TextView) SwitchCallback.setBackgroundAndFindView("sort_popup_bg_color", mainLayout, view, R.id.btn_delete_category);
                                    TextView editButton = view.findViewById(R.id.btn_edit_category);
                                    TextView viewOptionsButton = view.findViewById(R.id.btn_view_order_fields);

                                    editButton.setText("Edit Option");
                                    // The third menu button is hidden, leaving only delete and
                                    // edit for an option.
                                    viewOptionsButton.setVisibility(View.GONE);

                                    editButton.setTextColor(ThemeColors.getColor("sort_fg_color"));
                                    viewOptionsButton.setTextColor(ThemeColors.getColor("sort_fg_color"));

                                    // The action wiring goes through the bindOptionActions hook
                                    // after the labels and colors are set.
                                    bindOptionActions(deleteButton, editButton, field, position);

                                    ImageView imgMenuCancel = view.findViewById(R.id.imgMenuCancel);
                                    imgMenuCancel.setColorFilter(ThemeColors.getColor("sort_fg_color"));
                                    imgMenuCancel.setVisibility(View.VISIBLE);
                                    imgMenuCancel.setOnClickListener(new DropdownDismissClickListener(DropdownOptionListActivity.this));

                                    bottomSheetDialog = new BottomSheetDialog(DropdownOptionListActivity.this);
                                    bottomSheetDialog.setContentView(view);

                                    // view.getParent() exists only after setContentView above, so
                                    // this lookup must follow it.
                                    bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
                                    // Makes sure UiHelper.cachedInstance is set before
                                    // UiHelper.isTablet is called.
                                    if (UiHelper.cachedInstance == null) {
                                        UiHelper.cachedInstance = new UiHelper();
                                    }
                                    if (UiHelper.isTablet(DropdownOptionListActivity.this)) {
                                        // On tablets the collapsed sheet peeks at 600 pixels;
                                        // other devices keep the default.
                                        bottomSheetBehavior.setPeekHeight(600);
                                    }

                                    ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
                                    // The sheet's parent is made transparent, and this window gets
                                    // FLAG_TRANSLUCENT_STATUS instead of a transparent background
                                    // drawable.
                                    bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                                    bottomSheetDialog.show();

                                    // Set after show; the listener still receives any later
                                    // dismissal of this dialog.
                                    bottomSheetDialog.setOnDismissListener(new DropdownDismissListener(DropdownOptionListActivity.this));
                                };

                                // ✅ Toggle visibility
                                if (options.size() == 0) {
                                    // Zero options after a successful reply show the empty layout.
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
                        // A network failure shows no message; the options list keeps its earlier
                        // entries.
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
        );
    }

    /**
     * Registered during construction, before the activity is started, as registerForActivityResult
     * requires. Only RESULT_OK reloads, and it reuses the fieldId read in onCreate.
     */
    public final ActivityResultLauncher<Intent> addOptionLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    loadOptions(fieldId);
                }
            }
    );
}
