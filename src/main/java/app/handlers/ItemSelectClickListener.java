/*
 * Opens the single-choice item picker for one form field, passing the field's loaded metadata and
 * its current selection. The choice comes back through orderLauncher rather than a request code.
 */
package app.handlers;

import android.content.Intent;

import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.common.models.SingleSelection;
import com.evravan.jewelflowpro.common.models.SelectedItem;
import com.evravan.jewelflowpro.feature_kam.ItemSelectActivity;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

public final class ItemSelectClickListener implements android.view.View.OnClickListener {

    private final FinalizeOrderActivity activity;
    private final FilterParams field;

    public ItemSelectClickListener(FinalizeOrderActivity activity, FilterParams field) {
        this.activity = activity;
        this.field = field;
    }

    @Override
    public final void onClick(android.view.View view) {
        Intent intent = new Intent(activity, ItemSelectActivity.class);
        // cityId, areaId, priceTo, sortOrder and direction hold field_name, short_code,
        // control_type, table and col_name from the form load.
        intent.putExtra("title", field.cityId);
        intent.putExtra("short_code", field.areaId);
        intent.putExtra("control_type", field.priceTo);
        intent.putExtra("table", field.sortOrder);
        intent.putExtra("columName", field.direction);
        intent.putExtra("isMultiSelect", false);

        java.util.ArrayList<SelectedItem> selItem = new java.util.ArrayList<>();
        // The field's short code must already have an entry in singleSelectViews. Its name and id
        // go out as the single preselected item.
        SingleSelection objs = activity.singleSelectViews.get(field.areaId);
        selItem.add(new SelectedItem(objs.name, objs.id));
        intent.putParcelableArrayListExtra("selectedItem", selItem);
        activity.orderLauncher.launch(intent);
    }
}
