/*
 * Switches a password field between shown and masked input on each click. The toggle button's
 * label stands for the current state, and the field uses numeric input when
 * register_password_style is mpin.
 */
package app.category.ui2;

import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_kam.category.AddCategoryActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import app.ui.AppConfig;

public final class PasswordToggleClickListener implements View.OnClickListener {

    public final AddCategoryActivity activity;
    public final TextView toggleButton;
    public final MaterialEditText passwordField;

    public PasswordToggleClickListener(AddCategoryActivity activity,
                                       TextView toggleButton,
                                       MaterialEditText passwordField) {
        this.activity = activity;
        this.toggleButton = toggleButton;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(View v) {
        // A "show" label, in any letter case, means the field is masked now and this click reveals
        // it.
        boolean showPassword = toggleButton.getText().toString().equalsIgnoreCase("show");

        if (showPassword) {
            toggleButton.setText("hide");
            if (AppConfig.getInstance().settings.get("register_password_style")
                    .equalsIgnoreCase("mpin")) {
                // 0x2 and 0x1 are the plain number and text input classes, with no masking.
                passwordField.setInputType(0x00000002);
            } else {
                passwordField.setInputType(0x00000001);
            }
        } else {
            toggleButton.setText("show");
            if (AppConfig.getInstance().settings.get("register_password_style")
                    .equalsIgnoreCase("mpin")) {
                // 0x12 is a number password input type and 0x81 a text password input type.
                passwordField.setInputType(0x00000012);
            } else {
                passwordField.setInputType(0x00000081);
            }
        }

        // Switching to a password input type can reset the typeface, so the activity's typeface is
        // applied again.
        passwordField.setTypeface(activity.typefaceView.getTypeface());
    }
}
