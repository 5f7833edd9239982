/*
 * Adds the typed text as a new tag to the activity's list, tells the adapter about the insert, and
 * clears the input.
 */
package app.kam.listeners;

import android.text.TextUtils;
import android.view.View;

import com.evravan.jewelflowpro.feature_kam.category.ItemAdapter;
import com.evravan.jewelflowpro.feature_kam.generalorder.AddDropdownItemGeneralActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

public final class AddItemClickListener implements View.OnClickListener {

    public final AddDropdownItemGeneralActivity activity;
    public final MaterialEditText inputField;
    public final ItemAdapter adapter;

    public AddItemClickListener(AddDropdownItemGeneralActivity activity, MaterialEditText inputField, ItemAdapter adapter) {
        this.activity = activity;
        this.inputField = inputField;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The trimmed copy is used only for the emptiness check, so input made only of spaces is
        // rejected.
        String newItem = inputField.getText().toString().trim();
        if (!TextUtils.isEmpty(newItem)) {
            // The untrimmed text is stored, so "  ring " keeps its spaces.
            activity.tagValues.add(inputField.getText().toString());
            // The position is the inserted item's index, one less than the new size; for a first item
            // it gives 0.
            int position = activity.tagValues.size() - 1;
            adapter.notifyItemInserted(position);
            // Clearing the field readies it for the next entry.
            inputField.setText("");
        }
    }
}
