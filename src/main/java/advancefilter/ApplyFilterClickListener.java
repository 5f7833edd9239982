/*
 * Turns the filter items marked as applied in the app-wide config into a string map on the
 * activity, adds the master type and its matching status setting, then opens the matrix screen
 * only if a "category" key ended up in that map, otherwise it shows a toast. Range items add a
 * min_/max_ pair and other items add a comma-joined id list. The map is copied into the activity's
 * matrixParams before the intent is built, and the filter screen finishes after the matrix screen
 * starts.
 */
package advancefilter;

import app.product.MatrixParams;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.work.Logger;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.FilterItem;
import com.evravan.jewelflowpro.feature_advancefilter.AdvanceFilterActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Applies the selected filters and navigates to the matrix view.
 *
 * <p>Builds the extraParams map from all selected filter items and, when a
 * category is among them, starts the matrix view with those values.
 */
public final class ApplyFilterClickListener implements View.OnClickListener {

    public final AdvanceFilterActivity activity;

    public ApplyFilterClickListener(AdvanceFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is set on every click, even when no category is present and nothing is opened.
        AppConfig.getInstance().filtersChanged = true;

        // A fresh map per click keeps values from an earlier click out of this one.
        activity.extraParams = new HashMap<>();

        if (AppConfig.getInstance().filterItems != null && AppConfig.getInstance().filterItems.size() > 0) {
            for (int i = 0; i < AppConfig.getInstance().filterItems.size(); i++) {

                FilterItem item = AppConfig.getInstance().filterItems.get(i);

                // Null items and items not marked applied add nothing to the map.
                if (item == null || !item.applied) {
                    continue;
                }

                // A range item is added only when both bounds are non-null and non-empty, e.g. key
                // "weight" with 2 and 5 gives min_weight=2 and max_weight=5.
                if (item.type.equals("range")) {
                    if (item.minValue != null && item.maxValue != null) {
                        if (!item.minValue.isEmpty() && !item.maxValue.isEmpty()) {
                            String fromKey = "min_" + item.key;
                            activity.extraParams.put(fromKey, item.minValue);

                            String toKey = "max_" + item.key;
                            activity.extraParams.put(toKey, item.maxValue);
                        }
                    }

                } else {
                    String key = item.key;
                    ArrayList<String> values = item.selectedIds;

                    if (values != null && !values.isEmpty()) {
                        StringBuilder sb = new StringBuilder();
                        // Each id is followed by a comma, so ["3","7"] builds "3,7," and the
                        // substring below trims it to "3,7"; the list is non-empty here, so there
                        // is always a trailing comma to drop.
                        for (int j = 0; j < values.size(); j++) {
                            sb.append(values.get(j));
                            sb.append(",");
                        }

                        String allValues = sb.toString();
                        allValues = allValues.substring(0, allValues.length() - 1);

                        String keyStr = key;
                        String valueStr = allValues;

                        activity.extraParams.put(keyStr, valueStr);

                    } else {
                        // An applied item with no selected ids still puts its key with an empty
                        // value, so a category item with nothing chosen still counts as present
                        // for the check below.
                        String keyStr = key;
                        String valueStr = "";

                        activity.extraParams.put(keyStr, valueStr);
                    }
                }
            }
        }

        activity.extraParams.put("which_master", AppConfig.getInstance().whichMaster);
        // The comparison ignores case; any master other than design_master falls through to the
        // inventory status setting.
        if (AppConfig.getInstance().whichMaster.equalsIgnoreCase("design_master")) {
            activity.extraParams.put("design_status", AppConfig.getInstance().settings.get("selected_design_status_master"));
        } else {
            activity.extraParams.put("inventory_status", AppConfig.getInstance().settings.get("selected_inventory_status_master"));
        }

        // Only the presence of the key is tested, not whether its value is empty.
        if (activity.extraParams.containsKey("category")) {
            // a category is selected — go to matrix

            HashMap<String, String> emptyParams = new HashMap<>();

            // The map holds at least "category" and "which_master" here, so emptyParams always
            // becomes that same map.
            if (activity.extraParams != null && !activity.extraParams.isEmpty()) {
                emptyParams = activity.extraParams;
            }

            // Clearing first makes the new filters replace the previous ones instead of merging
            // with them.
            activity.matrixParams.getAdvanceFilterMap().clear();
            activity.matrixParams.getAdvanceFilterMap().putAll(emptyParams);

            activity.matrixParams.setMode("advance_filter");
            activity.matrixParams.setMatrixTitle(activity.getString(R.string.filter));
            MatrixParams params = activity.matrixParams;

            final Intent intent = new Intent(activity, MatrixActivity.class);
            intent.putExtra("matrixParams", params);

            // With FLAG_ACTIVITY_CLEAR_TOP, if a matrix screen is already in the task, the
            // activities above it are removed and it receives this intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            activity.startActivity(intent);

            // The sent entries are logged after startActivity, one line per key.
            Logger.log("filter_data_list : ", "\nprinting sending Data start**********************");
            for (Map.Entry<String, String> entry : activity.extraParams.entrySet()) {
                Logger.log("AdFilter ->", entry.getKey() + ":" + entry.getValue());
            }
            Logger.log("filter_data_list : ", "printing sending Data ends**********************\n");

            // Finishing removes the filter screen from the back stack once the matrix screen is
            // started.
            activity.finish();

        } else {
            // no category selected — show message
            ThemeColors.showToast(activity, Toast.LENGTH_LONG, activity.getString(R.string.filter_not_available));
        }
    }
}
