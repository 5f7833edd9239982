package ui.textinput;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Base of an end icon of a text input (for example the password toggle): the subclass names the
 * icon, its click listener and whether it is checked, and this class keeps the layout's end icon
 * in step with that state.
 */
public abstract class EndIconDelegate {

    public final TextInputLayout textInputLayout;

    protected EndIconDelegate(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    public abstract void initialize();

    public abstract int getContentDescriptionResId();

    public abstract int getIconResId();

    public abstract View.OnClickListener getOnIconClickListener();

    public abstract boolean isIconCheckable();

    public abstract boolean isIconChecked();

    public abstract void setEditText(EditText editText);

    public abstract void maskPasswordIfNeeded();

    public abstract void maskPassword();

    /** Marks the end icon checked or not to match isIconChecked and redraws its state. */
    public void refreshIconState() {
        textInputLayout.setEndIconActivated(isIconChecked());
        textInputLayout.refreshEndIconDrawableState();
    }
}
