package app.text;

import android.widget.EditText;

/**
 * Checks on the text of input fields (MaterialEditText and other EditTexts).
 */
public final class EditTextUtils {

    private EditTextUtils() {
    }

    /** True when the field holds no text or only blanks. */
    public static boolean isMaterialEditTextEmpty(EditText field) {
        return field == null || field.getText() == null || field.getText().toString().trim().isEmpty();
    }
}
