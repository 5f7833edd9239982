/*
 * Click handler that appends the text of an input field to the activity's shared tagValues list,
 * tells the adapter about the new last row, and clears the field so the next entry starts empty.
 */
package app.kam.listeners;

import android.text.TextUtils;
import android.view.View;

import com.evravan.jewelflowpro.feature_kam.category.ItemAdapter;
import com.evravan.jewelflowpro.feature_kam.generalorder.AddGeneralOrderFieldsActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

/**
 * Adds the typed text as a tag entry when clicked.
 */
public final class AddCategoryItemListener implements View.OnClickListener {

    private final AddGeneralOrderFieldsActivity activity;
    private final MaterialEditText inputField;
    private final ItemAdapter adapter;

    public AddCategoryItemListener(AddGeneralOrderFieldsActivity activity,
                                   MaterialEditText inputField,
                                   ItemAdapter adapter) {
        this.activity = activity;
        this.inputField = inputField;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        String item = inputField.getText().toString().trim();
        // Blank or whitespace-only input is ignored. The trimmed copy is used only for this check,
        // so the stored value is the field text as typed, spaces included.
        if (!TextUtils.isEmpty(item)) {
            activity.tagValues.add(inputField.getText().toString());
            int posStart = activity.tagValues.size();
            adapter.notifyItemInserted(posStart - 1);
            inputField.setText("");
        }
    }
}
