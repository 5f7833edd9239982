package com.evravan.jewelflowpro.common.models;

import java.util.ArrayList;

import ui.chip.MultiSelectListview;

/**
 * State of one "MultiselectDropdownListview" form field of the finalize screen: the chip list
 * that shows the chosen options and the chosen options' ids and names, paired by index (ids are
 * sent on submit, comma separated; names are what the chips show).
 */
public final class MultiSelection {
    public MultiSelectListview listview;
    public ArrayList<String> ids;
    public ArrayList<String> names;

    public MultiSelection(MultiSelectListview listview, ArrayList<String> ids, ArrayList<String> names) {
        this.listview = listview;
        this.ids = ids;
        this.names = names;
    }
}
