package app.form;

import android.widget.EditText;

import java.util.List;

/** Marks an invalid form input for the form screens' save validation. */
public final class FieldErrors {
    private FieldErrors() {
    }

    /**
     * Shows the message (prefix followed by the field's label, e.g. "Please enter Name") as the
     * error of the given input and returns the field entry at index, whose key the caller uses to
     * focus that input.
     */
    public static Object setFieldError(StringBuilder prefix, String label, EditText input, List<?> fields, int index) {
        input.setError(prefix.append(label).toString());
        return fields.get(index);
    }
}
