/*
 * Handles the filter screen's apply button by collecting every changed filter group of the
 * FilterActivity into its extraParams map. It then picks the data master from the inventory switch
 * setting, and falls back to default status and vendor parameters when nothing was chosen. The
 * current matrix mode is mapped to its filter variant, and the collected map replaces the filter
 * map inside the activity's matrixParams, which are passed to MatrixActivity. The sent pairs are
 * logged and the filter screen finishes. Fields of FilterActivity and the shared AppConfig
 * instance are read and written directly, so matrixParams must be set before a click.
 */
package app.filter.listeners;

import app.product.MatrixParams;
import app.style.SwitchCallback;
import app.ui.AppConfig;
import app.keys.KeyNames;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.evravan.jewelflowpro.common.models.DropdownOption;
import com.evravan.jewelflowpro.feature_filter.FilterActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import app.work.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public final class ApplyClickListener implements View.OnClickListener {
    public final FilterActivity activity;

    public ApplyClickListener(final FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final FilterActivity filterActivity = this.activity;
        // Throws NullPointerException here if the listener was built without an activity.
        filterActivity.getClass();
        // The shared isPremium flag is set on every apply; ClearClickListener sets it back to
        // false.
        AppConfig.getInstance().isPremium = true;
        // A fresh map on each click, so parameters from an earlier apply never linger.
        filterActivity.extraParams = new HashMap<>();
        if (filterActivity.filterGroups != null) {
            for (int groupIndex = 0; groupIndex < filterActivity.filterGroups.size(); groupIndex++) {
                final DropdownOption filterItem2 = filterActivity.filterGroups.get(groupIndex);
                // Null entries and groups the user has not changed add nothing to the map.
                if (filterItem2 != null && filterItem2.changed) {
                    if (filterItem2.type.equals("range")) {
                        String minValue = filterItem2.minValue;
                        // A range is sent only when both bounds are non-empty; a single bound
                        // alone is dropped.
                        if (minValue != null && filterItem2.maxValue != null && !minValue.isEmpty() && !filterItem2.maxValue.isEmpty()) {
                            String rangeKey = filterItem2.matTypeId;
                            // Without a matTypeId the keys are built by SwitchCallback.concat from
                            // "min_" or "max_" and the group key. With one, the keys are "min_" or
                            // "max_" plus the matTypeId, e.g. "12" gives "min_12" and "max_12",
                            // and a group keyed Diamond_pcs in any letter case gets "_pcs"
                            // appended to both.
                            if (rangeKey == null || rangeKey.isEmpty()) {
                                filterActivity.extraParams.put(SwitchCallback.concat("min_", filterItem2.key), filterItem2.minValue);
                                filterActivity.extraParams.put(SwitchCallback.concat("max_", filterItem2.key), filterItem2.maxValue);
                            } else {
                                String minKey = "min_" + filterItem2.matTypeId;
                                if (filterItem2.key.equalsIgnoreCase("Diamond_pcs")) {
                                    minKey = KeyNames.append(minKey, "_pcs");
                                }
                                filterActivity.extraParams.put(minKey, filterItem2.minValue);
                                String maxKey = "max_" + filterItem2.matTypeId;
                                if (filterItem2.key.equalsIgnoreCase("Diamond_pcs")) {
                                    maxKey = KeyNames.append(maxKey, "_pcs");
                                }
                                filterActivity.extraParams.put(maxKey, filterItem2.maxValue);
                            }
                        }
                    } else {
                        String key = filterItem2.key;
                        ArrayList<String> selectedValues = filterItem2.selectedValues;
                        // Values are joined with commas and the trailing comma is cut off, e.g.
                        // ["4", "9"] builds "4,9," and sends "4,9". A changed group with no
                        // selection sends an empty string under its key.
                        if (selectedValues != null && !selectedValues.isEmpty()) {
                            StringBuilder sb = new StringBuilder();
                            for (int valueIndex = 0; valueIndex < selectedValues.size(); valueIndex++) {
                                sb.append(selectedValues.get(valueIndex));
                                sb.append(",");
                            }
                            filterActivity.extraParams.put(key, sb.substring(0, sb.length() - 1));
                        } else {
                            filterActivity.extraParams.put(key, "");
                        }
                    }
                }
            }
        }
        HashMap<String, String> params = filterActivity.extraParams;
        if (params != null) {
            // Only an empty keywords value is removed; other empty values stay in the map.
            if (filterActivity.extraParams.containsKey("keywords") && filterActivity.extraParams.get("keywords").isEmpty()) {
                filterActivity.extraParams.remove("keywords");
            }
            // Only when the inventory switch setting is "Yes": a present inventory_status key,
            // even an empty one, selects inventory_master, otherwise the default project type is
            // used.
            if (AppConfig.getInstance().settings.get("show_inventory_switch_in_design_mode").equalsIgnoreCase("Yes")) {
                if (filterActivity.extraParams.containsKey("inventory_status")) {
                    filterActivity.matrixParams.setWhichMaster("inventory_master");
                } else {
                    filterActivity.matrixParams.setWhichMaster(AppConfig.getInstance().defaultProjectType);
                }
            }
        }
        HashMap<String, String> currentParams = filterActivity.extraParams;
        // With nothing collected, a default status filter and the comma-joined selectedVendorIds as
        // vendor are sent instead.
        if (currentParams == null || currentParams.isEmpty()) {
            filterActivity.extraParams = new HashMap<>();
            // The default status key depends on the master chosen above, so this block must run
            // after the switch logic.
            if (filterActivity.matrixParams.getWhichMaster().equalsIgnoreCase("design_master")) {
                filterActivity.extraParams.put("design_status", AppConfig.getInstance().settings.get("selected_design_status_master"));
            } else {
                filterActivity.extraParams.put("inventory_master", AppConfig.getInstance().settings.get("selected_inventory_status_master"));
            }
            filterActivity.extraParams.put("vendor", TextUtils.join(",", AppConfig.getInstance().selectedVendorIds));
        }
        MatrixParams matrixParams = filterActivity.matrixParams;
        String mode = matrixParams.getMode();
        // A null mode throws NullPointerException here, before the switch.
        mode.getClass();
        // Each mode maps to its filter form, e.g. "past_orders" becomes "all_past_orders_filter".
        // Both featuredBased forms keep this initial value, and any unlisted mode becomes
        // "filter".
        String filterMode = "featuredBased_filter";
        switch (mode) {
            case "product_search_online":
                filterMode = "product_search_online";
                break;
            case "all_past_orders":
            case "past_orders":
            case "all_past_orders_filter":
                filterMode = "all_past_orders_filter";
                break;
            case "my_catalogue":
                filterMode = "my_catalogue";
                break;
            case "named_wishlist":
            case "named_wishlist_filter":
                filterMode = "named_wishlist_filter";
                break;
            case "featuredBased":
            case "featuredBased_filter":
                break;
            case "newest":
            case "newest_filter":
                filterMode = "newest_filter";
                break;
            case "client_past_order":
            case "client_past_order_filter":
                filterMode = "client_past_order_filter";
                break;
            case "all":
            case "all_filter":
                filterMode = "all_filter";
                break;
            case "order":
            case "order_filter":
                filterMode = "order_filter";
                break;
            case "catalogue_filter":
                filterMode = "catalogue_filter";
                break;
            default:
                filterMode = "filter";
                break;
        }
        matrixParams.setMode(filterMode);
        // The filter map is emptied before the copy, so it holds exactly the pairs collected on
        // this click.
        filterActivity.matrixParams.getFilterMap().clear();
        filterActivity.matrixParams.getFilterMap().putAll(filterActivity.extraParams);
        Intent intent = new Intent(filterActivity, (Class<?>) MatrixActivity.class);
        intent.putExtra("matrixParams", filterActivity.matrixParams);
        // An existing MatrixActivity is reused and the activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        filterActivity.startActivity(intent);
        String tag = "filter_data_list : ";
        String startMessage = "printing sending Data start**********************";
        Logger.log(tag, startMessage);
        // Logging runs after startActivity and reads the same map that was copied into the filter
        // map.
        for (String paramKey : filterActivity.extraParams.keySet()) {
            Logger.log("filter_data_list : ", paramKey + " => " + filterActivity.extraParams.get(paramKey));
        }
        Logger.log("filter_data_list : ", "printing sending Data ends**********************\n");
        filterActivity.finish();
    }
}
