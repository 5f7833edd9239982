/*
 * Reacts to a choice in a completion form dropdown by showing or hiding the fields that depend on
 * it. Views are found by areaId in the activity's buttonDropdowns, fieldTitleViews and
 * textFieldViews maps. Each show or hide is also written back to hasImage and priceFrom on the
 * shared FilterParams. The form's required flags therefore follow what is visible.
 */
package app.kam.handlers;

import android.view.View;
import app.picker.OptionPicker;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_kam.KamCompleteOrder;
import app.text.StringHelper;

/**
 * Implements OptionPicker.ItemClickListener.
 * When the field has child params ("1"), shows the dependent fields whose short code
 * matches the selected value and hides the other dependent fields.
 * The stoneList holds the dependant short codes of the field.
 */
public final class ControlVisibilityListener implements OptionPicker.ItemClickListener {
    public final KamCompleteOrder activity;
    public final FilterParams field;

    public ControlVisibilityListener(KamCompleteOrder activity, FilterParams field) {
        this.activity = activity;
        this.field = field;
    }

    @Override
    public final void onItemSelected(int position, String value) {
        FilterParams currentField = this.field;
        // Selections on fields whose has_child_param was not "1" change nothing.
        if (currentField.offset.equals("1")) {
            KamCompleteOrder activity = this.activity;
            for (FilterParams fields : activity.fields) {
                for (String stoneName : currentField.stoneList) {
                    // contains is a substring test, so it picks every field whose code includes
                    // the dependant code. The exact match below then decides which of them to
                    // show. For example, with stoneName "metal" and value "gold", "metal_gold" is
                    // shown and "metal_silver" is hidden.
                    if (fields.areaId.contains(stoneName)) {
                        String str = StringHelper.concat(stoneName, "_", value);
                        // The match ignores case, so a chosen value of "Gold" still finds the
                        // field "metal_gold".
                        if (str.equalsIgnoreCase(fields.areaId)) {
                            // Dropdown fields are checked before text fields. A field found in
                            // neither map keeps its visibility and flags.
                            if (activity.buttonDropdowns.containsKey(fields.areaId)) {
                                if (activity.fieldTitleViews.containsKey(fields.areaId)) {
                                    activity.fieldTitleViews.get(fields.areaId).setVisibility(View.VISIBLE);
                                }
                                activity.buttonDropdowns.get(fields.areaId).recyclerView.setVisibility(View.VISIBLE);
                                fields.hasImage = true;

                                // A shown field gets "1" in priceFrom and a hidden one gets "0".
                                // The required flag from the server is overwritten by the current
                                // selection.
                                fields.priceFrom = "1";
                            } else if (activity.textFieldViews.containsKey(fields.areaId)) {
                                activity.textFieldViews.get(fields.areaId).setVisibility(View.VISIBLE);
                                fields.hasImage = true;

                                fields.priceFrom = "1";
                            }
                        } else if (activity.buttonDropdowns.containsKey(fields.areaId)) {
                            if (activity.fieldTitleViews.containsKey(fields.areaId)) {
                                activity.fieldTitleViews.get(fields.areaId).setVisibility(View.GONE);
                            }
                            activity.buttonDropdowns.get(fields.areaId).recyclerView.setVisibility(View.GONE);
                            fields.hasImage = false;

                            fields.priceFrom = "0";
                        } else if (activity.textFieldViews.containsKey(fields.areaId)) {
                            activity.textFieldViews.get(fields.areaId).setVisibility(View.GONE);
                            fields.hasImage = false;

                            fields.priceFrom = "0";
                        }
                    }
                }
            }
        }
    }
}
