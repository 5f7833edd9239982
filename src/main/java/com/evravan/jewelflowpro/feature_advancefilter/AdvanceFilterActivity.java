/*
 * Lets the user build product filters held in the shared AppConfig singleton, with filter rows on
 * one side and the chosen filter's content on the other. On create it themes the views, then
 * either requests the filter definition from the server (when no saved filter JSON is cached) or
 * builds the list from the cached state. buildFilterList installs the row adapter and shows the
 * first row; showFilter draws either a min/max range editor or an OptionPicker whose options are
 * parsed from savedFilterJson, writing choices back into the FilterItem. Picking a category
 * rebuilds filterItems around it, adding subcategory, catalogue parameter and weight range
 * filters. Going back clears the cached JSON and resets the selections.
 */
package com.evravan.jewelflowpro.feature_advancefilter;

import app.ui.AlertDialogHelper;

import app.ui.AppConfig;
import app.ui.DrawableUtils;
import app.ui.UserSession;

import app.theme.ThemeColors;
import app.theme.ToolbarHelper;

import app.base.BaseActivity;

import app.product.MatrixParams;

import app.picker.OptionPicker;

import app.network.ApiClient;

import server.config.ApiConfig;
import network.NetworkChecker;

import app.lifecycle.CompanyCodeProvider;

import advancefilter.ApplyFilterClickListener;
import advancefilter.FilterResponseListener;
import advancefilter.ResetFilterClickListener;

import filteradapter.FilterAdapter;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.FilterItem;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvanceFilterActivity extends BaseActivity {
    /**
     * Set by buildFilterList; until then it is null, which is why validateRange and resetFilters
     * check it before refreshing.
     */
    public FilterAdapter adapter;
    /**
     * Container for the content panel; showFilter empties it before drawing each filter.
     */
    public LinearLayout filterContainer;
    public TextView contentTitle;
    public RecyclerView recyclerView;
    /**
     * Supplies the base URL and service path used to build the filter request.
     */
    public ApiConfig serverConfig;
    /**
     * Made visible when a list-type filter has no options to show.
     */
    public TextView emptyView;
    public TextView titleView;
    public static final int defaultIndex = 0;
    public HashMap<String,String> extraParams = new HashMap<>();
    /**
     * Holds a fresh instance unless the launching intent carries a "matrixParams" parcelable,
     * which then replaces it.
     */
    public MatrixParams matrixParams = new MatrixParams();

    /**
     * Marks a range filter as applied only when both bounds are set and max is not below min. For
     * example, min "10" and max "5" puts an error on the max field, moves focus there and leaves
     * applied false, while min "5" and max "5" sets applied true. Non-numeric bounds make
     * Double.parseDouble throw NumberFormatException.
     */
    public static void validateRange(EditText minEdit, EditText maxEdit, FilterItem item, AdvanceFilterActivity activity) {
        if (!item.minValue.isEmpty() && !item.maxValue.isEmpty()) {
            if (Double.parseDouble(item.maxValue) < Double.parseDouble(item.minValue)) {
                maxEdit.setError(activity.getString(2131953022));
                minEdit.clearFocus();
                maxEdit.requestFocus();
                item.applied = false;
            } else {
                item.applied = true;
            }
        } else {
            item.applied = false;
        }

        // Refreshing the row list lets it show the new applied state of this filter.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(2131558439);
        ToolbarHelper toolbarUtil = new ToolbarHelper();
        toolbarUtil.setup(this, null, getString(2131951734));

        // Get matrix parameters
        Intent intent = getIntent();
        if(intent != null) {
            if(intent.hasExtra("matrixParams")) {
                // Replaces the default parameters only when the extra is present.
                matrixParams = intent.getParcelableExtra("matrixParams");
            }
        }

        serverConfig = new ApiConfig(this);
        recyclerView = this.findViewById(R.id.filterRecyclerView);
        titleView = this.findViewById(R.id.btnFilterLeft);
        contentTitle = this.findViewById(R.id.txtContentTitle);
        filterContainer = this.findViewById(R.id.indicatorList);
        emptyView = this.findViewById(R.id.empty_view);

        contentTitle.setTextColor(ThemeColors.getColor("filter_option_title_fg_color"));
        titleView.setTextColor(ThemeColors.getColor("filter_option_title_fg_color"));
        ((LinearLayout) findViewById(R.id.filterOptions)).setBackgroundColor(ThemeColors.getColor("filter_option_bg_color"));
        ((LinearLayout) findViewById(R.id.fivContent)).setBackgroundColor(ThemeColors.getColor("filter_content_bg_color"));
        ((LinearLayout) findViewById(R.id.fsvFooterButtons)).setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));
        findViewById(R.id.vBottombarDivider).setBackgroundColor(ThemeColors.getColor("fsv_hairline_color"));
        findViewById(R.id.vBottombarDivider2).setBackgroundColor(ThemeColors.getColor("fsv_hairline_color"));

        TextView btnApply = findViewById(R.id.btnApplyFilter);
        btnApply.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        btnApply.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        btnApply.setOnClickListener(new ApplyFilterClickListener(this));

        TextView btnReset = findViewById(R.id.btnResetFilter);
        if (DrawableUtils.instance == null) {
            DrawableUtils.instance = new DrawableUtils();
        }
        btnReset.setBackground(DrawableUtils.createBorderedDrawable(this, ThemeColors.getColor("btn_secondary_border_color"), ThemeColors.getColor("btn_secondary_color"), 4, 2));
        btnReset.setTextColor(ThemeColors.getColor("btn_secondary_foreground_color"));
        btnReset.setOnClickListener(new ResetFilterClickListener(this));

        Context applicationContext = this.getApplicationContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(applicationContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        NetworkChecker networkChecker = new NetworkChecker(this);
        networkChecker.isConnected();
        // When offline, only the error dialog is shown and no filter data is loaded.
        if(!networkChecker.isConnected()) {
            // BackgroundTaskRunnable kind 1: the no-internet alert.
            runOnUiThread(() -> AlertDialogHelper.showErrorDialog(AdvanceFilterActivity.this,
                    getString(R.string.error_internet_connection), getString(R.string.alert_no_internet)));
        } else {
            // A request is made only when no filter JSON is cached; otherwise the filterItems
            // already held in AppConfig are reused.
            if (AppConfig.getInstance().savedFilterJson == null || AppConfig.getInstance().savedFilterJson.isEmpty()) {
                // The endpoint is the configured base URL and service path followed by
                // "AdvanceFilter".
                String url = serverConfig.baseUrl + serverConfig.servicePath + "AdvanceFilter";
                HashMap<String,String> hashMap = new HashMap<>();
                hashMap.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
                hashMap.put("which_master", AppConfig.getInstance().masterName);
                hashMap.put("company_code", CompanyCodeProvider.getCompanyCode());
                // The reply is passed to FilterResponseListener, which holds a reference to this
                // activity.
                ApiClient.request(this, url, hashMap, 200000, 0, true, "AdvanceFilter", "AdvanceFilter", new FilterResponseListener(this));
            } else {
                buildFilterList();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Clearing the cached JSON makes the next visit fetch the filters again.
        AppConfig.getInstance().savedFilterJson = null;
        this.resetFilters();
        super.onBackPressed();
    }

    /**
     * Puts the screen back to its first filter with nothing selected. filterItems is cut down to
     * its first entry with that entry's checks, selected ids and values cleared, which drops every
     * filter added after a category pick. The option lists are kept, so they need not be parsed
     * again.
     */
    public final void resetFilters() {
        AppConfig.getInstance().selectedFilterIndex = 0;
        // -1 matches no option position, so the next category tap always counts as a change.
        AppConfig.getInstance().selectedOptionIndex = -1;
        emptyView.setVisibility(View.GONE);
        if(AppConfig.getInstance().filterItems != null) {
            if (AppConfig.getInstance().filterItems.size() > 0) {
                FilterItem obj = AppConfig.getInstance().filterItems.get(0);
                for (int i = 0; i < obj.checkedFlags.size(); i++) {
                    obj.checkedFlags.set(i, false);
                }
                obj.applied = false;
                obj.selectedIds.clear();
                obj.selectedValues.clear();
                AppConfig.getInstance().filterItems.clear();
                AppConfig.getInstance().filterItems.add(obj);
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if(AppConfig.getInstance().filterItems != null) {
            if (AppConfig.getInstance().filterItems.size() > 0) {
                // Redraws the first filter, but only if one remains.
                showFilter(0);
            }
        }
    }

    /**
     * Does nothing unless filter JSON is cached, since showFilter parses that JSON for option
     * lists.
     */
    public final void buildFilterList() {
        if (AppConfig.getInstance().savedFilterJson != null && !AppConfig.getInstance().savedFilterJson.isEmpty()) {
            // Adapter setup
            int index = -1;
            int i = 0;
            // Finds the first item whose key contains "category" in any case, for example
            // "Product_Category".
            for (FilterItem filterItem : AppConfig.getInstance().filterItems) {
                if (filterItem.key.toLowerCase().contains("category".toLowerCase())) {
                    index = i;
                    break;
                }
                i++;
            }

            // Both branches build the same adapter; tapping a row redraws the content only when it
            // differs from the current selectedFilterIndex, so repeated taps on the open row do
            // nothing.
            FilterAdapter filterAdapter;

            // When no category item exists, one is appended at the end of the list. The reset logic
            // later assumes the category is at index 0.
            if(index < 0) {
                FilterItem addItem = new FilterItem();
                addItem.key = "category";
                addItem.label = "Category";
                addItem.applied = false;
                addItem.type = "multi_select";
                AppConfig.getInstance().filterItems.add(addItem);
                filterAdapter = new FilterAdapter(AppConfig.getInstance().filterItems, pos -> {
                    if (!(AppConfig.getInstance().selectedFilterIndex == pos)) {
                        AppConfig.getInstance().selectedFilterIndex = pos;
                        showFilter(pos);
                    }
                });
            } else {
                filterAdapter = new FilterAdapter(AppConfig.getInstance().filterItems, pos -> {
                    if (!(AppConfig.getInstance().selectedFilterIndex == pos)) {
                        AppConfig.getInstance().selectedFilterIndex = pos;
                        showFilter(pos);
                    }
                });
            }
            adapter = filterAdapter;

            recyclerView.setAdapter(filterAdapter);
            // The index is set to 0 to match the row shown next, so a tap on row 0 right after
            // building is ignored.
            AppConfig.getInstance().selectedFilterIndex = 0;
            showFilter(0);
        }
    }

    /**
     * Draws the filter at idx in the content panel. The lookup sits outside the try, so an idx
     * outside filterItems throws to the caller; any error after that is printed and leaves the
     * panel partly drawn.
     */
    public final void showFilter(int idx) {
        FilterItem item = AppConfig.getInstance().filterItems.get(idx);

        if (item != null) {
            try {
                ArrayList<Boolean> checked = item.checkedFlags;
                ArrayList<String> ids = item.optionIds;
                ArrayList<String> values = item.optionValues;

                filterContainer.removeAllViews();
                contentTitle.setText(item.label);

                int var = 0;

                // Range filters get two edit fields seeded from the item's stored min and max
                // text.
                if (item.type.equals("range")) {
                    View rangeView = getLayoutInflater().inflate(2131558921, null, false);
                    EditText minEdit = rangeView.findViewById(R.id.minField);
                    minEdit.setText(item.minValue);
                    EditText maxEdit = rangeView.findViewById(R.id.maxField);
                    maxEdit.setText(item.maxValue);

                    // Focus listeners copy the typed bounds into the item and run validateRange;
                    // Done on min moves focus to max, and Done on max clears focus, which fires
                    // max's focus listener.
                    minEdit.setOnFocusChangeListener(new RangeMinFocusListener(minEdit, maxEdit, item, this));

                    maxEdit.setOnFocusChangeListener(new RangeMaxFocusListener(maxEdit, minEdit, item, this));

                    minEdit.setOnEditorActionListener(new RangeEditorActionListener(minEdit, maxEdit));
                    maxEdit.setOnEditorActionListener(new DoneClearFocusListener(maxEdit));

                    filterContainer.addView(rangeView);
                    minEdit.setTextColor(ThemeColors.getColor("filter_content_fg_color"));
                    minEdit.setHintTextColor(ThemeColors.getColor("filter_content_fg_color"));
                    maxEdit.setTextColor(ThemeColors.getColor("filter_content_fg_color"));
                    maxEdit.setHintTextColor(ThemeColors.getColor("filter_content_fg_color"));

                    TextView minTv = rangeView.findViewById(R.id.minText);
                    TextView maxTv = rangeView.findViewById(R.id.maxText);

                    minTv.setTextColor(ThemeColors.getColor("filter_content_fg_color"));
                    maxTv.setTextColor(ThemeColors.getColor("filter_content_fg_color"));

                } else {
                    // The cached JSON is parsed again on every draw of a list filter.
                    JSONObject filterJson = new JSONObject(AppConfig.getInstance().savedFilterJson);

                    // Options are loaded only while the value list is empty, so after the first
                    // draw the same lists and their checked flags are reused.
                    if (values.size() == 0) {
                        if (filterJson.has(item.key)) {
                            // Each row supplies "id" and "<key>_value", so a key "metal" reads
                            // "metal_value"; every option starts unchecked.
                            JSONArray arr = filterJson.getJSONArray(item.key);

                            ids.clear();
                            values.clear();
                            checked.clear();

                            for (var = 0; var < arr.length(); var++) {
                                JSONObject row = arr.getJSONObject(var);

                                ids.add(row.getString("id"));
                                values.add(row.getString(item.key + "_value"));
                                checked.add(false);
                            }
                        }
                    }

                    if(ids == null) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else if(ids.size() == 0){
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }

                    // selKeys takes the id of each checked option, or its display value when the
                    // id is "0"; selValueList takes display values. With ids ["0","7"] and values
                    // ["Gold","Ring"] both checked, selKeys is ["Gold","7"] and selValueList is
                    // ["Gold","Ring"].
                    ArrayList<String> selKeys = new ArrayList<>();
                    ArrayList<String> selValueList = new ArrayList<>();
                    for (var = 0; var < ids.size(); var++) {
                        if (checked.get(var)) {
                            selValueList.add(values.get(var));
                            if (ids.get(var).equals("0")) {
                                selKeys.add(values.get(var));
                            } else {
                                selKeys.add(ids.get(var));
                            }
                        }
                    }

                    OptionPicker optionPicker;

                    // Category uses a single-choice picker matched by text, so only the first
                    // selected value is highlighted.
                    if (item.key.equals("category")) {
                        String selText;
                        if(selValueList.size() > 0) {
                            selText = selValueList.get(0);
                        } else {
                            selText = "";
                        }
                        optionPicker = OptionPicker.create(this);
                        optionPicker.itemHeight = -100;
                        optionPicker.layoutType = 36664;
                        optionPicker.layoutStyle = 36663;
                        optionPicker.setItems(values);
                        optionPicker.textMatchMode = true;
                        optionPicker.selectedText = selText;
                        optionPicker.setColors(
                                ThemeColors.getColor("button_unselected_bg_color"),
                                ThemeColors.getColor("btn_primary_color"),
                                ThemeColors.getColor("button_unselected_fg_color"),
                                ThemeColors.getColor("btn_primary_foreground_color"),
                                ThemeColors.getColor("button_unselected_border_color"),
                                ThemeColors.getColor("btn_primary_color")
                        );
                        optionPicker.itemClickListener = (position, itemText) -> {
                            // A tap on the option already chosen is ignored.
                            if (!(AppConfig.getInstance().selectedOptionIndex == position)) {
                                AppConfig.getInstance().selectedOptionIndex = position;
                                // Category selection - replace current selection
                                int checkedSize = item.checkedFlags.size(), i;
                                for(i = 0; i < checkedSize; i++) {
                                    item.checkedFlags.set(i, false);
                                }
                                item.selectedIds.clear();
                                item.selectedValues.clear();

                                // Leaves only this category item in the list, at index 0, removing
                                // the filters tied to the previous pick.
                                if(AppConfig.getInstance().filterItems != null) {
                                    if (AppConfig.getInstance().filterItems.size() > 0) {
                                        FilterItem fItem = item;
                                        AppConfig.getInstance().filterItems.clear();
                                        AppConfig.getInstance().filterItems.add(fItem);
                                    }
                                }

                                item.checkedFlags.set(position, true);
                                item.selectedIds.add(item.optionIds.get(position));
                                item.selectedValues.add(item.optionValues.get(position));
                                int subCat = 0;
                                // Counts entries under "<id>_subcategory" in the cached JSON;
                                // after the clear above only the tapped option's id is present.
                                for (String sId : item.selectedIds) {
                                    try {
                                        JSONObject rootObj = new JSONObject(AppConfig.getInstance().savedFilterJson);
                                        JSONArray jsonArray;

                                        if(rootObj.has(sId+"_subcategory")) {
                                            jsonArray = rootObj.getJSONArray(sId+"_subcategory");
                                            subCat += jsonArray.length();
                                        }
                                    } catch(JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // For option id "12" whose "12_subcategory" array has 3 entries,
                                // subCat is 3 and a "12_subcategory" row is inserted at index 1,
                                // whose options showFilter later reads from the same array using
                                // "12_subcategory_value".
                                if(subCat > 0) {
                                    FilterItem addItem = new FilterItem();
                                    addItem.key = item.optionIds.get(position)+"_subcategory";
                                    addItem.label = "Sub Category";
                                    addItem.applied = false;
                                    addItem.type = "multi_select";
                                    AppConfig.getInstance().filterItems.add(1, addItem);
                                }

                                // The parameter filters and weight filters share one try, so a
                                // JSON error while reading parameters also skips the weight
                                // filters.
                                try {
                                    JSONObject catObj = new JSONObject(AppConfig.getInstance().savedFilterJson);
                                    JSONArray jsonArrayParams;
                                    JSONObject catParamObj;
                                    if(catObj.has(item.optionIds.get(position)+"_filter_params")) {
                                        jsonArrayParams = catObj.getJSONArray(item.optionIds.get(position)+"_filter_params");
                                        for(int q = 0; q < jsonArrayParams.length(); q++) {
                                            catParamObj = jsonArrayParams.getJSONObject(q);
                                            FilterItem addCatItem = new FilterItem();
                                            // Each parameter becomes a multi-select filter keyed
                                            // by catalogue id and filter type, such as "4_size"
                                            // for catalogue_id "4" and filter_type "size".
                                            addCatItem.key = catParamObj.getString("catalogue_id")+"_"+catParamObj.getString("filter_type");
                                            addCatItem.label = catParamObj.getString("label");
                                            addCatItem.applied = false;
                                            addCatItem.type = "multi_select";
                                            AppConfig.getInstance().filterItems.add(addCatItem);
                                        }
                                    }

                                    // Add new filters
                                    if(AppConfig.getInstance().settings.get("advance_filter_show_grosswt").equalsIgnoreCase("yes")) {
                                        FilterItem grossItem = new FilterItem();
                                        grossItem.key = "gross_wt";
                                        grossItem.label = AppConfig.getInstance().settings.get("advance_filter_grosswt_label");
                                        grossItem.applied = false;
                                        grossItem.type = "range";
                                        AppConfig.getInstance().filterItems.add(grossItem);
                                    }

                                    if(AppConfig.getInstance().settings.get("advance_filter_show_netwt").equalsIgnoreCase("yes")) {
                                        FilterItem netItem = new FilterItem();
                                        netItem.key = "net_wt";
                                        netItem.label = AppConfig.getInstance().settings.get("advance_filter_netwt_label");
                                        netItem.applied = false;
                                        netItem.type = "range";
                                        AppConfig.getInstance().filterItems.add(netItem);
                                    }

                                    if(AppConfig.getInstance().settings.get("advance_filter_show_stnwt").equalsIgnoreCase("yes")) {
                                        FilterItem stoneItem = new FilterItem();
                                        stoneItem.key = "stone_wt";
                                        stoneItem.label = "Stone Wt";
                                        stoneItem.applied = false;
                                        stoneItem.type = "range";
                                        AppConfig.getInstance().filterItems.add(stoneItem);
                                    }

                                    if(AppConfig.getInstance().settings.get("advance_filter_show_diawt").equalsIgnoreCase("yes")) {
                                        FilterItem diaItem = new FilterItem();
                                        diaItem.key = "diamond_wt";
                                        diaItem.label = "Diamond Wt";
                                        diaItem.applied = false;
                                        diaItem.type = "range";
                                        AppConfig.getInstance().filterItems.add(diaItem);
                                    }
                                } catch(JSONException e) {
                                    e.printStackTrace();
                                }

                                // After a tap one value is always selected, so the category counts
                                // as applied.
                                item.applied = item.selectedValues != null && item.selectedValues.size() > 0;
                                // Refreshes the row list so the rebuilt filters appear.
                                adapter.notifyDataSetChanged();
                            }
                        };
                    } else {
                        optionPicker = OptionPicker.create(this);
                        optionPicker.itemHeight = -100;
                        optionPicker.layoutType = 36664;
                        optionPicker.layoutStyle = 36663;
                        optionPicker.setItems(values);
                        // Options whose display value is in selValueList start checked.
                        optionPicker.checkedItems = selValueList;
                        optionPicker.multiSelect = true;
                        optionPicker.setColors(
                                ThemeColors.getColor("button_unselected_bg_color"),
                                ThemeColors.getColor("btn_primary_color"),
                                ThemeColors.getColor("button_unselected_fg_color"),
                                ThemeColors.getColor("btn_primary_foreground_color"),
                                ThemeColors.getColor("button_unselected_border_color"),
                                ThemeColors.getColor("btn_primary_color")
                        );
                        // Checking an option records its id and value and sets its flag;
                        // unchecking clears the flag and removes the first equal id and value from
                        // the selections.
                        optionPicker.selectionListener = (position, selectedIds, isChecked) -> {
                            if (isChecked) {
                                item.checkedFlags.set(position, true);
                                if (!item.selectedValues.contains(item.optionIds.get(position))) {
                                    item.selectedIds.add(item.optionIds.get(position));
                                    item.selectedValues.add(item.optionValues.get(position));
                                }
                            } else {
                                item.checkedFlags.set(position, false);
                                item.selectedIds.remove(item.optionIds.get(position));
                                item.selectedValues.remove(item.optionValues.get(position));
                            }
                            // The filter counts as applied while any value stays selected.
                            item.applied = item.selectedValues != null && item.selectedValues.size() > 0;
                            adapter.notifyDataSetChanged();
                        };
                    }

                    filterContainer.addView(optionPicker.buildRecyclerView());

                    // A "width" filter is stored under "width_value" with its display values; any
                    // other filter is stored under its lowercased key with the selKeys built
                    // above.
                    if (item.key.equalsIgnoreCase("width")) {
                        AppConfig.getInstance().categoryFilters.put("width_value", item.selectedValues);
                    } else {
                        AppConfig.getInstance().categoryFilters.put(item.key.toLowerCase(), selKeys);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
