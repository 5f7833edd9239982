/*
 * On click, closes the open bottom sheet and starts DropdownOptionListActivity with the field id
 * and category id as extras.
 */
package app.category.ui2;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_kam.category.DropdownOptionListActivity;
import com.evravan.jewelflowpro.feature_kam.category.ViewOrderFieldsActivity;

public final class OrderFieldOptionsClickListener implements View.OnClickListener {

    public final ViewOrderFieldsActivity activity;
    public final OrderFieldData field;

    public OrderFieldOptionsClickListener(ViewOrderFieldsActivity activity, OrderFieldData field) {
        this.activity = activity;
        this.field = field;
    }

    @Override
    public void onClick(View v) {
        // The new screen opens only inside this check, so a click while no sheet is open does
        // nothing.
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
            Intent intent = new Intent(activity, DropdownOptionListActivity.class);
            intent.putExtra("com.evravan.jewelflowpro.feature_kam.field.id", field.fieldId);
            intent.putExtra("com.evravan.jewelflowpro.feature_kam.category.id", activity.categoryId);
            // The screen is started with startActivity, so no result comes back to this activity.
            activity.startActivity(intent);
        }
    }
}
