/*
 * Toggles an address's street in AppConfig's selected set on a row tap, then rebinds every row so
 * the checkboxes follow the set.
 */
package app.catalogue2;

import app.ui.AppConfig;

import android.view.View;

import com.evravan.jewelflowpro.common.models.PostalAddress;

public final class SelectionClickListener implements View.OnClickListener {
    public final SelectionAdapter adapter;
    public final SelectionAdapter.SelectionViewHolder holder;
    public final PostalAddress item;

    public SelectionClickListener(SelectionAdapter adapter, SelectionAdapter.SelectionViewHolder holder, PostalAddress item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // The checkbox as last drawn decides whether the street is removed or added; selectedItems
        // must already exist.
        if (this.holder.checkBox.isChecked()) {
            AppConfig.getInstance().selectedItems.remove(this.item.street);
        } else {
            AppConfig.getInstance().selectedItems.add(this.item.street);
        }
        this.adapter.notifyDataSetChanged();
    }
}
