/*
 * Reacts to a choice in one dropdown of the completion-order form by showing or hiding other
 * dropdowns whose ids combine a prefix with the chosen value. It acts only when the dropdown's own
 * FilterParams has offset "1". In that case it walks every form field and compares each field id
 * against each entry of stoneList. It then updates the views kept in the activity's maps and two
 * flags on the field.
 */
package app.kam.handlers;

import android.view.View;
import android.widget.AdapterView;

import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_kam.KamCompleteOrder;

import app.text.StringHelper;

public final class KamSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final KamCompleteOrder activity;
    public final FilterParams item;

    public KamSpinnerSelectionListener(KamCompleteOrder kamCompleteOrder, FilterParams filterParams) {
        this.activity = kamCompleteOrder;
        this.item = filterParams;
    }

    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        FilterParams filterParams = this.item;
        // The selected position indexes tagList, so tagList must hold the spinner's entries in the
        // same order.
        String str = filterParams.tagList.get(i);
        if (filterParams.offset.equals("1")) {
            KamCompleteOrder kamCompleteOrder = this.activity;
            // Shows the dependent fields matching the selected value and hides the others
            for (FilterParams field : kamCompleteOrder.fields) {
                for (String stoneColor : filterParams.stoneList) {
                    // Only fields whose id contains the prefix are touched; fields unrelated to
                    // any prefix keep their current visibility.
                    if (field.areaId.contains(stoneColor)) {
                        // A field is shown when its id equals, ignoring case, StringHelper.concat
                        // of the prefix, "_" and the selected value. Any other field containing
                        // the prefix is hidden.
                        if (StringHelper.concat(stoneColor, "_", str).equalsIgnoreCase(field.areaId)) {
                            // Only fields that have a spinner registered in dropdownSpinners
                            // change; a title view is toggled too when one is stored under the
                            // same id.
                            if (kamCompleteOrder.dropdownSpinners.containsKey(field.areaId)) {
                                if (kamCompleteOrder.fieldTitleViews.containsKey(field.areaId)) {
                                    View view2 = kamCompleteOrder.fieldTitleViews.get(field.areaId);
                                    view2.setVisibility(View.VISIBLE);
                                }
                                View view3 = kamCompleteOrder.dropdownSpinners.get(field.areaId);
                                view3.setVisibility(View.VISIBLE);
                                // hasImage and priceFrom record the visible state on the field
                                // itself: true and "1" when shown, false and "0" when hidden.
                                field.hasImage = true;
                                field.priceFrom = "1";
                            }
                        } else if (kamCompleteOrder.dropdownSpinners.containsKey(field.areaId)) {
                            if (kamCompleteOrder.fieldTitleViews.containsKey(field.areaId)) {
                                View view4 = kamCompleteOrder.fieldTitleViews.get(field.areaId);
                                view4.setVisibility(View.GONE);
                            }
                            View view5 = kamCompleteOrder.dropdownSpinners.get(field.areaId);
                            view5.setVisibility(View.GONE);
                            field.hasImage = false;
                            field.priceFrom = "0";
                        }
                    }
                }
            }
        }
    }

    /**
     * No handling is needed here, so visibility stays as it was last set.
     */
    public final void onNothingSelected(AdapterView parent) {
    }
}
