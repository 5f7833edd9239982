/*
 * Appends the text typed into a tag input field to the activity's shared tagValues list when
 * clicked, tells the adapter about the new row, then clears the input so the next tag can be
 * typed.
 */
package app.category.ui2;

import android.text.TextUtils;
import android.view.View;

import com.evravan.jewelflowpro.feature_kam.category.AddDropdownItemActivity;
import com.evravan.jewelflowpro.feature_kam.category.ItemAdapter;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

public final class AddTagClickListener2 implements View.OnClickListener
{
    public final AddDropdownItemActivity activity;
    public final MaterialEditText inputField;
    public final ItemAdapter adapter;

    public AddTagClickListener2(AddDropdownItemActivity activity, MaterialEditText input, ItemAdapter adpt)
    {
        this.activity = activity;
        this.inputField = input;
        this.adapter = adpt;
    }

    @Override
    public final void onClick(View v) {
        // Whitespace-only input is ignored, but the trim only applies to this test, so the stored
        // tag keeps any leading or trailing spaces.
        if (!TextUtils.isEmpty(inputField.getText().toString().trim()))
        {
            activity.tagValues.add(inputField.getText().toString());
            // The index passed is the position of the newly added item, the last in the list.
            adapter.notifyItemInserted(activity.tagValues.size() - 1);
            inputField.setText("");
        }
    }
}
