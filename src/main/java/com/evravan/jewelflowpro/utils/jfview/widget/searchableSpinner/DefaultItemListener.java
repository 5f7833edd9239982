/*
 * Item-click handler for the spinner dialog's default list mode. It writes the chosen name and id
 * into the owning SearchableSpinner, notifies the spinner's item-selected listener, then dismisses
 * the dialog.
 */
package com.evravan.jewelflowpro.utils.jfview.widget.searchableSpinner;

import searchlist.ItemClickListener;
import searchlist.OnItemSelectedListener;

public final class DefaultItemListener implements ItemClickListener {
    public final SearchableSpinnerDialog owner;

    public DefaultItemListener(SearchableSpinnerDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onItemClick(final String id, final String name) {
        // The dialog's listener must be a SearchableSpinner; any other SpinnerCallback makes this
        // cast throw.
        SearchableSpinner spinner = (SearchableSpinner) owner.listener;
        // set spinner ui
        spinner.setText(name);
        spinner.selectedItem = name;
        spinner.selectedIndex = id;

        OnItemSelectedListener itemSelectedListener = spinner.itemSelectedListener;
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(name);
        }
        owner.getDialog().dismiss();
    }
}
