/*
 * Flips the password field between readable and masked input each time the toggle label is
 * clicked. The label text decides the direction: when it reads "show" the field is revealed and
 * the label changes, and otherwise the field is masked again. The register_password_style setting
 * chooses numeric input for "mpin" and text input for any other style.
 */
package app.feedback;

import app.ui.AppConfig;

import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_feedback.FeedbackActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

/**
 * Toggles the password field between visible and hidden input.
 */
public final class PasswordToggleClickListener implements View.OnClickListener {

    public final FeedbackActivity activity;
    public final TextView toggleLabel;
    public final MaterialEditText passwordField;

    public PasswordToggleClickListener(FeedbackActivity activity, TextView toggleLabel, MaterialEditText passwordField) {
        this.activity = activity;
        this.toggleLabel = toggleLabel;
        this.passwordField = passwordField;
    }

    @Override
    public final void onClick(View v) {
        // Only the word "show", ignoring case, reveals the field; any other label text takes the
        // masking branch.
        if (toggleLabel.getText().toString().equalsIgnoreCase("show")) {
            toggleLabel.setText(activity.getString(2131952335));
            if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
                passwordField.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        } else {
            toggleLabel.setText(activity.getString(2131952891));
            if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
                passwordField.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
            } else {
                passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
        }
        // Changing the input type can swap the field's typeface, so the activity's typeface is
        // reapplied after either branch.
        passwordField.setTypeface(activity.typefaceSource.getTypeface());
    }
}
