/*
 * Item-click handler for the dialog's search-only mode. On a tap it shows the chosen name on the
 * owning SearchableSpinner, stores the name and id as the selection, informs the item-selected
 * listener, and closes the dialog.
 */
package com.evravan.jewelflowpro.utils.jfview.widget.searchableSpinner;

import searchlist.ItemClickListener;
import searchlist.OnItemSelectedListener;

public final class SearchOnlyItemListener implements ItemClickListener {
    public final SearchableSpinnerDialog owner;

    public SearchOnlyItemListener(SearchableSpinnerDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onItemClick(final String id, final String name) {
        SearchableSpinner spinner = (SearchableSpinner) owner.listener;
        // set spinner ui
        spinner.setText(name);
        spinner.selectedItem = name;
        spinner.selectedIndex = id;

        OnItemSelectedListener itemSelectedListener = spinner.itemSelectedListener;
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(name);
        }
        // Dismissal happens after the listener returns, so the listener runs while the dialog is
        // still showing.
        owner.getDialog().dismiss();
    }
}
