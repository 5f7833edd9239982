/*
 * Opens the item selection screen for one form field. It passes the field's attributes and the
 * items already chosen for it, and starts the screen through the activity's orderLauncher so the
 * result returns to the activity.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.common.models.MultiSelection;
import com.evravan.jewelflowpro.common.models.SelectedItem;
import com.evravan.jewelflowpro.feature_kam.ItemSelectActivity;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import java.util.ArrayList;

public final class SelectItemsListener implements View.OnClickListener {
    public final FinalizeOrderActivity activity;
    public final FilterParams formField;
    public final MultiSelection multiSelection;

    public SelectItemsListener(FinalizeOrderActivity activity, FilterParams formField, MultiSelection multiSelection) {
        this.activity = activity;
        this.formField = formField;
        this.multiSelection = multiSelection;
    }

    @Override
    public final void onClick(View v) {
        FinalizeOrderActivity finalizeOrderActivity = activity;
        Intent intent = new Intent(finalizeOrderActivity, ItemSelectActivity.class);
        // The field's cityId, areaId, priceTo, sortOrder and direction go out as the title,
        // short_code, control_type, table and columName extras.
        intent.putExtra("title", formField.cityId);
        intent.putExtra("short_code", formField.areaId);
        intent.putExtra("control_type", formField.priceTo);
        intent.putExtra("table", formField.sortOrder);
        intent.putExtra("columName", formField.direction);

        ArrayList<SelectedItem> list = new ArrayList<>();
        // Names and ids are paired by index, so ids must hold at least as many entries as names;
        // e.g. names [A, B] with ids [1, 2] give SelectedItem(A, 1) and SelectedItem(B, 2).
        for (int i = 0; i < multiSelection.names.size(); i++) {
            list.add(new SelectedItem(multiSelection.names.get(i), multiSelection.ids.get(i)));
        }
        intent.putParcelableArrayListExtra("selectedItem", list);

        finalizeOrderActivity.orderLauncher.launch(intent);
    }
}
