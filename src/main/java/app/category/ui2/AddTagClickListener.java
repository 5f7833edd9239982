/*
 * On click, appends the typed text to the activity's tag list, tells the adapter that a row was
 * added at the end, and clears the input.
 */
package app.category.ui2;

import android.text.TextUtils;
import android.view.View;

import com.evravan.jewelflowpro.feature_kam.category.AddCategoryActivity;
import com.evravan.jewelflowpro.feature_kam.category.ItemAdapter;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

public final class AddTagClickListener implements View.OnClickListener {

    public final AddCategoryActivity activity;
    public final MaterialEditText input;
    public final ItemAdapter adapter;

    public AddTagClickListener(AddCategoryActivity activity, MaterialEditText input, ItemAdapter adapter) {
        this.activity = activity;
        this.input = input;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Whitespace-only text is ignored, but the text that gets stored is the untrimmed version.
        String value = input.getText().toString().trim();
        if (!TextUtils.isEmpty(value)) {
            activity.tagValues.add(input.getText().toString());
            // The tag is appended last, so its row is the list size minus one.
            int position = activity.tagValues.size() - 1;
            adapter.notifyItemInserted(position);
            input.setText("");
        }
    }
}
