/*
 * Shows the filter groups of a product matrix and lets the user edit them before applying.
 * onCreate binds the views and listeners, then loadFilters posts the request with the matrix's
 * identifiers and its current filters. Once filterGroups is set through setFilterGroups,
 * populateFilters builds the group adapter over that list and shows the first group.
 * showFilterGroup redraws the right side for one group. Tick changes write straight into that
 * group's DropdownOption, the state shared with the group adapter.
 */
package com.evravan.jewelflowpro.feature_filter;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DropdownOption;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.base.BaseActivity;
import app.filter.adapter.FilterOptionAdapter;
import app.filter.listeners.ApplyClickListener;
import app.filter.listeners.ClearClickListener;
import app.filter.listeners.FilterResponseListener;
import app.filter.listeners.MaxEditorActionListener;
import app.filter.listeners.MaxValueFocusListener;
import app.filter.listeners.MinEditorActionListener;
import app.filter.listeners.MinValueFocusListener;
import app.filter.listeners.RangeChangeListener;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.product.MatrixParams;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.UserSession;
import server.config.ApiConfig;

/**
 * Filter screen of the product matrix: the filter groups from the server on the left, the options
 * (check boxes) or the range (seek bar and min/max fields) of the chosen group on the right.
 * Apply opens the matrix with the chosen filters; Clear resets every group.
 */
public class FilterActivity extends BaseActivity {

    /** The group shown first. */
    public static final int DEFAULT_INDEX = 0;

    public ApiConfig apiConfig;
    public MatrixParams matrixParams;
    /** The filters already applied (from the matrix), then the ones Apply sends. */
    public HashMap<String, String> extraParams;
    /** The filter keys in the server's order. */
    public ArrayList<String> selectedItems = new ArrayList<>();
    /**
     * Stays null until setFilterGroups runs; showFilterGroup treats null like an empty list.
     */
    public ArrayList<DropdownOption> filterGroups;
    /**
     * Created in populateFilters and null before then, so showFilterGroup checks it before marking
     * the selected row.
     */
    public FilterOptionAdapter optionAdapter;
    /** Decimal format of range values. */
    public String decimalPattern = "#0.00";

    public RecyclerView groupList;
    public TextView contentTitle;
    public LinearLayout optionsContainer;
    public LinearLayout rangeLayout;
    public CrystalRangeSeekbar rangeSeekbar;
    public EditText minEdit;
    public EditText maxEdit;
    public TextView minValueLabel;
    public TextView maxValueLabel;
    public TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        apiConfig = new ApiConfig(this);
        matrixParams = getIntent().getParcelableExtra("matrixParams");
        // Copies the matrix's current filters into a new map, so changes here don't alter the map
        // getFilterMap returned. The screen needs the matrixParams extra, since it is used without
        // a null check.
        extraParams = new HashMap<>(matrixParams.getFilterMap());
        // A non-empty decimal pattern in the app settings replaces the default "#0.00".
        String pattern = AppConfig.getInstance().settings.get("filter_decimal_pattern");
        if (pattern != null && !pattern.isEmpty()) {
            decimalPattern = pattern;
        }

        findViewById(R.id.toolbar_layout).setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        TextView title = findViewById(R.id.toolbar_title);
        title.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        title.setText(getString(R.string.filter));
        android.widget.ImageView back = findViewById(R.id.toolbar_back_button);
        back.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_IN);
        back.setOnClickListener(v -> onBackPressed());

        groupList = findViewById(R.id.filterRecyclerView);
        groupList.setLayoutManager(new LinearLayoutManager(this));
        groupList.setBackgroundColor(ThemeColors.getColor("filter_option_bg_color"));
        findViewById(R.id.fivContent).setBackgroundColor(ThemeColors.getColor("filter_content_bg_color"));
        contentTitle = findViewById(R.id.txtContentTitle);
        contentTitle.setTextColor(ThemeColors.getColor("filter_option_title_fg_color"));
        optionsContainer = findViewById(R.id.indicatorList);
        emptyView = findViewById(R.id.empty_view);
        rangeLayout = findViewById(R.id.range_layout);
        rangeSeekbar = findViewById(R.id.range_seekbar);
        minEdit = findViewById(R.id.minField);
        maxEdit = findViewById(R.id.maxField);
        minValueLabel = findViewById(R.id.minText);
        maxValueLabel = findViewById(R.id.maxText);
        // The editor actions are wired once here. The focus listeners depend on the group shown,
        // so showRange replaces them.
        minEdit.setOnEditorActionListener(new MinEditorActionListener(this));
        maxEdit.setOnEditorActionListener(new MaxEditorActionListener(this));

        TextView apply = findViewById(R.id.btnApplyFilter);
        apply.setBackgroundColor(ThemeColors.getColor("btn_primary_color"));
        apply.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        apply.setOnClickListener(new ApplyClickListener(this));
        TextView clear = findViewById(R.id.btnResetFilter);
        clear.setBackgroundColor(ThemeColors.getColor("btn_secondary_color"));
        clear.setTextColor(ThemeColors.getColor("btn_secondary_foreground_color"));
        clear.setOnClickListener(new ClearClickListener(this));
        findViewById(R.id.btnVendorFilter).setOnClickListener(v -> startActivity(new android.content.Intent(this, com.evravan.jewelflowpro.feature_vendor.VendorSelectionActivity.class)));

        // Runs last, once all views and listeners are bound.
        loadFilters();
    }

    /** Asks the server for the filter groups of the matrix this screen was opened from. */
    public void loadFilters() {
        // The endpoint is "Filter", joined to the configured base URL and API path.
        String url = SwitchCallback.appendPair(new StringBuilder().append(apiConfig.baseUrl),
                apiConfig.apiPath, "Filter");
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("user_id", UserSession.prefs.getUserId());
        params.put("which_master", matrixParams.getWhichMaster());
        params.put("mode", matrixParams.getMode());
        params.put("category_id", matrixParams.getCategoryId());
        params.put("my_catalogue_id", matrixParams.getMyCatalogueId());
        params.put("featured_id", matrixParams.getFeaturedId());
        // Added last, so an applied filter whose key equals one of the fixed parameters replaces
        // that parameter in the request.
        params.putAll(extraParams);
        ApiClient.request(this, url, params, false, "FilterActivity", "Filter", new FilterResponseListener(this));
    }

    /**
     * These static helpers take the activity as a parameter and read or write its fields directly.
     */
    public static ArrayList<String> getSelectedItems(FilterActivity activity) {
        return activity.selectedItems;
    }

    public static void setFilterGroups(FilterActivity activity, ArrayList<DropdownOption> groups) {
        activity.filterGroups = groups;
    }

    public static HashMap<String, String> getExtraParams(FilterActivity activity) {
        return activity.extraParams;
    }

    public static String getDecimalPattern(FilterActivity activity) {
        return activity.decimalPattern;
    }

    /** The sort entry describing the filter key, or null. */
    public static JSONObject findSortEntry(JSONArray sort, String key) {
        // Non-object items are skipped. The first entry whose key, filter_name or name equals the
        // key, ignoring case, is returned.
        for (int i = 0; i < sort.length(); i++) {
            JSONObject entry = sort.optJSONObject(i);
            if (entry != null && (key.equalsIgnoreCase(entry.optString("key"))
                    || key.equalsIgnoreCase(entry.optString("filter_name"))
                    || key.equalsIgnoreCase(entry.optString("name")))) {
                return entry;
            }
        }
        return null;
    }

    /** The label the server gives the key, else the key in words ("gross_wt" → "Gross wt"). */
    public static String getCustomLabel(FilterActivity activity, JSONArray sort, String key) {
        JSONObject entry = findSortEntry(sort, key);
        // custom_label wins, and label is used only when custom_label is absent. A custom_label
        // that is present but empty skips label and goes straight to the key-derived text.
        String label = entry == null ? "" : entry.optString("custom_label", entry.optString("label"));
        if (label.isEmpty()) {
            // Only the first letter is raised, so "net_wt_g" becomes "Net wt g"; an empty key
            // stays empty.
            label = key.replace('_', ' ');
            label = label.isEmpty() ? label : Character.toUpperCase(label.charAt(0)) + label.substring(1);
        }
        return label;
    }

    /** Whether several options of the key may be ticked; multi-select unless the server says "0". */
    public static boolean getIsMultiselect(FilterActivity activity, JSONArray sort, String key) {
        JSONObject entry = findSortEntry(sort, key);
        // No entry, a missing is_multiselect, or any value other than exactly "0" (for example
        // "false") all give true.
        return entry == null || !"0".equals(entry.optString("is_multiselect", "1"));
    }

    /** Shows the loaded groups and the first one. */
    public static void populateFilters(FilterActivity activity) {
        // The adapter must exist before showFilterGroup runs, so that it receives the selected
        // position of the first group.
        activity.optionAdapter = new FilterOptionAdapter(activity, activity.filterGroups);
        activity.groupList.setAdapter(activity.optionAdapter);
        activity.showFilterGroup(DEFAULT_INDEX);
    }

    /** Shows the options or the range of the group at index on the right side. */
    public void showFilterGroup(int index) {
        // The old option boxes are cleared on every path, the empty case included.
        optionsContainer.removeAllViews();
        // Null or empty groups, or an index at or past the end, show the empty view with no title
        // and no range controls.
        if (filterGroups == null || filterGroups.isEmpty() || index >= filterGroups.size()) {
            rangeLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            contentTitle.setText("");
            return;
        }
        emptyView.setVisibility(View.GONE);
        if (optionAdapter != null) {
            optionAdapter.selectedPosition = index;
        }
        DropdownOption group = filterGroups.get(index);
        contentTitle.setText(group.customLabel);
        // A type of "range", in any case, shows the seek bar; every other type shows check boxes.
        if ("range".equalsIgnoreCase(group.type)) {
            rangeLayout.setVisibility(View.VISIBLE);
            showRange(index, group);
        } else {
            rangeLayout.setVisibility(View.GONE);
            showOptions(group);
        }
    }

    private void showRange(int index, DropdownOption group) {
        // The limits must be numeric strings, because parseFloat throws on anything else. A null
        // minValue or maxValue falls back to the limit: limits 10 and 100 with maxValue 50 put the
        // thumbs at 10 and 50, and the fields show 10 and 50.
        float minLimit = Float.parseFloat(group.minLimit);
        float maxLimit = Float.parseFloat(group.maxLimit);
        String min = group.minValue != null ? group.minValue : group.minLimit;
        String max = group.maxValue != null ? group.maxValue : group.maxLimit;
        // The tag records which group index the bar currently shows.
        rangeSeekbar.setTag(index);
        rangeSeekbar.setMinValue(minLimit);
        rangeSeekbar.setMaxValue(maxLimit);
        rangeSeekbar.setMinStartValue(Float.parseFloat(min));
        rangeSeekbar.setMaxStartValue(Float.parseFloat(max));
        // apply commits the limits and start values set above to the bar.
        rangeSeekbar.apply();
        // A new listener on each call binds the bar to the group now shown and replaces the
        // previous group's listener.
        RangeChangeListener listener = new RangeChangeListener(this, group);
        rangeSeekbar.setOnRangeSeekbarChangeListener((selectedMin, selectedMax) ->
                listener.onRangeChanged(rangeSeekbar, selectedMin, selectedMax));
        minEdit.setText(min);
        maxEdit.setText(max);
        // The labels always show the group's full limits, while the edit fields show its current
        // values.
        minValueLabel.setText(group.minLimit);
        maxValueLabel.setText(group.maxLimit);
        minEdit.setOnFocusChangeListener(new MinValueFocusListener(this, group));
        maxEdit.setOnFocusChangeListener(new MaxValueFocusListener(this, group));
    }

    private void showOptions(DropdownOption group) {
        for (int i = 0; i < group.values.size(); i++) {
            final int option = i;
            CheckBox box = new CheckBox(this);
            box.setText(group.values.get(i));
            box.setTextColor(ThemeColors.getColor("filter_option_title_fg_color"));
            // A box whose index is past the end of selectedFlags starts unticked.
            box.setChecked(i < group.selectedFlags.size() && group.selectedFlags.get(i));
            box.setOnCheckedChangeListener((button, checked) -> {
                // For a single-select group with A ticked, ticking C clears every flag and the
                // selected ids, so only C's id remains afterwards. Unticking only removes that one
                // id.
                if (checked && !group.isMultiselect) {
                    // A single-select group keeps only the newest tick.
                    for (int j = 0; j < group.selectedFlags.size(); j++) {
                        group.selectedFlags.set(j, false);
                    }
                    group.selectedValues.clear();
                }
                // selectedFlags may be shorter than values, so it is padded with false up to this
                // option before set is called, keeping the index in range.
                while (group.selectedFlags.size() <= option) {
                    group.selectedFlags.add(false);
                }
                group.selectedFlags.set(option, checked);
                // ids runs parallel to values. Removing the id before adding it keeps each id in
                // selectedValues at most once.
                String id = group.ids.get(option);
                group.selectedValues.remove(id);
                if (checked) {
                    group.selectedValues.add(id);
                }
                // changed is true exactly while at least one option of the group is ticked.
                group.changed = !group.selectedValues.isEmpty();
                // Redrawing the group makes the boxes cleared above appear unticked.
                if (checked && !group.isMultiselect) {
                    showFilterGroup(filterGroups.indexOf(group));
                }
                // Rebinds the group list so that it reflects the new selection state.
                optionAdapter.notifyDataSetChanged();
            });
            optionsContainer.addView(box);
        }
    }
}
