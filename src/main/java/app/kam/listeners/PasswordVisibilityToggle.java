/*
 * Toggles whether the password field shows its text, keeping that state in the toggle label's own
 * text. Numeric or text input types are chosen by the register_password_style setting, and the
 * header's typeface is reapplied afterwards.
 */
package app.kam.listeners;

import app.ui.AppConfig;

import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_kam.generalorder.AddDropdownItemGeneralActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

public final class PasswordVisibilityToggle implements View.OnClickListener {

    public final AddDropdownItemGeneralActivity activity;
    public final TextView toggleText;
    public final MaterialEditText passwordField;

    public PasswordVisibilityToggle(AddDropdownItemGeneralActivity activity, TextView toggleText, MaterialEditText passwordField) {
        this.activity = activity;
        this.toggleText = toggleText;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(View v) {
        // "show" on the label means the field is currently masked. The comparison ignores case.
        if (toggleText.getText().toString().equalsIgnoreCase("show")) {
            toggleText.setText("hide");
            // The "mpin" style keeps the field numeric in both states, so only the masking
            // changes.
            if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
                passwordField.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        } else {
            toggleText.setText("show");
            if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
                // Password variations mask the characters. The number class plus the number
                // password variation gives a masked numeric field.
                passwordField.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD |
                        InputType.TYPE_CLASS_NUMBER);
            } else {
                passwordField.setInputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
        // Changing the input type can change the typeface, since password types switch to
        // monospace. Reapplying the header's typeface keeps the font consistent in both states.
        passwordField.setTypeface(activity.headerTextView.getTypeface());
    }
}
