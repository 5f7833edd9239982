/*
 * On click, closes any open bottom sheet and launches AddDropdownItemActivity through the
 * activity's result launcher. It passes the mode, field, category and option ids as extras.
 */
package app.category.ui2;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_kam.category.AddDropdownItemActivity;
import com.evravan.jewelflowpro.feature_kam.category.DropdownOptionListActivity;

public final class DropdownAddClickListener implements View.OnClickListener {

    public final DropdownOptionListActivity activity;
    public final CategoryEntry option;

    public DropdownAddClickListener(DropdownOptionListActivity activity, CategoryEntry option) {
        this.activity = activity;
        this.option = option;
    }

    @Override
    public void onClick(View v) {

        // The sheet may already be gone; DropdownDismissListener sets this field to null on
        // dismiss.
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
        }
        Intent intent = new Intent(activity, AddDropdownItemActivity.class);
        intent.putExtra("com.evravan.jewelflowpro.feature_kam.category.mode", "1");
        intent.putExtra("com.evravan.jewelflowpro.feature_kam.category.field.id", activity.fieldId);
        intent.putExtra("com.evravan.jewelflowpro.feature_kam.category.category.id", activity.categoryId);
        intent.putExtra("com.evravan.jewelflowpro.feature_kam.category.option.id", option.id);
        // Launching through addOptionLauncher instead of startActivity sends the new screen's
        // result back to that launcher's callback.
        activity.addOptionLauncher.launch(intent);


    }
}
