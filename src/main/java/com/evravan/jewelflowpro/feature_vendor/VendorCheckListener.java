/*
 * Keeps a vendor row's checkbox, that vendor's selected flag and the adapter's list of selected
 * vendor ids in step when the user ticks or unticks the row.
 */
package com.evravan.jewelflowpro.feature_vendor;

import android.widget.CompoundButton;

public final class VendorCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final VendorSelectionActivity.VendorListAdapter adapter;
    public final VendorSelectionActivity.VendorListAdapter.VendorViewHolder holder;

    public VendorCheckListener(
            VendorSelectionActivity.VendorListAdapter adapter,
            VendorSelectionActivity.VendorListAdapter.VendorViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {

        // The row's current adapter position, not the index it was bound with, picks which vendor
        // in the shared list is updated.
        adapter.vendors.get(holder.getBindingAdapterPosition()).selected = isChecked;

        holder.checkBox.setChecked(
                adapter.vendors.get(holder.getBindingAdapterPosition()).selected
        );

        // Ids are kept without duplicates: a tick adds the vendor's label only if it is absent,
        // and remove drops the first match, doing nothing when there is none.
        if (isChecked) {
            if (!adapter.selectedIds.contains(
                    adapter.vendors.get(holder.getBindingAdapterPosition()).label)) {

                adapter.selectedIds.add(
                        adapter.vendors.get(holder.getBindingAdapterPosition()).label
                );
            }
        } else {
            adapter.selectedIds.remove(
                    adapter.vendors.get(holder.getBindingAdapterPosition()).label
            );
        }

    }
}
