/*
 * Empties the activity's search field when the view is clicked.
 */
package app.kam.handlers;

import android.view.View;

import com.evravan.jewelflowpro.feature_kam.ItemSelectActivity;

/** Clears the search text field. */
public final class ClearSearchClickListener implements View.OnClickListener {
    public final ItemSelectActivity activity;

    public ClearSearchClickListener(ItemSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Setting empty text notifies any text watcher on the field, the same as a user deleting
        // the text.
        this.activity.searchEditText.setText("");
    }
}
