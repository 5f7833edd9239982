/*
 * Resets the filter screen without sending anything. It empties the shared category filters and
 * the activity's extraParams, and clears the isPremium flag that ApplyClickListener sets. Every
 * filter group returns to no selection except design_status, which is preselected. The data master
 * is then reset, the option adapter goes back to its first row and the first group is shown, so
 * the reset choices take effect on the next apply.
 */
package app.filter.listeners;

import app.ui.AppConfig;

import android.view.View;

import com.evravan.jewelflowpro.common.models.DropdownOption;
import com.evravan.jewelflowpro.feature_filter.FilterActivity;

import app.filter.adapter.FilterOptionAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public final class ClearClickListener implements View.OnClickListener {
    public final FilterActivity activity;

    public ClearClickListener(final FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final FilterActivity filterActivity = this.activity;
        filterActivity.getClass();
        AppConfig.getInstance().categoryFilters.clear();
        HashMap<String, String> map = filterActivity.extraParams;
        if (map != null) {
            map.clear();
        }
        AppConfig.getInstance().isPremium = false;
        ArrayList<DropdownOption> arrayList = filterActivity.filterGroups;
        if (arrayList != null) {
            for (DropdownOption filterItem2 : arrayList) {
                // "design_status" is reset to only its "Available" options; every other group is cleared
                if (filterItem2.key.equalsIgnoreCase("design_status")) {
                    filterItem2.changed = true;
                    filterItem2.selectedValues.clear();
                    filterItem2.selectedFlags.clear();
                    // selectedFlags gets one entry per option, parallel to values and ids, which
                    // must be the same length. For example, values ["Available", "Sold"] with ids
                    // ["3", "7"] give selectedValues ["3"] and flags [true, false]. Because
                    // changed stays true, the next apply sends design_status=3.
                    for (int optionIndex = 0; optionIndex < filterItem2.values.size(); optionIndex++) {
                        if (filterItem2.values.get(optionIndex).equalsIgnoreCase("Available")) {
                            filterItem2.selectedValues.add(filterItem2.ids.get(optionIndex));
                            filterItem2.selectedFlags.add(true);
                        } else {
                            filterItem2.selectedFlags.add(false);
                        }
                    }
                } else {
                    // Marked unchanged so the next apply sends nothing for this group; the flags
                    // are rebuilt with one false per id.
                    filterItem2.changed = false;
                    filterItem2.selectedValues.clear();
                    filterItem2.selectedFlags.clear();
                    for (int optionIndex = 0; optionIndex < filterItem2.ids.size(); optionIndex++) {
                        filterItem2.selectedFlags.add(false);
                    }
                }
                // Range bounds are cleared for every group, design_status included.
                filterItem2.maxValue = null;
                filterItem2.minValue = null;
                filterItem2.rangeValue = null;
                // Runs once per group with the same result each time, and not at all when
                // filterGroups is null or empty.
                if (AppConfig.getInstance().settings.get("show_inventory_switch_in_design_mode").equalsIgnoreCase("Yes")) {
                    filterActivity.matrixParams.setWhichMaster("design_master");
                } else {
                    filterActivity.matrixParams.setWhichMaster(AppConfig.getInstance().defaultProjectType);
                }
            }
        }
        FilterOptionAdapter filterOptionAdapter = filterActivity.optionAdapter;
        if (filterOptionAdapter != null) {
            // The first row is selected and redrawn to match the showFilterGroup(0) call below.
            filterOptionAdapter.selectedPosition = 0;
            filterOptionAdapter.notifyDataSetChanged();
        }
        filterActivity.showFilterGroup(0);
    }
}
