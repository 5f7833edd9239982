/*
 * Toggles a password field between visible and masked input each time its label is clicked, using
 * the label's own text as the state.
 */
package app.category.ui2;

import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_kam.category.AddOrderFieldActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import app.ui.AppConfig;

public final class PasswordVisibilityToggleListener implements View.OnClickListener {
    public final TextView toggleButton;
    public final MaterialEditText passwordField;
    public final AddOrderFieldActivity activity;

    public PasswordVisibilityToggleListener(AddOrderFieldActivity activity, TextView toggleButton, MaterialEditText passwordField) {
        this.activity = activity;
        this.toggleButton = toggleButton;
        this.passwordField = passwordField;
    }

    @Override
    public final void onClick(View view) {
        final String label;
        int inputType;
        final String showState = "show";

        // A label reading "show" (in any case) means the field is masked now. The click reveals it
        // and relabels the button "hide"; any other label text masks the field and sets the label
        // to "show".
        if (this.toggleButton.getText().toString().equalsIgnoreCase(showState)) {
            final String mpinPasswordStyle = "mpin";
            label = "hide";
            this.toggleButton.setText(label);

            // With register_password_style set to "mpin", both states use a numeric keyboard;
            // otherwise text input is used. Only the masked state adds the password variation.
            if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase(mpinPasswordStyle)) {
                inputType = InputType.TYPE_CLASS_NUMBER;
            } else {
                inputType = InputType.TYPE_CLASS_TEXT;
            }
            this.passwordField.setInputType(inputType);
        } else {
            final String mpinPasswordStyle = "mpin";
            label = showState;
            this.toggleButton.setText(label);

            if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase(mpinPasswordStyle)) {
                inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
            } else {
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
            this.passwordField.setInputType(inputType);
        }
        // Changing the input type can reset the field's typeface, so after either toggle it is
        // copied back from the activity's title view.
        this.passwordField.setTypeface(this.activity.titleTextView.getTypeface());
    }
}
