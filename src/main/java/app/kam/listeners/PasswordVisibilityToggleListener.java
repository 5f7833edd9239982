/*
 * Click handler that flips a password field between plain and masked input, using the toggle
 * view's own label as the state. A label of "show" means the text is masked, so a click reveals it
 * and relabels the view "hide"; any other label masks the field again and sets "show".
 */
package app.kam.listeners;

import app.ui.AppConfig;

import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_kam.generalorder.AddGeneralOrderFieldsActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

/**
 * Toggles the visibility of the password/mpin field.
 */
public final class PasswordVisibilityToggleListener implements View.OnClickListener {

    private final AddGeneralOrderFieldsActivity activity;
    private final TextView toggleView;
    private final MaterialEditText passwordField;

    public PasswordVisibilityToggleListener(AddGeneralOrderFieldsActivity activity,
                                            TextView toggleView,
                                            MaterialEditText passwordField) {
        this.activity = activity;
        this.toggleView = toggleView;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(View view) {
        if (toggleView.getText().toString().equalsIgnoreCase("show")) {
            toggleView.setText("hide");
            // The register_password_style setting picks a numeric keyboard when it is mpin and a
            // text keyboard otherwise, in both states.
            if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
                passwordField.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        } else {
            toggleView.setText("show");
            if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
                passwordField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            } else {
                passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
        // Changing the input type to a password variation can switch the field to a monospace
        // typeface, so the font is copied back from titleTextView after either change.
        passwordField.setTypeface(activity.titleTextView.getTypeface());
    }
}
