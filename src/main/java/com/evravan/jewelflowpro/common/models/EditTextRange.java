/*
 * Wraps the two MaterialEditText fields that bound a range, and reads their trimmed text as a
 * pair, as a both-filled check, or as display text such as "10 to 20".
 */
package com.evravan.jewelflowpro.common.models;

import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

public final class EditTextRange {

    public final MaterialEditText fromField;
    public final MaterialEditText toField;

    public EditTextRange(MaterialEditText fromField, MaterialEditText toField) {
        this.fromField = fromField;
        this.toField = toField;
    }

    /**
     * A slot is null when its field is null. Otherwise it holds the trimmed text, which may be
     * empty.
     */
    public String[] getValues() {
        String fromValue = fromField != null ? fromField.getText().toString().trim() : null;
        String toValue = toField != null ? toField.getText().toString().trim() : null;
        return new String[]{fromValue, toValue};
    }

    /**
     * False when either field is null or holds only whitespace.
     */
    public boolean isFilled() {
        return fromField != null && toField != null &&
                !fromField.getText().toString().trim().isEmpty() &&
                !toField.getText().toString().trim().isEmpty();
    }

    /**
     * With both fields set, "5" and " 9 " give "5 to 9". A null from-field also drops the " to "
     * joiner.
     */
    public String getRangeText() {
        String fromText = fromField != null
                ? fromField.getText().toString().trim() + " to "
                : "";
        String toText = toField != null
                ? toField.getText().toString().trim()
                : "";
        return fromText + toText;
    }
}
