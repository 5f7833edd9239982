/*
 * Handles the add-tag button. When the input holds more than whitespace, its text is appended to
 * the activity's tagValues, the adapter is told a row was inserted at the end, and the input is
 * cleared.
 */
package app.category.ui2;

import android.text.TextUtils;
import android.view.View;

import com.evravan.jewelflowpro.feature_kam.category.AddOrderFieldActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import com.evravan.jewelflowpro.feature_kam.category.ItemAdapter;

public final class AddTagClickListener3 implements View.OnClickListener {
    public final MaterialEditText tagInput;
    public final ItemAdapter adapter;
    public final AddOrderFieldActivity activity;

    public AddTagClickListener3(AddOrderFieldActivity activity, MaterialEditText tagInput, ItemAdapter adapter) {
        this.activity = activity;
        this.tagInput = tagInput;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        final MaterialEditText editText = this.tagInput;
        final String inputText = editText.getText().toString();

        final String trimmedText = inputText.trim();

        // Empty or whitespace-only input does nothing: no tag is added, no notify is sent, and the
        // text stays in the field.
        if (!TextUtils.isEmpty(trimmedText)) {
            final AddOrderFieldActivity activity = this.activity;
            // The stored tag is the untrimmed text, so "  ring " is kept with its spaces; trimming
            // only decides whether anything is added.
            final String tagText = editText.getText().toString();

            activity.tagValues.add(tagText);
            final int index;
            index = this.activity.tagValues.size() - 1;
            // The notified position is the new item's index, for example a third tag
            // gives index 2 and position 2.
            adapter.notifyItemInserted(index);
            editText.setText("");
        }
    }
}
