/*
 * Applies the same show-or-hide rule as the picker-driven dependency listener, but is driven by a
 * spinner and touches only fields held in spinnerFields. The chosen value is read from
 * field.tagList at the selected position. That list holds the options built when the form loaded,
 * so the spinner's adapter must list them in the same order.
 */
package app.handlers;

import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import app.text.StringHelper;

public final class DependentFieldSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
    private final FinalizeOrderActivity activity;
    private final FilterParams field;

    public DependentFieldSelectListener(FinalizeOrderActivity activity, FilterParams field) {
        this.activity = activity;
        this.field = field;
    }

    @Override public final void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        // tagList is this field's control_value list, and the spinner position indexes straight
        // into it.
        String value = field.tagList.get(position);

        if (field.offset.equals("1")) {
            for (final FilterParams param : activity.formFields) {
                for (String stoCode : field.stoneList) {
                    if (param.areaId.contains(stoCode)) {
                        String fieldKey = StringHelper.concat(stoCode, "_", value);
                        // An exact, case-insensitive match shows the spinner and its label and
                        // marks the field required. Any other field containing the code is hidden
                        // and marked not required.
                        if (fieldKey.equalsIgnoreCase(param.areaId)) {
                            if (activity.spinnerFields.containsKey(param.areaId)) {
                                if (activity.labelViews.containsKey(param.areaId))
                                    activity.labelViews.get(param.areaId).setVisibility(android.view.View.VISIBLE);

                                activity.spinnerFields.get(param.areaId).setVisibility(android.view.View.VISIBLE);
                                param.hasImage = true;
                                param.priceFrom = "1";
                            }
                        } else {
                            if (activity.spinnerFields.containsKey(param.areaId)) {
                                if (activity.labelViews.containsKey(param.areaId))
                                    activity.labelViews.get(param.areaId).setVisibility(android.view.View.GONE);

                                activity.spinnerFields.get(param.areaId).setVisibility(android.view.View.GONE);
                                param.hasImage = false;
                                param.priceFrom = "0";
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clearing the selection leaves dependents with their last visibility.
     */
    @Override
    public final void onNothingSelected(android.widget.AdapterView<?> parent) { }
}
