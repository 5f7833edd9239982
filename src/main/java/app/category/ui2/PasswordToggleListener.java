/*
 * Switches a password field between masked and visible when its show/hide label is clicked, using
 * the label's own text as the current state. The register_password_style setting decides, in both
 * states, whether the field takes numbers ("mpin") or text.
 */
package app.category.ui2;

import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import app.ui.AppConfig;

import com.evravan.jewelflowpro.feature_kam.category.AddDropdownItemActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

public final class PasswordToggleListener implements View.OnClickListener
{
    public final AddDropdownItemActivity activity;
    public final TextView toggleView;
    public final MaterialEditText passwordField;

    public PasswordToggleListener(AddDropdownItemActivity activity, TextView label, MaterialEditText field)
    {
        this.activity = activity;
        this.toggleView = label;
        this.passwordField = field;
    }

    @Override
    public final void onClick(View v) {
        // A label reading "show" means the field is masked now, so the click reveals it and the
        // label changes to "hide". Any other label text makes the click mask the field.
        if (toggleView.getText().toString().equalsIgnoreCase("show")) {
            toggleView.setText("hide");
            if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
                passwordField.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        } else {
            toggleView.setText("show");
            if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin"))
            {
                passwordField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            }
            else
                passwordField.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can reset the field's font, so the header's typeface is applied
        // again after every toggle.
        passwordField.setTypeface(activity.headerTextView.getTypeface());
    }
}
