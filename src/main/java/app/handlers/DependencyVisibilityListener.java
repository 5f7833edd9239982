/*
 * Shows or hides the form fields that depend on a picker field when a value is chosen in it. Only
 * fields whose offset is "1" drive this; offset is filled from has_child_param when the form
 * loads, and stoneList holds the dependent short codes. For each form field whose short code
 * contains one of those codes, the one matching the code plus the chosen value is shown and marked
 * required. The rest are hidden and marked not required.
 */
package app.handlers;

import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import app.picker.OptionPicker;
import app.text.StringHelper;

public final class DependencyVisibilityListener implements OptionPicker.ItemClickListener {
    private final FinalizeOrderActivity activity;
    private final FilterParams field;

    public DependencyVisibilityListener(FinalizeOrderActivity activity, FilterParams field) {
        this.activity = activity;
        this.field = field;
    }

    @Override public final void onItemSelected(int position, String value) {
        if (field.offset.equals("1")) {
            for (final FilterParams param : activity.formFields) {
                // Codes are processed in stoneList order, so if one short code contains several
                // dependent codes, the outcome for the last of them stands.
                for (String stone : field.stoneList) {
                    if (param.areaId.contains(stone)) {
                        String fieldKey = StringHelper.concat(stone, "_", value);
                        // The built key must equal the whole short code, ignoring case. A field
                        // whose code only contains the dependent code, for another value, falls
                        // into the hide branch.
                        if (fieldKey.equalsIgnoreCase(param.areaId)) {
                            // Multi-select dropdowns are checked before text fields. A field
                            // registered in neither map keeps its visibility and flags.
                            if (activity.multiSelectDropdowns.containsKey(param.areaId)) {
                                if (activity.labelViews.containsKey(param.areaId))
                                    activity.labelViews.get(param.areaId).setVisibility(android.view.View.VISIBLE);
                                activity.multiSelectDropdowns.get(param.areaId).recyclerView.setVisibility(android.view.View.VISIBLE);
                                // priceFrom holds the flag loaded from "required", so "1" makes a
                                // shown field required and "0" keeps a hidden one from being
                                // demanded. hasImage is kept in step with it.
                                param.hasImage = true;
                                param.priceFrom = "1";

                            } else if (activity.textFieldViews.containsKey(param.areaId)) {
                                activity.textFieldViews.get(param.areaId).setVisibility(android.view.View.VISIBLE);
                                param.hasImage = true;
                                param.priceFrom = "1";
                            }
                        } else {
                            if (activity.multiSelectDropdowns.containsKey(param.areaId)) {
                                if (activity.labelViews.containsKey(param.areaId))
                                    activity.labelViews.get(param.areaId).setVisibility(android.view.View.GONE);
                                activity.multiSelectDropdowns.get(param.areaId).recyclerView.setVisibility(android.view.View.GONE);
                                param.hasImage = false;
                                param.priceFrom = "0";
                            } else if (activity.textFieldViews.containsKey(param.areaId)) {
                                activity.textFieldViews.get(param.areaId).setVisibility(android.view.View.GONE);
                                param.hasImage = false;
                                param.priceFrom = "0";
                            }
                        }
                    }
                }
            }
        }
    }
}
