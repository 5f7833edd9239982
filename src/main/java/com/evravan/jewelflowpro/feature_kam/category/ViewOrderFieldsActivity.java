/*
 * Lists the fields of one category and lets the user add, edit or delete them, or open a field's
 * dropdown options. onCreate reads the category id from the intent and calls loadFields. The
 * request's endpoint, reply key and extra parameters come from the public hooks listEndpoint,
 * listKey and putListParams. The reply becomes OrderFieldData rows shown by a FieldAdapter. A row
 * tap opens a bottom-sheet menu wired by bindFieldActions, and screenTitle and openAddField are
 * hooks too. A RESULT_OK return from the add screen reloads with the stored category id.
 */
package com.evravan.jewelflowpro.feature_kam.category;

import server.config.ApiConfig;
import app.base.BaseActivity;
import app.category.ui2.OrderFieldAddClickListener;
import app.category.ui2.OrderFieldData;
import app.category.ui2.OrderFieldDismissClickListener;
import app.category.ui2.OrderFieldDismissListener;
import app.category.ui2.OrderFieldOptionsClickListener;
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

public class ViewOrderFieldsActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;
    public RecyclerView recyclerView;

    /**
     * A FieldAdapter rather than a CategoryAdapter, because rows carry OrderFieldData.
     */
    public FieldAdapter adapter;
    public BottomSheetDialog bottomSheetDialog;
    public BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * The same list object is kept for the activity's life; each successful load clears and
     * refills it.
     */
    public final ArrayList<OrderFieldData> fields = new ArrayList<>();

    public ApiConfig urlHelper;

    public LinearLayout emptyView;
    /**
     * Read in onCreate and reused by the post-add reload and the add screen; it stays null when
     * there is no intent.
     */
    public String categoryId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kam_view_all_category_fields);

        // screenTitle is called before the rest of onCreate runs, so an override cannot rely on
        // state set later in this method.
        new ToolbarHelper().setup(this, null, screenTitle());

        urlHelper = new ApiConfig(this);
        recyclerView = findViewById(R.id.category_fields_list);
        emptyView = findViewById(R.id.empty_state_layout);

        if (getIntent() != null) {
            categoryId = getIntent().getStringExtra("com.evravan.jewelflowpro.feature_kam.category.id");

            // The first load happens only when an intent is present.
            loadFields(categoryId);
        }

        Button addButton = findViewById(R.id.btn_open_category_fields);
        // Goes through openAddField so an override of that hook decides which add screen opens.
        addButton.setOnClickListener(v -> openAddField());
    }

    /**
     * Opens the add screen for a new field; the general twin opens its own add screen.
     */
    public void openAddField() {
        Intent intent = new Intent(ViewOrderFieldsActivity.this, AddOrderFieldActivity.class);
        intent.putExtra("com.evravan.jewelflowpro.feature_kam.category.mode", "0");
        // The category id is forwarded under the add screen's key, which differs from the
        // category.id key read in onCreate.
        intent.putExtra("com.evravan.jewelflowpro.feature_kam.category.category.id", categoryId);
        addFieldLauncher.launch(intent);
    }

    public String screenTitle() {
        return "Order Fields";
    }

    /**
     * Endpoint of the field list, also passed as its url type.
     */
    public String listEndpoint() {
        // Used twice by loadFields: with a leading slash as the last url segment, and as the
        // request's type argument.
        return "kam2_category_order_fields_list";
    }

    /**
     * Key of the field array in the reply.
     */
    public String listKey() {
        // loadFields looks this key up in the reply; a reply without it throws and shows the empty
        // view.
        return "category_fields_data";
    }

    /**
     * Puts the request parameters besides company_code.
     */
    public void putListParams(HashMap<String, String> params, String categoryId) {
        // Called after company_code is put, so an override that puts that same key replaces it.
        params.put("category_id", categoryId);
    }

    /**
     * Sets up the delete, edit and view-options buttons of one field's menu.
     */
    public void bindFieldActions(TextView deleteButton, TextView editButton, TextView viewOptionsButton, OrderFieldData field, int position) {
        // The clicked field and its adapter position go to the delete listener; the edit and
        // view-options listeners get the field only.
        deleteButton.setOnClickListener(new OrderFieldDeleteClickListener(ViewOrderFieldsActivity.this, field, position));
        editButton.setOnClickListener(new OrderFieldAddClickListener(ViewOrderFieldsActivity.this, field));
        viewOptionsButton.setOnClickListener(new OrderFieldOptionsClickListener(ViewOrderFieldsActivity.this, field));
    }

    /**
     * Takes the category id as a parameter; both callers pass the categoryId field.
     */
    public final void loadFields(String categoryId) {
        // The url is formed by SwitchCallback.appendPair from the base url plus api path, the
        // append_kam_path_folder setting and the listEndpoint segment.
        String url = SwitchCallback.appendPair(new StringBuilder().append(urlHelper.baseUrl).append(urlHelper.apiPath),
                AppConfig.getInstance().settings.get("append_kam_path_folder"), "/" + listEndpoint());

        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        putListParams(params, categoryId);

        ApiClient.request(
                this,
                url,
                params,
                true,
                getClass().getSimpleName(),
                listEndpoint(),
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
                                fields.clear();
                                JSONArray relatedArray = jsonResponse.getJSONArray(listKey());
                                for (int i = 0; i < relatedArray.length(); i++) {
                                    JSONObject obj = relatedArray.getJSONObject(i);
                                    OrderFieldData related = new OrderFieldData();
                                    // Each element must carry id, field_name and control_type;
                                    // control_type is kept in fieldHint because the row menu reads
                                    // it later.
                                    related.fieldId = obj.getString("id");
                                    related.fieldLabel = obj.getString("field_name");
                                    related.fieldHint = obj.getString("control_type");
                                    fields.add(related);
                                }

                                // A new adapter is built on every load, so the click listener has
                                // to be attached again each time.
                                adapter = new FieldAdapter(fields);
                                recyclerView.setAdapter(adapter);

                                adapter.listener = (field, position) -> {
                                    View view = getLayoutInflater().inflate(R.layout.lead_sort_menu, null);
                                    LinearLayout mainLayout = view.findViewById(R.id.sortMainLayout);
                                    TextView deleteButton = (TextView) SwitchCallback.setBackgroundAndFindView("sort_popup_bg_color", mainLayout, view, R.id.btn_delete_category);
                                    TextView editButton = view.findViewById(R.id.btn_edit_category);
                                    TextView viewOptionsButton = view.findViewById(R.id.btn_view_order_fields);

                                    // The shared menu layout's delete and edit buttons are
                                    // relabeled for fields.
                                    deleteButton.setText("Delete Field");
                                    editButton.setText("Edit Field");

                                    // The options button is kept only for a Dropdown control type
                                    // in any letter case, so "dropdown" shows it and "Text" hides
                                    // it.
                                    if (field.fieldHint.equalsIgnoreCase("Dropdown")) {
                                        viewOptionsButton.setText("View Dropdown Options");
                                    } else {
                                        viewOptionsButton.setVisibility(View.GONE);
                                    }

                                    // Both buttons are recolored even when the options button is
                                    // hidden.
                                    editButton.setTextColor(ThemeColors.getColor("sort_fg_color"));
                                    viewOptionsButton.setTextColor(ThemeColors.getColor("sort_fg_color"));

                                    // The action wiring goes through the bindFieldActions hook, so
                                    // a subclass can swap the listeners without rebuilding the
                                    // sheet.
                                    bindFieldActions(deleteButton, editButton, viewOptionsButton, field, position);

                                    ImageView imgMenuCancel = view.findViewById(R.id.imgMenuCancel);
                                    imgMenuCancel.setColorFilter(ThemeColors.getColor("sort_fg_color"));
                                    imgMenuCancel.setVisibility(View.VISIBLE);
                                    imgMenuCancel.setOnClickListener(new OrderFieldDismissClickListener(ViewOrderFieldsActivity.this));

                                    bottomSheetDialog = new BottomSheetDialog(ViewOrderFieldsActivity.this);
                                    bottomSheetDialog.setContentView(view);

                                    // view.getParent() exists only after setContentView above, so
                                    // this lookup must follow it.
                                    bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
                                    // Makes sure UiHelper.cachedInstance is set before
                                    // UiHelper.isTablet is called.
                                    if (UiHelper.cachedInstance == null) {
                                        UiHelper.cachedInstance = new UiHelper();
                                    }
                                    if (UiHelper.isTablet(ViewOrderFieldsActivity.this)) {
                                        // On tablets the collapsed sheet peeks at 600 pixels;
                                        // other devices keep the default.
                                        bottomSheetBehavior.setPeekHeight(600);
                                    }

                                    ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
                                    // The sheet's parent is made transparent, and this window gets
                                    // FLAG_TRANSLUCENT_STATUS rather than a transparent background
                                    // drawable.
                                    bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                                    bottomSheetDialog.show();

                                    // Set after show; the listener still receives any later
                                    // dismissal of this dialog.
                                    bottomSheetDialog.setOnDismissListener(new OrderFieldDismissListener(ViewOrderFieldsActivity.this));
                                };

                                // ✅ Toggle visibility
                                if (fields.size() == 0) {
                                    // Zero fields after a successful reply show the empty layout.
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
                            // A parse failure, including a missing listKey array or a missing
                            // field key, shows only the empty layout.
                            e.printStackTrace();
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A network failure shows no message; the fields list keeps its earlier
                        // entries.
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
        );
    }

    /**
     * Registered during construction, before the activity is started, as registerForActivityResult
     * requires. Only RESULT_OK reloads, and it reuses the categoryId read in onCreate.
     */
    public final ActivityResultLauncher<Intent> addFieldLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    loadFields(categoryId);
                }
            }
    );
}
