/*
 * Closes the options bottom sheet if one is open, then opens the add-option screen for the tapped
 * option. It passes mode "1", the activity's field id and the option's id, and starts the screen
 * through the activity's addOptionLauncher, so the result returns to the options list activity.
 */
package app.kam.listeners;

import android.content.Intent;
import android.view.View;

import app.category.ui2.CategoryEntry;

import com.evravan.jewelflowpro.feature_kam.generalorder.AddDropdownItemGeneralActivity;
import com.evravan.jewelflowpro.feature_kam.generalorder.DropdownGeneralOptionsListActivity;

public final class AddDropdownItemClickListener implements View.OnClickListener {

    public final DropdownGeneralOptionsListActivity activity;
    public final CategoryEntry optionItem;

    public AddDropdownItemClickListener(DropdownGeneralOptionsListActivity activity, CategoryEntry optionItem) {
        this.activity = activity;
        this.optionItem = optionItem;
    }

    @Override
    public void onClick(View v) {
        // The sheet reference can be null when no sheet is held, so dismiss is called only on a
        // live dialog.
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
        }

        Intent intent = new Intent(activity, AddDropdownItemGeneralActivity.class);
        intent.putExtra("com.evravan.jewelflowpro.feature_kam.generalorder.mode", "1");
        intent.putExtra("com.evravan.jewelflowpro.feature_kam.generalorder.field.id", activity.fieldId);
        intent.putExtra("com.evravan.jewelflowpro.feature_kam.generalorder.option.id", optionItem.id);
        activity.addOptionLauncher.launch(intent);
    }
}
