package com.evravan.jewelflowpro.common.models;

import android.widget.TextView;

/**
 * State of one "SingleSelectDropdownListview" form field of the finalize screen: the text view
 * that shows the chosen option, and the chosen option's id and name (id is what is submitted).
 */
public final class SingleSelection {
    public final TextView view;
    public String id = "";
    public String name;

    public SingleSelection(TextView view, String name) {
        this.view = view;
        this.name = name;
    }
}
