package textfield;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import app.ui.click.ButtonClickListener;

/**
 * The "clear text" end icon of a text input: the icon shows only while the field holds text, and
 * a tap on it (app.ui.click.ButtonClickListener, kind 2) empties the field.
 */
public final class ClearTextDelegate {

    public final TextInputLayout textInputLayout;
    public EditText editText;

    /** Handed to the end icon as its click listener. */
    public final View.OnClickListener clickListener = new ButtonClickListener(this, 2);

    public ClearTextDelegate(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    /** Attaches the field whose text the icon clears, and shows the icon to match its text. */
    public void setEditText(EditText editText) {
        this.editText = editText;
        refreshIconState();
    }

    /** Shows the clear icon while the field has text and hides it once the field is empty. */
    public void refreshIconState() {
        boolean hasText = editText != null && editText.getText() != null && editText.getText().length() > 0;
        textInputLayout.setEndIconVisible(hasText);
    }
}
