/*
 * Couples a text input with a spinner whose selected position indexes a parallel options list, and
 * returns the typed text and the chosen option together.
 */
package com.evravan.jewelflowpro.common.models;

import android.widget.Spinner;

import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;

public final class EditTextSpinnerPair {
    public final MaterialEditText input;
    public final Spinner selector;
    public final ArrayList<String> options;

    public EditTextSpinnerPair(MaterialEditText input, Spinner selector, ArrayList<String> options) {
        this.input = input;
        this.selector = selector;
        this.options = options;
    }

    /**
     * Returns an empty array if any part is null. The text is not trimmed, and options must have
     * an entry at the spinner's selected position.
     */
    public String[] getValuePair() {
        return input != null && selector != null && options != null
                ? new String[]{
                input.getText().toString(),
                options.get(selector.getSelectedItemPosition())}
                : new String[0];
    }
}
