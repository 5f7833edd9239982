/*
 * End-icon delegate for a password field. The icon is checkable and reports itself checked while
 * the text is shown unmasked. Taps go to a ButtonClickListener built around this delegate. Masking
 * works by setting PasswordTransformationMethod on the field. The icon state is refreshed on
 * initialize and each time an EditText is attached.
 */
package ui.textinput;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import app.ui.click.ButtonClickListener;

public final class PasswordToggleDelegate extends EndIconDelegate
{
    /**
     * Null until setEditText runs, so the methods below check it before use.
     */
    public EditText editText;

    // Default toggle icon
    public int iconResId = 2131230939;

    public final ButtonClickListener clickListener = new ButtonClickListener(this, 3);

    /**
     * A customIconResId of 0 keeps the default icon.
     */
    public PasswordToggleDelegate(com.google.android.material.textfield.TextInputLayout inputLayout, int customIconResId)
    {
        super(inputLayout);

        // A non-zero value replaces the default icon
        if (customIconResId != 0)
        {
            iconResId = customIconResId;
        }
    }

    @Override
    public final void initialize()
    {
        refreshIconState();
    }

    @Override
    public final int getContentDescriptionResId() {
        return 2131952613;
    }

    @Override
    public final int getIconResId() {
        return iconResId;
    }

    @Override
    public final View.OnClickListener getOnIconClickListener() {
        return clickListener;
    }

    @Override
    public final boolean isIconCheckable() {
        return true;
    }

    @Override
    public final boolean isIconChecked() {
        // With no field attached, the icon counts as checked. Otherwise it is checked whenever the
        // transformation is anything other than password masking, including none.
        return editText == null || !(editText.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Override
    public final void setEditText(EditText editText) {
        this.editText = editText;
        refreshIconState();
    }

    @Override
    public final void maskPasswordIfNeeded()
    {
        // Masks only when the whole input type equals one of these four password variation
        // constants; any other type is left unchanged.
        if (editText != null &&
                (editText.getInputType() == InputType.TYPE_NUMBER_VARIATION_PASSWORD || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD))
        {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public final void maskPassword()
    {
        if (editText != null)
        {
            // Unlike maskPasswordIfNeeded, this masks regardless of input type.
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
